package com.pritabex.dashcamconnected;

public class BR {
  /**
   * Id 0 stands for all bindable properties; the mapper turns it back into "_all".
   */
  public static final int _all = 0;
}
