package com.google.firebase;

/** Stand-in for Firebase's app, the host of its components. */
public interface h {
    /** The key under which the app keeps its data. */
    String l();
}
