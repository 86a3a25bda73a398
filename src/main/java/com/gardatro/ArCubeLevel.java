/*
 * Runs an AR shooting level: the models named in levelNames are loaded and placed one by one in
 * front of the camera, spin until shot in order, and each solved one glides to a row nearer the
 * camera. start loads the first name, and each completed load runs spawnCube, which requests the
 * next name until all are placed and then calls startAnimation. That starts a spin thread and, two
 * seconds later, loads a rotating, drifting hint model named "Hoi". hitTest and skipCube advance
 * the inherited hits index of the cube due next, and the background threads post node changes to
 * the UI thread and stop once end sets finished.
 */
package com.gardatro;

import android.graphics.Point;
import android.net.Uri;
import android.util.Log;

import com.google.ar.sceneform.Camera;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.assets.RenderableSource;
import com.google.ar.sceneform.collision.Ray;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ModelRenderable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Level xoay xoay' 
 */
public class ArCubeLevel extends BottleGameMode {
    /**
     * World rotations taken when the spin starts; moveCubeToFinish puts them back so a solved cube
     * stops at its placed orientation.
     */
    Quaternion[] cubeRotations;
    /**
     * Ray from the camera through the screen centre, built on the first spawn and reused for every
     * later placement and for the finish row.
     */
    Ray touchRay;
    /**
     * Placed cubes in levelNames order, so an index here matches cubeSolved, cubeRotations and
     * hits.
     */
    List<Node> cubes = new ArrayList<>();
    /**
     * Set when the last cube is placed; the spin thread waits for it before reading cubes.
     */
    boolean allCubesPlaced = false;
    boolean[] cubeSolved ;
    /**
     * Shift added to the next cube's position, redrawn after each placement and on each overlap
     * retry.
     */
    float offsetX ;
    float offsetY ;
    /**
     * Counts cubes only, not the hint, and also serves as the index of the next name to load.
     */
    int cubesPlaced = 0;
    /**
     * The "Hoi" model, which stays null until it loads two seconds after all cubes are placed.
     */
    Node hintNode;

    /**
     * nextInt(10000) - 5000 spans -5000 to 4999, so offsetX lies in about -0.33 to 0.33 and
     * offsetY in about -1 to 1. A draw of 8000 gives offsetX 0.2 and offsetY 0.6, and these values
     * apply only to the first cube.
     */
    ArCubeLevel() {
        lives = 10;
        shotSpeed =1.4f;
        offsetX = (new Random().nextInt(10000) - 5000) / 15000f;
        offsetY = (new Random().nextInt(10000) - 5000) / 5000f;
    }

