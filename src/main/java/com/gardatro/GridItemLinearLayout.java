/*
 * LinearLayout subclass with only the two attribute-taking constructors, so it can be built from
 * XML. Its onMeasure just calls the superclass, so it measures exactly like a plain LinearLayout.
 */
package com.gardatro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GridItemLinearLayout extends LinearLayout {
    public GridItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridItemLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
