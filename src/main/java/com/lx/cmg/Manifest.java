/*
 * Custom permission name string exposed as a constant.
 */
package com.lx.cmg;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lx.cmg.permission.JPUSH_MESSAGE";
  }
}
