package com.google.firebase.components;

/** Stand-in for Firebase's component runtime: a dependency of a component on a class. */
public class u {
    /** How the dependency is handed in. */
    public enum Kind { REQUIRED, SET, PROVIDER }

    public final Class<?> type;
    public final Kind kind;

    private u(Class<?> type, Kind kind) {
        this.type = type;
        this.kind = kind;
    }

    /** A required dependency: one instance. */
    public static u i(Class<?> type) {
        return new u(type, Kind.REQUIRED);
    }

    /** A set dependency: every instance. */
    public static u k(Class<?> type) {
        return new u(type, Kind.SET);
    }

    /** A provider dependency: got when needed. */
    public static u j(Class<?> type) {
        return new u(type, Kind.PROVIDER);
    }
}
