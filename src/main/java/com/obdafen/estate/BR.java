/*
 * Fixed integer ids for binding variables; DataBinderMapperImpl maps each id back to its name.
 */
package com.obdafen.estate;

public class BR {
  public static final int _all = 0;

  public static final int color = 1;

  public static final int name = 2;

  public static final int model = 3;

  public static final int value = 4;
}
