/*
 * Lays out children left to right and wraps them onto new rows when the next child would overflow
 * the available width. onMeasure measures every child, then getWrapHeight repeats the same
 * wrapping pass to count rows and derive the height. onLayout runs that pass a third time to place
 * each child, with its margins, at its row and column. Every child must carry WrapLayoutParams,
 * because the measure and layout code casts to that type to read margins; generateLayoutParams
 * creates them from XML attributes.
 */
package com.fendeno.view.LxAquariumView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fendeno.utlis.LogUtils;

public class WrapLayout extends ViewGroup {
    public WrapLayout(Context context) {
        super(context);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public WrapLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    //给子View提供测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        measureChildren(widthMeasureSpec,heightMeasureSpec);

        int wrapHeight = getWrapHeight(widthMeasureSpec,heightMeasureSpec);

        // Width is always the spec size, whatever the spec mode, so the layout fills its parent
        // horizontally.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),wrapHeight);
    }

    /**
     * Sums margin-inclusive child widths and starts a new row when the sum exceeds the spec width,
     * restarting the sum at the child that wrapped. Height is the row count times the current
     * child's margin-inclusive height, so after the loop it uses the last child's height. Example:
     * width 300, three children each 120 wide and 50 tall: 120, then 240, then 360 > 300 gives 2
     * rows and a height of 100. With no children it returns 0.
     */
    private int getWrapHeight(int widthMeasureSpec, int heightMeasureSpec){
        LogUtils.i("------------------------------->WrapLayout");
        //包含外边距支持
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int line = 1;
        int width=0;
        int wrapHeight=0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            WrapLayoutParams layoutParams = (WrapLayoutParams) child.getLayoutParams();
            int left = layoutParams.leftMargin;
            int right = layoutParams.rightMargin;
            int top = layoutParams.topMargin;
            int bottom = layoutParams.bottomMargin;

            int childWidth = child.getMeasuredWidth() + left + right;
            int childHeight = child.getMeasuredHeight() + top + bottom;

            width = width + childWidth;
            if (width > widthSize) {
                //换行
                line += 1;
                width = childWidth;
            }
            wrapHeight = (line*childHeight);
        }
        return wrapHeight;
    }

    //摆放是给子View提供位置的
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        Log.d("---onLayout---","l:"+l+"t:"+t+"r:"+r+"b:"+b);

        int startLeft = 0;
        int startTop;

        int line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            WrapLayoutParams layoutParams = (WrapLayoutParams) child.getLayoutParams();
            int left = layoutParams.leftMargin;
            int right = layoutParams.rightMargin;
            int top = layoutParams.topMargin;
            int bottom = layoutParams.bottomMargin;

            int childWidth = child.getMeasuredWidth() + left + right;
            int childHeight = child.getMeasuredHeight() + top + bottom;
            // Wraps when the child's right edge would pass the layout's own width (r - l);
            // startLeft resets to 0 for the new row.
            if(startLeft + childWidth > r - l){
                //换行
                line ++;
                startLeft = 0;
            }

            // Row top is the row index times this child's height, so rows line up only when
            // children share one height.
            startTop = line * childHeight;

            child.layout(startLeft+left,startTop+top,startLeft+left+child.getMeasuredWidth(),startTop+top+child.getMeasuredHeight());
            startLeft += childWidth;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new WrapLayoutParams(getContext(),attrs);
    }

    public class WrapLayoutParams extends MarginLayoutParams {
        /**
         * Creates a new set of layout parameters from the supplied attributes.
         *
         * @param c     the application environment
         * @param attrs the set of attributes fom which to extract the layout
         *              parameters values
         */
        public WrapLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
