package com.obdafen.estate;

public final class Manifest {
  /**
   * Permission names are this app's package plus ".permission.", so they change if the package
   * changes.
   */
  public static final class permission {
    /**
     * Internal permission protecting receivers of JPush messages.
     */
    public static final String JPUSH_MESSAGE="com.obdafen.estate.permission.JPUSH_MESSAGE";
  }
}
