/*
 * Declares one public integer constant, _all, whose value is zero.
 */
package com.ixtaro.lib_base;

public class BR {
  public static final int _all = 0;
}
