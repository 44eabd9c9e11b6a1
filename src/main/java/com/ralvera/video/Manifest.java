/*
 * Declares permission names as string constants, grouped in a nested class, so other code can
 * refer to them by field instead of by literal.
 */
package com.ralvera.video;

@SuppressWarnings("all")
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.ralvera.video.permission.C2D_MESSAGE";

    public static final String JPUSH_MESSAGE="com.ralvera.video.permission.JPUSH_MESSAGE";

    public static final String MESSAGE="com.ralvera.video.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE="com.ralvera.video.permission.MIPUSH_RECEIVE";
  }
}
