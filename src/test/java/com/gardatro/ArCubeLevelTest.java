/*
 * Runs ArCubeLevel inside a real MainActivity's AR fragment. start wires a level the way
 * onActivityResult does, and spread moves the cubes apart. shoot places a node named like fire's
 * bullets on a target and calls hitTest, and inScene looks for a node with an overlap test. The
 * tests cover cube order, skipping, the hint, flight after a hit, spinning, and a missing model.
 */
package com.gardatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.Scene;
import com.google.ar.sceneform.math.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ArCubeLevelTest {

    /**
     * Set by start; shoot and inScene both use it.
     */
    private Scene scene;

    /** A level set up as MainActivity does it, started with start(). */
    private ArCubeLevel start(String... letters) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArCubeLevel level = new ArCubeLevel();
        level.activity = activity;
        level.arFragment = activity.arFragment;
        level.levelNames = letters;
        scene = activity.arFragment.getArSceneView().getScene();
        level.start();
        // Runs the work posted to the main looper, so the cubes are placed before the test looks
        // at them.
        shadowOf(Looper.getMainLooper()).idle();
        return level;
    }

    /** Moves the cubes apart, so that a bullet meets one cube only. */
    private void spread(ArCubeLevel level) throws InterruptedException {
        for (int i = 0; i < level.cubes.size(); i++) {
            // Places the cubes at x = 10, 14, 18 and so on, four units apart at z -4.
            level.cubes.get(i).setLocalPosition(new Vector3(10 + 4 * i, 0, -4));
        }
        Thread.sleep(300); // the spin takes the cubes' starting rotations
    }

    /** A level of three spread cubes, two seconds on, when the hint has come. */
    private ArCubeLevel startAndWaitForTheHint() throws InterruptedException {
        ArCubeLevel level = start("A", "B", "C");
        spread(level);
        // Waits out the two seconds before the hint, then idles the looper so the hint is placed.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        return level;
    }

    private boolean inScene(Node node) {
        // A probe at the node's position finds the node only while it is attached and overlapping
        // there. The probe is detached afterwards so it does not linger.
        Node probe = new Node();
        probe.setLocalPosition(node.getLocalPosition());
        probe.setParent(scene);
        boolean found = scene.overlapTestAll(probe).contains(node);
        probe.setParent(null);
        return found;
    }

    private boolean shoot(ArCubeLevel level, Node target) {
        Node bullet = new Node();
        bullet.setName(GameConstants.bulletNameKey + "0");
        bullet.setLocalPosition(target.getLocalPosition());
        bullet.setParent(scene);
        // The ray goes through the screen corner, not the target, yet the asserted hits succeed.
        // So the result follows where the bullet node sits.
        boolean hit = level.hitTest(scene.getCamera().screenPointToRay(0, 0));
        scene.removeChild(bullet);
        return hit;
    }

    @Test
    public void cubesStandInOrderAndOnlyTheNextOneIsSolved() throws Exception {
        ArCubeLevel level = start("A", "B", "C");
        assertEquals(3, level.cubes.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(GameConstants.nodeNameKey + "ABC".charAt(i), level.cubes.get(i).getName());
            assertTrue(inScene(level.cubes.get(i)));
        }
        spread(level);

        // Cube B is shot before cube A: no hit is counted.
        assertFalse(shoot(level, level.cubes.get(1)));
        assertEquals(0, level.hits);
        float before = level.cubes.get(0).getLocalPosition().z;
        assertTrue(shoot(level, level.cubes.get(0)));
        assertEquals(1, level.hits);
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(level.cubes.get(0).getLocalPosition().z > before); // toward the finish row

        // Skipping counts as a hit and marks the next cube, index 1, as solved.
        level.skipCube();
        assertEquals(2, level.hits);
        assertTrue(level.cubeSolved[1]);

        // After end, no cube is found in the scene.
        level.end();
        for (Node cube : level.cubes) {
            assertFalse(inScene(cube));
        }
    }

    @Test
    public void theHintComesAfterTwoSecondsAndAddsToTheScore() throws Exception {
        ArCubeLevel level = startAndWaitForTheHint();
        assertEquals(GameConstants.nodeNameKey + "Hoi", level.hintNode.getName());

        // Hitting the hint raises the score, not the hits.
        assertTrue(shoot(level, level.hintNode));
        assertEquals(1, level.score);
        assertEquals(0, level.hits);
        level.end();
    }

    @Test
    public void aCubeShotBeforeTheNextIsPlacedStillFlies() throws Exception {
        ArCubeLevel level = start("A", "Z"); // the second model never comes, so no spin starts
        Node cube = level.cubes.get(0);
        float before = cube.getLocalPosition().z;
        assertTrue(shoot(level, cube));
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        // The shot cube moves forward on z even though no spin is running.
        assertTrue(cube.getLocalPosition().z > before);
        level.end();
    }

    @Test
    public void theCubesSpinAndTheHintLeavesWithTheLevel() throws Exception {
        ArCubeLevel level = startAndWaitForTheHint();
        // A rotation quaternion with w other than 1 is turned away from identity, so the spin has
        // run.
        assertNotEquals(1f, level.cubes.get(0).getWorldRotation().w, 0f);
        assertTrue(inScene(level.hintNode));

        level.end();
        assertFalse(inScene(level.hintNode));
    }

    @Test
    public void aMissingModelIsLoggedAndNothingPlaced() {
        ArCubeLevel level = start("Z");
        assertTrue(level.cubes.isEmpty());
        // The missing model is logged under the tag "arrr", and no cube is placed.
        assertFalse(ShadowLog.getLogsForTag("arrr").isEmpty());
        level.end();
    }
}
