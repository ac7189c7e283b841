/*
 * Holds the JPush message permission name as a constant.
 */
package com.pelbelix.ui;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.pelbelix.ui.permission.JPUSH_MESSAGE";
  }
}
