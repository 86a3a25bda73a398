package com.google.firebase.components;

/** Stand-in for Firebase's component runtime: makes a component's instance. */
public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
