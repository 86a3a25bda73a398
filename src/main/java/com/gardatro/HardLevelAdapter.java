/*
 * Grid adapter for the hard level set, with one cell per label in levels. Unlock state comes from
 * AppUtils.isLevelUnlocked with GameConstants.hardType. Unlocked cells get yellow text on
 * level_hard_select_item, locked ones gray text on level_hard_select_item_grey.
 */
package com.gardatro;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HardLevelAdapter extends BaseAdapter {

    private Context context;
    /**
     * Entries are parsed with Integer.parseInt in getView, so each must be an integer string or
     * that call throws.
     */
    private final String[] levels;

    //Constructor to initialize values
    public HardLevelAdapter(Context context, String[] levels) {

        this.context = context;
        this.levels = levels;
    }

    @Override
    public int getCount() {

        // Number of times getView method call depends upon levels.length
        return levels.length;
    }

    @Override
    public Object getItem(int position) {

        // No item object is exposed, and getItemId is 0 everywhere, so callers work from the
        // position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View gridView;

        LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            // get layout from level_item.xml
            gridView = inflater.inflate(R.layout.level_item, null);

            int levelHeightPx =              (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            30,
                            context.getResources().getDisplayMetrics());

            // The null parent given to inflate discards the root's XML layout params. Only freshly
            // inflated cells get this match-parent width and 30 dp height; at density 3.0 that is
            // 90 px.
            gridView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, levelHeightPx));

        } else {
            gridView = convertView;
        }

        // set value into textview
        TextView textView = gridView.findViewById(R.id.grid_item_label);
        textView.setText(levels[position]);

        // Setting both the color and the drawable in each branch overwrites whatever state a
        // reused convertView carried over.
        if (!AppUtils.isLevelUnlocked(GameConstants.hardType, context, Integer.parseInt(levels[position])))
        {
            textView.setTextColor(Color.GRAY);
            LinearLayout mainItem = gridView.findViewById(R.id.grid_item_main);
            mainItem.setBackgroundResource(R.drawable.level_hard_select_item_grey);
        } else {
            textView.setTextColor(Color.YELLOW);
            LinearLayout mainItem = gridView.findViewById(R.id.grid_item_main);
            mainItem.setBackgroundResource(R.drawable.level_hard_select_item);
        }

        return gridView;
    }

}
