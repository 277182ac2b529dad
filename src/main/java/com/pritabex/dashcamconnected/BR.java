/*
 * Binding property ids 0 to 4, which DataBinderMapperImpl maps back to their names.
 */
package com.pritabex.dashcamconnected;

public class BR {
  public static final int _all = 0;

  public static final int address = 1;

  public static final int item = 2;

  public static final int listener = 3;

  public static final int zone = 4;
}
