#!/usr/bin/env bash
# The start command: runs the server stand-in as its own process on a free local port, launches the
# app from SplashActivity under Robolectric (its host here) with cmg.server pointed at that server,
# prints the screen that Splash opens, then stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt
: > target/server.out
java -cp "target/test-classes:$(cat target/test-cp.txt)" com.lx.cmg.stub.ShopServer 0 > target/server.out &
pid=$!
trap 'kill $pid' EXIT
until grep -q '^http' target/server.out; do sleep 0.2; done
mvn -B -q surefire:test -Dtest=Launch -Dcmg.server="$(head -1 target/server.out)"
