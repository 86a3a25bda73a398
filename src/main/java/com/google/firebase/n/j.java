/*
 * Single-method type that g_2 implements to produce its encoded string.
 */
package com.google.firebase.n;

public interface j {
  c.a.a.b.c.h<String> a();
}
