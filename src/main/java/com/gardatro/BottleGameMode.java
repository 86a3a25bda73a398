package com.gardatro;

import com.google.ar.sceneform.collision.Ray;
import com.google.ar.sceneform.ux.ArFragment;

/**
 * Shared state for a game mode. Subclasses supply skipCube, end, hitTest and start, and every
 * field is public and mutable.
 */
public abstract class BottleGameMode {

    public MainActivity activity;
    public ArFragment arFragment;

    public float shotSpeed = 2;
    public boolean paused = false;
    public String[] levelNames;
    public int levelIndex;

    public int score = 0;
    public boolean finished = false;
    public boolean won = false;
    /**
     * A mode starts with 3 lives and zero shots, hits and score.
     */
    public int lives = 3;
    public int shots = 0;
    public boolean active = false;
    public int hits = 0;

    public abstract void skipCube();

    public abstract void end();

    public abstract boolean hitTest(Ray ray);

    public abstract void start();
}
