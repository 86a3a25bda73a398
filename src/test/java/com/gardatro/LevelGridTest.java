/*
 * Checks the three level adapters on a fresh install, where level 1 is open and level 2 locked.
 * Each cell is checked for its label, text color and background drawable. Every check is made
 * twice: once on a new view, and once on the other position's view passed in as the view to reuse.
 */
package com.gardatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelGridTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Two levels, so position 0 is open and position 1 is locked.
     */
    private final String[] levels = {"1", "2"};

    /** Checks a new cell, and the other level's cell when the grid hands it back for reuse. */
    private static void assertCell(BaseAdapter adapter, int position, int textColor, int background) {
        // 1 - position picks the other cell, 0 for 1 and 1 for 0. Reusing it checks that the
        // label, color and background are all reset, not left over from before.
        View recycled = adapter.getView(1 - position, null, null);
        for (View cell : new View[] {adapter.getView(position, null, null),
                adapter.getView(position, recycled, null)}) {
            assertTrue(cell instanceof GridItemLinearLayout);
            TextView label = cell.findViewById(R.id.grid_item_label);
            assertEquals(String.valueOf(position + 1), label.getText().toString());
            assertEquals(textColor, label.getCurrentTextColor());
            // The background is identified by the resource it was created from, read through its
            // shadow.
            assertEquals(background, shadowOf(cell.findViewById(R.id.grid_item_main).getBackground())
                    .getCreatedFromResId());
        }
    }

    @Test
    public void openLevelsAreYellowOnTheirKindAndLockedOnesGreyOnItsGrey() {
        // Position 0, level 1, is open: yellow text on the easy kind's own drawable.
        assertCell(new EasyLevelAdapter(context, levels), 0, Color.YELLOW, R.drawable.level_select_item);
        // Position 1, level 2, is locked: grey text on the easy kind's grey drawable.
        assertCell(new EasyLevelAdapter(context, levels), 1, Color.GRAY, R.drawable.level_select_item_grey);
        assertCell(new HardLevelAdapter(context, levels), 0, Color.YELLOW, R.drawable.level_hard_select_item);
        assertCell(new HardLevelAdapter(context, levels), 1, Color.GRAY,
                R.drawable.level_hard_select_item_grey);
        assertCell(new InsaneLevelAdapter(context, levels), 0, Color.YELLOW,
                R.drawable.level_insane_select_item);
        assertCell(new InsaneLevelAdapter(context, levels), 1, Color.GRAY,
                R.drawable.level_insane_select_item_grey);
    }
}
