/*
 * Extends ListView only to change measuring, so the list reports the full height of all its rows
 * rather than a scrolled window; the three constructors just pass through to ListView.
 */
package com.fendeno.baikebook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);

    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * The size Integer.MAX_VALUE >> 2 is used because a MeasureSpec keeps its mode in the top two
     * bits, so a size must fit in the remaining 30 bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take its full height so it can sit inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE
                >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
