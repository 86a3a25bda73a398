package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Firebase's component runtime: a component, the interfaces it provides, its
 * dependencies and the factory that the host calls to make its instance.
 */
public class n<T> {
    private final List<Class<? super T>> interfaces;
    private final List<u> dependencies;
    private final ComponentFactory<T> factory;

    private n(List<Class<? super T>> interfaces, List<u> dependencies, ComponentFactory<T> factory) {
        this.interfaces = interfaces;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    /** The factory that makes the instance from the host's container. */
    public ComponentFactory<T> getFactory() {
        return factory;
    }

    @SafeVarargs
    public static <T> b_2<T> b(Class<T> type, Class<? super T>... more) {
        return new b_2<>(type, more);
    }

    /** The builder of a component. */
    public static class b_2<T> {
        private final List<Class<? super T>> interfaces = new ArrayList<>();
        private final List<u> dependencies = new ArrayList<>();
        private ComponentFactory<T> factory;

        @SafeVarargs
        b_2(Class<T> type, Class<? super T>... more) {
            interfaces.add(type);
            interfaces.addAll(Arrays.asList(more));
        }

        /** Adds a dependency. */
        public b_2<T> b(u dependency) {
            // A dependency on one of the component's own interfaces is accepted here, while
            // Firebase's builder throws for it.
            dependencies.add(dependency);
            return this;
        }

        /** Sets the factory. */
        public b_2<T> e(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        /** Builds the component. */
        public n<T> c() {
            // Builds even when no factory was set, unlike Firebase's builder, which throws when it
            // is missing.
            return new n<>(interfaces, dependencies, factory);
        }
    }
}
