/*
 * Launches the game: shows three level grids, opens an unlocked level through SplashActivity, and
 * on an OK result builds an ArCubeLevel from the chosen level's comma-separated names. The tapped
 * level's type and number go to preferences before the splash starts, and onActivityResult reads
 * them back from there. After that, each tap on the AR view moves a bullet node along the tap's
 * ray in fixed steps and asks the level for a hit at each step. When the level's hits reach its
 * name count, the level is won, the next level is unlocked, and the grids come back.
 */
package com.gardatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.Scene;
import com.google.ar.sceneform.collision.Ray;
import com.google.ar.sceneform.ux.ArFragment;

/**
 * The launcher. It shows the level grids; an open level goes through the loading screen and then
 * runs as an ArCubeLevel, whose cubes are shot by tapping the AR view.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code for the splash; onActivityResult ignores results that carry any other code.
     */
    static final int LEVEL_REQUEST = 1;
    /** How far a bullet flies, and how far it moves between two hit tests. */
    static final float BULLET_RANGE = 20f;
    /**
     * With a 20 unit range and 0.25 unit steps, one tap tries at most 80 positions.
     */
    static final float BULLET_STEP = 0.25f;

    ArFragment arFragment;
    /**
     * Stays null until a splash returns OK, so fire ignores taps made before any level has
     * started.
     */
    ArCubeLevel level;
    String levelType;
    int levelNumber;
    /**
     * Grows by one per shot, which gives each bullet node a distinct name.
     */
    int bullets = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        arFragment = (ArFragment) getFragmentManager().findFragmentById(R.id.ar_fragment);
        // Returning true consumes every event, so the scene view's own touch handling never runs.
        // Only the lifting of a finger fires.
        arFragment.getArSceneView().setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                fire(event.getRawX(), event.getRawY());
            }
            return true;
        });
        showGrids();
    }

    /**
     * Runs at creation and again after each win. Fresh adapters then redraw the cells, so a level
     * opened by the win shows as open.
     */
    private void showGrids() {
        setGrid(R.id.easy_grid, GameConstants.easyType,
                new EasyLevelAdapter(this, levelNumbers(GameConstants.easyType)));
        setGrid(R.id.hard_grid, GameConstants.hardType,
                new HardLevelAdapter(this, levelNumbers(GameConstants.hardType)));
        setGrid(R.id.insane_grid, GameConstants.insaneType,
                new InsaneLevelAdapter(this, levelNumbers(GameConstants.insaneType)));
        findViewById(R.id.grids).setVisibility(View.VISIBLE);
    }

    private void setGrid(int gridId, String type, BaseAdapter adapter) {
        GridView grid = findViewById(gridId);
        grid.setAdapter(adapter);
        // Grid positions start at zero and level numbers at one, so the first cell opens level 1.
        grid.setOnItemClickListener((parent, view, position, id) -> openLevel(type, position + 1));
    }

    private String[] levels(String type) {
        // Any type that is neither easy nor hard reads the insane array.
        int levelsId = GameConstants.easyType.equals(type) ? R.array.easy_levels
                : GameConstants.hardType.equals(type) ? R.array.hard_levels : R.array.insane_levels;
        return getResources().getStringArray(levelsId);
    }

    /**
     * The adapters only get the labels "1" to "n", one for each entry of the type's level array.
     */
    private String[] levelNumbers(String type) {
        String[] numbers = new String[levels(type).length];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = String.valueOf(i + 1);
        }
        return numbers;
    }

    private void openLevel(String type, int number) {
        // A locked cell does nothing: no splash and no stored choice.
        if (!AppUtils.isLevelUnlocked(type, this, number)) {
            return;
        }
        // The file name and the key are the same constant. onActivityResult reads the choice back
        // from here, not from the result intent.
        AppUtils.putPrefString(this, GameConstants.currentTypeKey, GameConstants.currentTypeKey, type);
        AppUtils.putPrefInt(this, GameConstants.currentLevelKey, GameConstants.currentLevelKey, number);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("level", String.valueOf(number));
        startActivityForResult(intent, LEVEL_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled splash, such as one started without extras, leaves the grids as they are.
        if (requestCode != LEVEL_REQUEST || resultCode != RESULT_OK) {
            return;
        }
        // Easy and level 1 are the fallbacks when nothing is stored.
        levelType = AppUtils.getPrefString(this, GameConstants.currentTypeKey,
                GameConstants.currentTypeKey, GameConstants.easyType);
        levelNumber = AppUtils.getPrefInt(this, GameConstants.currentLevelKey,
                GameConstants.currentLevelKey, 1);
        findViewById(R.id.grids).setVisibility(View.GONE);
        level = new ArCubeLevel();
        level.activity = this;
        level.arFragment = arFragment;
        // Level number n reads entry n-1; an entry such as "A,B,C" gives three names, which is the
        // number of hits that wins.
        level.levelNames = levels(levelType)[levelNumber - 1].split(",");
        // The activity, the fragment and the names must all be set before start().
        level.start();
    }

    /** Fires a bullet along the ray through the screen point until it hits or leaves the scene. */
    private void fire(float x, float y) {
        if (level == null || level.finished) {
            return;
        }
        Scene scene = arFragment.getArSceneView().getScene();
        Ray ray = scene.getCamera().screenPointToRay(x, y);
        Node bullet = new Node();
        // Post-increment, so the first bullet is named bulletNameKey followed by 0.
        bullet.setName(GameConstants.bulletNameKey + bullets++);
        // The bullet sits in the scene while hitTest runs at each step, and it is removed after
        // the loop whether or not it hit.
        bullet.setParent(scene);
        // Steps are 0, 0.25, and so on up to 19.75. The first hit stops the flight, so one tap
        // counts at most one cube.
        for (float distance = 0; distance < BULLET_RANGE; distance += BULLET_STEP) {
            bullet.setLocalPosition(ray.getPoint(distance));
            if (level.hitTest(ray)) {
                break;
            }
        }
        scene.removeChild(bullet);
        // Checked after every tap, hit or miss. With three names, the shot that brings hits to 3
        // wins.
        if (level.hits >= level.levelNames.length) {
            level.won = true;
            // AppUtilsTest shows that unlocking number n opens level n+1, so winning easy level 1
            // opens easy level 2.
            AppUtils.unlockLevel(levelType, this, levelNumber);
            level.end();
            showGrids();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A level still running when the activity is destroyed is ended, too.
        if (level != null) {
            level.end();
        }
    }
}
