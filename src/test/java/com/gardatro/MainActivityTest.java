/*
 * Plays one easy level from end to end. A tap on a locked cell starts nothing, a tap on an open
 * cell starts the splash, and feeding the splash's intent back as an OK result starts the level.
 * Then one tap is dispatched at each cube's projected screen point, in order, until the level is
 * won, the grids return, and level 2 is open.
 */
package com.gardatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void tap(GridView grid, int position) {
        // The click goes through the grid's listener, which opens level position + 1.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }

    @Test
    public void anOpenLevelLoadsAndIsWonByShootingItsCubesInOrder() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView easy = activity.findViewById(R.id.easy_grid);

        // Position 1 is level 2, which is still locked.
        tap(easy, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(easy, 0);
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("1", splash.getStringExtra("level"));

        // Hands the splash intent back with OK, as SplashActivity does. onActivityResult then
        // reads the stored choice and starts the level.
        shadowOf(activity).receiveResult(splash, Activity.RESULT_OK, splash);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.grids).getVisibility());
        ArCubeLevel level = activity.level;
        assertEquals(3, level.cubes.size());
        Thread.sleep(300); // the spin takes the cubes' starting rotations

        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        View arView = activity.arFragment.getArSceneView();
        // Cubes are tapped in list order, the only order the level counts.
        for (Node cube : level.cubes) {
            // the camera's projection: 90 degrees over the screen's height, looking down -Z
            Vector3 p = cube.getLocalPosition();
            // With a 90 degree view, tan 45° is 1, so half the screen height spans the cube's
            // depth. For a height of 800 and z = -4, that is 100 pixels per unit.
            float perUnit = screen.y / 2f / -p.z;
            // Screen y grows downward, so world y is subtracted. A cube at x = 1 under the 100
            // pixel scale lands 100 pixels right of center.
            arView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                    screen.x / 2f + p.x * perUnit, screen.y / 2f - p.y * perUnit, 0));
        }

        assertTrue(level.won);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grids).getVisibility());
        // A freshly made cell for level 2 is now yellow, which means the grid was rebuilt after
        // the win.
        TextView label = easy.getAdapter().getView(1, null, easy).findViewById(R.id.grid_item_label);
        assertEquals(Color.YELLOW, label.getCurrentTextColor());
        assertTrue(AppUtils.isLevelUnlocked(GameConstants.easyType, activity, 2));
    }
}
