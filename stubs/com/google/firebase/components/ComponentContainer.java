package com.google.firebase.components;

import com.google.firebase.o.b_2;

import java.util.Set;

/** Stand-in for Firebase's component runtime: what the host hands a component's factory. */
public interface ComponentContainer {
    /** One instance. */
    <T> T a(Class<T> type);

    /** Every instance. */
    <T> Set<T> b(Class<T> type);

    /** A provider. */
    <T> b_2<T> c(Class<T> type);
}