    /**
     * Places a loaded model along the centre ray, 4 to about 4.67 units away because of
     * Math.random()/1.5, or 1.7 further for the hint, shifted by the current offsets, then
     * continues the load chain.
     */
    private void spawnCube(ModelRenderable renderable, String levelName) {

        if (touchRay == null) {
            Camera camera = arFragment.getArSceneView().getScene().getCamera();
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getRealSize(size);
            int width = size.x;
            int height = size.y;
            // Integer halves of the real display size pick the centre, for example (540, 1200) on
            // a 1080 x 2400 screen.
            touchRay = camera.screenPointToRay(width / 2, height / 2);
        }

        // the hint is placed a bit further away than the cubes
        Vector3 finalPosition = touchRay.getPoint((float) (Math.random() / 1.5) + 4f + ("Hoi".equals(levelName) ? 1.7f : 0f));

        Quaternion cameraRotation = arFragment.getArSceneView().getScene().getCamera().getWorldRotation();
        Vector3 scale = new Vector3(1.4f, 1.4f, 1.4f);
        Node node = new Node();
        node.setName(GameConstants.nodeNameKey + levelName);
        finalPosition.x += offsetX;
        finalPosition.y += offsetY;
        node.setLocalPosition(finalPosition);
        node.setRenderable(renderable);
        node.setLocalScale(scale);

        node.setParent(arFragment.getArSceneView().getScene());
        // The hint is kept out of cubes, so it never takes an index that hits walks through.
        if(!"Hoi".equals(levelName)){
            cubes.add(node);}
        else
            hintNode = node;

        // On overlap with anything in the scene, up to three nudges are tried. Each adds a fresh
        // random shift of up to 0.5 in x and y on top of the last, and the third is kept without a
        // further test.
        List<Node> overlapAllShapes = arFragment.getArSceneView().getScene().overlapTestAll(node);
        if(overlapAllShapes != null && overlapAllShapes.size() >= 1) {
            Log.e(GameConstants.bottleArName ,"Cube bi overlap 1st, replacing.."+node.getName());
            offsetX = (Math.random()<0.5?1:-1) * (float) (Math.random()*0.5);
            offsetY = (Math.random()<0.5?1:-1) * (float) (Math.random()*0.5);
            finalPosition.x += offsetX;
            finalPosition.y += offsetY;
            node.setLocalPosition(finalPosition);
            overlapAllShapes = arFragment.getArSceneView().getScene().overlapTestAll(node);
            if(overlapAllShapes != null && overlapAllShapes.size() >= 1) {
                Log.e(GameConstants.bottleArName ,"Cube bi overlap 2st, replacing.."+node.getName());
                offsetX = (Math.random()<0.5?1:-1) * (float) (Math.random()*0.5);
                offsetY = (Math.random()<0.5?1:-1) * (float) (Math.random()*0.5);
                finalPosition.x += offsetX;
                finalPosition.y += offsetY;
                node.setLocalPosition(finalPosition);
                overlapAllShapes = arFragment.getArSceneView().getScene().overlapTestAll(node);
                if(overlapAllShapes != null && overlapAllShapes.size() >= 1) {
                    Log.e(GameConstants.bottleArName ,"Cube bi overlap 3st, replacing.."+node.getName());
                    offsetX = (Math.random()<0.5?1:-1) * (float) (Math.random()*0.5);
                    offsetY = (Math.random()<0.5?1:-1) * (float) (Math.random()*0.5);
                    finalPosition.x += offsetX;
                    finalPosition.y += offsetY;
                    node.setLocalPosition(finalPosition);
                }
            }

        }

        // The hint does not count, so loading it can neither request another name nor restart the
        // animation.
        if(!"Hoi".equals(levelName))
        cubesPlaced++;

        // load the next cube, or start spinning once all are placed
        if(cubesPlaced < levelNames.length ) {
            // The next cube gets its own random shift of up to shotSpeed (1.4 from the
            // constructor) either way. With three names, placements one and two load levelNames[1]
            // and levelNames[2].
            if(!"Hoi".equals(levelName)){
            offsetX = (Math.random()<0.5?1:-1) * (float) (Math.random()*shotSpeed);
            offsetY = (Math.random()<0.5?1:-1) * (float) (Math.random()*shotSpeed);

            loadLevel(levelNames[cubesPlaced]);}
        }
        else {
            // Reached when cubesPlaced equals the name count, for example on the third of three
            // names; the hint also lands here but is excluded.
            if(!"Hoi".equals(levelName)){
            allCubesPlaced = true;
            startAnimation();}
        }

    }

