package com.google.ar.sceneform.math;

/** Stand-in for Sceneform's Quaternion: a rotation, the identity by default. */
public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1;

    /** The rotation by the given degrees about the axis. */
    public static Quaternion axisAngle(Vector3 axis, float degrees) {
        float length = (float) Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
        double half = Math.toRadians(degrees) / 2;
        float sin = (float) Math.sin(half) / length;
        Quaternion rotation = new Quaternion();
        rotation.x = axis.x * sin;
        rotation.y = axis.y * sin;
        rotation.z = axis.z * sin;
        rotation.w = (float) Math.cos(half);
        return rotation;
    }
}
