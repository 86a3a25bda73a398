package com.google.ar.sceneform;

import android.content.Context;
import android.view.View;

/** Stand-in for Sceneform's ArSceneView: a plain view holding the scene; it draws no 3D. */
public class ArSceneView extends View {
    private final Scene scene;

    public ArSceneView(Context context) {
        super(context);
        scene = new Scene(context);
    }

    public Scene getScene() {
        return scene;
    }
}
