package com.google.ar.sceneform;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.google.ar.sceneform.collision.Ray;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;

/**
 * Stand-in for Sceneform's Camera: at the origin, looking down -Z with +Y up, over the display's
 * real size with a 90 degree vertical field of view.
 */
public class Camera {
    private final Context context;

    Camera(Context context) {
        this.context = context;
    }

    public Quaternion getWorldRotation() {
        return new Quaternion();
    }

    /** The ray from the camera through the screen point (x, y). */
    public Ray screenPointToRay(float x, float y) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRealSize(size);
        return new Ray(new Vector3(0, 0, 0),
                new Vector3(x - size.x / 2f, size.y / 2f - y, -size.y / 2f));
    }
}
