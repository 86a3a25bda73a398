package com.google.firebase.o;

/** Stand-in for Firebase's provider of an instance. */
public interface b_2<T> {
    T get();
}
