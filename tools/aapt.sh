#!/usr/bin/env bash
# Build step (called by Maven): unpacks the AARs that Maven copied to target/aars, puts their classes
# on the class path, and makes R (app and libraries) and the resources apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
fw=$1
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/generated-sources/r" "$t/classes" "$t/test-classes"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$t/aar-x/$n
  unzip -qo "$a" -d "$d"
  out=$t/classes
  case $n in androidx.test.*) out=$t/test-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
  done
  [ "$out" = "$t/classes" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" -I "$fw" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
# src/main/java/com/lx/cmg/Manifest.java is the project's own copy.
rm -f "$t/generated-sources/r/com/lx/cmg/Manifest.java"
