package com.google.firebase.q;

/** Stand-in for Firebase's publisher of the user agent. */
public interface i {
    /** The user agent. */
    String a();
}
