package com.google.ar.sceneform;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Sceneform's Scene: the nodes placed in it, and its camera. */
public class Scene {
    final List<Node> children = new CopyOnWriteArrayList<>();
    private final Camera camera;

    Scene(Context context) {
        camera = new Camera(context);
    }

    public Camera getCamera() {
        return camera;
    }

    public void removeChild(Node node) {
        if (children.contains(node)) {
            node.setParent(null);
        }
    }

    /** The other enabled nodes in the scene whose boxes meet the node's box. */
    public List<Node> overlapTestAll(Node node) {
        List<Node> overlaps = new ArrayList<>();
        for (Node child : children) {
            if (child != node && child.isEnabled() && node.overlaps(child)) {
                overlaps.add(child);
            }
        }
        return overlaps;
    }
}
