package com.google.ar.sceneform;

import android.os.Looper;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ModelRenderable;

/**
 * Stand-in for Sceneform's Node, a thing placed in the scene. Its box, for overlap tests, is
 * centred on its position and one unit wide times its local scale. Positions go in and out as
 * copies. Like Sceneform's, it is moved and attached on the UI thread only.
 */
public class Node {
    private String name;
    private volatile Vector3 position = new Vector3(0, 0, 0);
    private Vector3 scale = new Vector3(1, 1, 1);
    private volatile Quaternion rotation = new Quaternion();
    private ModelRenderable renderable;
    private volatile boolean enabled = true;
    private Scene scene;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Vector3 getLocalPosition() {
        Vector3 p = position;
        return new Vector3(p.x, p.y, p.z);
    }

    public void setLocalPosition(Vector3 p) {
        checkUiThread();
        position = new Vector3(p.x, p.y, p.z);
    }

    /**
     * No UI-thread check here, unlike Sceneform, which throws when a node's scale is set off the
     * UI thread.
     */
    public void setLocalScale(Vector3 s) {
        scale = new Vector3(s.x, s.y, s.z);
    }

    public Quaternion getWorldRotation() {
        return rotation;
    }

    public void setWorldRotation(Quaternion rotation) {
        checkUiThread();
        this.rotation = rotation;
    }

    /**
     * The renderable is only kept, and the overlap box stays a unit cube times the scale, unlike
     * Sceneform, which takes a node's collision shape from its renderable.
     */
    public void setRenderable(ModelRenderable renderable) {
        this.renderable = renderable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Attaches the node to the scene, or detaches it with null. */
    public void setParent(Scene parent) {
        checkUiThread();
        if (scene != null) {
            scene.children.remove(this);
        }
        scene = parent;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    boolean overlaps(Node other) {
        Vector3 a = position;
        Vector3 b = other.position;
        return Math.abs(a.x - b.x) * 2 <= scale.x + other.scale.x
                && Math.abs(a.y - b.y) * 2 <= scale.y + other.scale.y
                && Math.abs(a.z - b.z) * 2 <= scale.z + other.scale.z;
    }

    private static void checkUiThread() {
        if (!Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Must be called from the UI thread.");
        }
    }
}
