package com.fendeno.baikebook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class CustomExpandableListView extends ExpandableListView {


    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take its full height so it can sit inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE
                >> 2, MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 is 536870911, the largest size that fits in a spec's 30 size bits, so the
        // mode bits stay intact.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