    /**
     * Gives each cube a random spin axis, schedules the hint and starts the spin loop on its own
     * thread.
     */
    private void startAnimation() {

        // random quay' quay quay
        Vector3[] randomVectors = new Vector3[cubes.size()];
        for(int i=0; i<cubes.size(); i++) {
            // tao tung vector 1, 0
            float x = Math.random()<0.5?1:0;
            float y = Math.random()<0.5?1:0;
            float z = Math.random()<0.5?1:0;
            randomVectors[i] = new Vector3(x,y,z);
            // zero than try again
            if(randomVectors[i].x ==0 && randomVectors[i].y ==0&& randomVectors[i].z ==0) {
                float x2 = Math.random()<0.5?1:0;
                float y2 = Math.random()<0.5?1:0;
                float z2 = Math.random()<0.5?1:0;
                randomVectors[i] = new Vector3(x2,y2,z2);
                if(randomVectors[i].x ==0 && randomVectors[i].y ==0&& randomVectors[i].z ==0) {
                    float x3 = Math.random()<0.5?1:0;
                    float y3 = Math.random()<0.5?1:0;
                    float z3 = Math.random()<0.5?1:0;
                    randomVectors[i] = new Vector3(x3,y3,z3);
                }
            }
        }

        // hint
        Runnable loadHint = new Runnable() {
            // Waits two seconds off the UI thread, then posts the hint load unless the level has
            // ended by then.
            public void run() {

                try {
                    Thread.sleep(2000);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                if(finished )
                    return;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadLevel("Hoi");


                    }
                });
            }
        };
        new Thread(loadHint).start();

        //  random quay' quay quay
        Runnable spin = new Runnable() {
            public void run() {

                try {
                    Thread.sleep(100);
                    int wait = 0;
                    // This waits at most 500 × 10 ms, about 5 s, for allCubesPlaced. When called
                    // from spawnCube, allCubesPlaced is already true, so the loop exits at once.
                    while (wait < 500) {
                        if (allCubesPlaced)
                            break;
                        Thread.sleep(10);
                        wait++;
                    }
                    // Target tick length. The sleep subtracts the time the previous tick took, so
                    // ticks stay near 150 ms.
                    int delay = 150; // milliseconds
                    // Read before the first tick, so these are the orientations the cubes were
                    // placed with.
                    cubeRotations = new Quaternion[cubes.size()];
                    for(int i=0; i<cubes.size();i++) {
                        cubeRotations[i] = cubes.get(i).getWorldRotation();
                    }

                    int directionX = Math.random()<0.5?1:-1;
                    int directionY = Math.random()<0.5?1:-1;
                    long latency = 0;
                    int iQuay =0;
                    // Each pass is one tick. Unsolved cubes are set to tick × 7 degrees about
                    // their own axis, so at tick 10 they stand at 70 degrees; because the angle is
                    // absolute, a late tick adds no error.
                    while (!finished) {
                        // keep quay' quay
                        Thread.sleep(delay - latency < 0 ? 0 : delay - latency);
                        long now = System.currentTimeMillis();

                        if (finished )
                            break;

                        // The nodes are turned and moved on the UI thread, which also renders,
                        // detaches and moves them.
                        final int tick = iQuay;
                        // The UI-thread runnable can only capture effectively final locals, so
                        // this tick's number and drift are copied first.
                        final float driftX = directionX * 0.019f;
                        final float driftY = directionY * 0.019f;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finished)
                                    return;

                                // Cubes spin only when there are fewer than ten names. The loop
                                // starts at hits, so solved cubes keep the orientation
                                // moveCubeToFinish restored.
                                if(levelNames.length < 10){
                                    for (int i = hits; i < cubes.size(); i++) {
                                        cubes.get(i).setWorldRotation(Quaternion.axisAngle(randomVectors[i], tick * 7));
                                    }
                                }

                                // quay' hint
                                if(hintNode != null && hintNode.isEnabled()) {
                                    // The hint turns about the vertical axis and drifts 0.019 in x
                                    // and y per tick; once it is disabled by a shot, this block
                                    // skips it.
                                    try {
                                        hintNode.setWorldRotation(Quaternion.axisAngle(new Vector3(0, 1f, 0), tick * 7));
                                        Vector3 localPosition = hintNode.getLocalPosition();
                                        localPosition.x += driftX;
                                        localPosition.y += driftY;
                                        hintNode.setLocalPosition(localPosition);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        // day' tro về
                        if (iQuay%120==119) {
                            // After ticks 119, 239 and so on the drift reverses, so the hint
                            // travels 120 × 0.019 ≈ 2.28 units one way and then back.
                            directionX *= -1;
                            directionY *= -1;
                        }

                        // Covers only posting the runnable, not the UI work it triggers.
                        latency = System.currentTimeMillis() - now;
                        iQuay++;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(spin).start();
    }

    /**
     * Carries cube i to its slot in a row, 2 units along the centre ray and 1 higher, with x
     * shifted by -0.1 + 0.13 × i, so cube 0 sits at -0.1 and cube 2 at +0.16 from the ray. The
     * distance is split into 30 equal steps about 57 ms apart, roughly 1.7 s in all, each applied
     * on the UI thread. Because i is a copy, callers may advance hits right after the call.
     */
    private void moveCubeToFinish(final int i) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    Vector3 newPosition = touchRay.getPoint(2f);
                    newPosition.y += 1f;
                    if(i==0) {
                        newPosition.x -= 0.1f;
                    }
                    else
                        newPosition.x = newPosition.x - 0.1f + i * 0.13f;


                    // Taken from where the cube is now; for example, dx = 0.9 becomes 0.03 per
                    // step.
                    float dx = newPosition.x - cubes.get(i).getLocalPosition().x;
                    float dy = newPosition.y - cubes.get(i).getLocalPosition().y;
                    float dz = newPosition.z - cubes.get(i).getLocalPosition().z;
                    // move the cube, on the UI thread like every change to the nodes
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The rotations are taken when the spin starts. A cube solved before
                            // that has not turned, so it has nothing to revert.
                            if (cubeRotations != null)
                                cubes.get(i).setWorldRotation(cubeRotations[i]);// revert rotate
                        }
                    });
                    int delay = 57;
                    int times = 30;
                    long latency = 0;
                    float byTimesX = dx / times;
                    float byTimesY = dy / times;
                    float byTimesZ = dz / times;
                    Log.e(GameConstants.bottleArName ,"Move the cube to finish: " +byTimesX+ ", "+ byTimesY +", "+ byTimesZ);

                    // Stops early when the level ends, leaving the cube where it is.
                    for(int step=0;step<times && !finished; step++) {
                        Thread.sleep(delay - latency < 0 ? 0 : delay - latency);
                        long now = System.currentTimeMillis();
                        if (finished )
                            break;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finished)
                                    return;
                                Vector3 localPosition = cubes.get(i).getLocalPosition();
                                localPosition.x += byTimesX;
                                localPosition.y += byTimesY;
                                localPosition.z+= byTimesZ;
                                cubes.get(i).setLocalPosition(localPosition);
                            }
                        });

                        latency = System.currentTimeMillis() - now;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Stops the level. After finished is set, each cube is detached from the scene and its
     * renderable cleared, then the hint is removed if it was ever loaded.
     */
    @Override
    public void end() {
        try {
            // Setting finished makes every background loop exit at its next check, before the
            // cubes and the hint are detached.
            finished = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            finished = true;
            for (int j = 0; j < cubes.size(); j++) {
                arFragment.getArSceneView().getScene().removeChild(cubes.get(j));
                cubes.get(j).setParent(null);
                cubes.get(j).setRenderable(null);
            }
            if (hintNode != null) {
                arFragment.getArSceneView().getScene().removeChild(hintNode);
                hintNode.setRenderable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the cube at index hits can be solved. A bullet overlapping it marks it solved, sends it
     * to the finish row, advances hits and returns true, while a bullet on a later cube is only
     * logged and the scan goes on. If no cube counts, a bullet touching the hint disables it, adds
     * one to score and returns true.
     */
    @Override
    public boolean hitTest(Ray ray) {

        try {
            for (int i = hits; i < cubes.size(); i++) {
                List<Node> overlapAllShapes = arFragment.getArSceneView().getScene().overlapTestAll(cubes.get(i));
                if(overlapAllShapes == null)
                    continue;
                for (Node overlapping : overlapAllShapes) {
                    Log.e(GameConstants.bottleArName, "Overlappp: " + cubes.get(i).getName() + " is " + overlapping.getName());
                    if (overlapping.getName().startsWith(GameConstants.bulletNameKey)) {
                        Log.e(GameConstants.bottleArName, "Ban' trung' : " + cubes.get(i).getName() + " is " + overlapping.getName());
                        if(i==hits) {//ban trung' y choc'
                            Log.e(GameConstants.bottleArName, "Ban' trung' y choc' : " + cubes.get(i).getName() + " is " + overlapping.getName());
                            if (!cubeSolved[hits]) {
                                cubeSolved[hits] = true;

                                // Hides the hint once one of the last two cubes is solved; with
                                // five names that is when hits is 3 or 4.
                                if(hits >= levelNames.length-2){
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    hintNode.setEnabled(false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }


                                // Passed before hits is incremented, so the move works on the cube
                                // just solved.
                                moveCubeToFinish(hits);

                                hits++;

                                return true;
                            }
                            return false;
                        }
                        else {
                            Log.e(GameConstants.bottleArName, "Ban' sai chu~, stop, fail level : " + cubes.get(i).getName() + " is " + overlapping.getName());
                        }
                    }
                }
            }

            if(hintNode != null) {
                List<Node> overlapAllShapes = arFragment.getArSceneView().getScene().overlapTestAll(hintNode);
                if (overlapAllShapes != null) {
                    for (Node overlapping : overlapAllShapes) {
                        Log.e(GameConstants.bottleArName, "Overlappp hint: " + hintNode + " is " + overlapping.getName());
                        if (overlapping.getName().startsWith(GameConstants.bulletNameKey)) {
                            Log.e(GameConstants.bottleArName, "Ban' trung' hint: " + hintNode + " is " + overlapping.getName());
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hintNode.setEnabled(false);
                                }
                            });

                            score++;
                            if(score<2){
                                Runnable hintEffect = new Runnable() {
                                    public void run() {
                                    }
                                };
                                new Thread(hintEffect).start();

                            }
                            Log.e(GameConstants.bottleArName, "Ban' trung' y choc' hint, tang accurate len:  is " + overlapping.getName());
                            return true;
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Solves the current cube without a hit, with the same move, mark and advance as hitTest, but
     * the hint stays and score is unchanged.
     */
    @Override
    public void skipCube() {

        if(!cubeSolved[hits]) {
            // move cube
            moveCubeToFinish(hits);
            cubeSolved[hits] = true;
            hits++;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Throws when activity or arFragment is missing. When won is already set, nothing is loaded,
     * so no cube is placed.
     */
    @Override
    public void start() {
        Log.e(GameConstants.bottleArName ,"xRan yRan : " +offsetX+","+offsetY);
        // activity and arFragment must be set before start, otherwise it throws.
        if(activity == null || arFragment == null ) {
            Log.e(GameConstants.bottleArName,"MUST set mainActivity & arFragment ");
            throw new RuntimeException("MUST set mainActivity & arFragment ");
        }

        // One flag per name, indexed like cubes.
        this.cubeSolved = new boolean[levelNames.length];

        this.levelIndex = levelNames.length;
        for(int i=0;i<cubeSolved.length;i++) {
            cubeSolved[i] = false;
        }

        if(!won) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadLevel(levelNames[0]);
                }
            });
        }
    }


    /**
     * Loads the model at "chu" + name + "/Project%20Name.gltf" asynchronously and hands it to
     * spawnCube. On failure only a log line is written, so after a failed cube the later cubes are
     * never requested and the spin never starts.
     */
    public void loadLevel(String levelName) {
        ModelRenderable
                .builder()
                .setSource(activity, RenderableSource.builder()
                        .setSource(
                                activity,
                                Uri.parse("chu"+levelName + "/Project%20Name.gltf"),
                                RenderableSource.SourceType.GLTF2)
                        .setRecenterMode(RenderableSource.RecenterMode.ROOT)
                        .build())
                .setRegistryId("chu"+levelName + "/Project%20Name.gltf")
                .build()
                .thenAccept(renderable -> spawnCube(renderable, levelName))
                .exceptionally(throwable -> {
                    Log.e("arrr", " \"Unable to load renderable addBalloon \"");

                    return null;
                });
    }
}
