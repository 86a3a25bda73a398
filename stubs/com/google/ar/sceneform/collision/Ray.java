package com.google.ar.sceneform.collision;

import com.google.ar.sceneform.math.Vector3;

/** Stand-in for Sceneform's Ray: an origin and a normalized direction. */
public class Ray {
    private final Vector3 origin;
    private final Vector3 direction;

    public Ray(Vector3 origin, Vector3 direction) {
        float length = (float) Math.sqrt(direction.x * direction.x + direction.y * direction.y
                + direction.z * direction.z);
        this.origin = new Vector3(origin.x, origin.y, origin.z);
        // A zero direction gives NaN parts here, where Sceneform's normalizing leaves it zero.
        this.direction = new Vector3(direction.x / length, direction.y / length, direction.z / length);
    }

    /** The point at the given distance along the ray. */
    public Vector3 getPoint(float distance) {
        return new Vector3(origin.x + direction.x * distance, origin.y + direction.y * distance,
                origin.z + direction.z * distance);
    }
}
