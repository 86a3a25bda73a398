package com.google.firebase.q;

public final class f_2 {

  /** Returns the version string, or null when the class is not available at runtime. */
  public static String a() {
    // Only NoClassDefFoundError is caught. Any other error from reading the field reaches the
    // caller.
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
