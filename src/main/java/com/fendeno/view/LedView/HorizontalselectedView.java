/*
 * Draws a row of strings one slot apart with the selected one centred, and lets a drag or tap
 * change it. Moves set dragOffset; the release turns the offset or tap position into a number of
 * slots, moves selectedIndex by it within the list and resets the offset. onDraw places each
 * nearby string from those same two fields.
 */
package com.fendeno.view.LedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal picker of strings. The selected string sits in the middle in a larger, highlighted
 * text; a drag moves the row and, on release, the string nearest the middle is selected.
 */
public class HorizontalselectedView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> strings = new ArrayList<>();
    private int selectedIndex = 0;
    /** width of one item slot in px */
    private final int itemWidth;
    /**
     * Distance a finger must move before a press counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float dragOffset = 0f;
    private boolean dragging = false;

    public HorizontalselectedView(Context context) {
        this(context, null);
    }

    public HorizontalselectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#888888"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(textSize * 1.4f);
        selectedPaint.setColor(Color.parseColor("#E8A94F"));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(List<String> data, int selected) {
        // The list passed in is kept, not copied, and null becomes an empty list. The index is
        // clamped into it: with 5 strings, 9 becomes 4; an empty list gives 0.
        strings = data == null ? new ArrayList<String>() : data;
        selectedIndex = Math.min(Math.max(selected, 0), Math.max(0, strings.size() - 1));
        dragOffset = 0f;
        invalidate();
    }

    public String getSelectedString() {
        if (strings.isEmpty()) {
            return null;
        }
        return strings.get(selectedIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to pick, touches go to the default handling.
        if (strings.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture while the row is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // Until the slop is passed, small moves during a tap leave the row still; after
                // that the offset is the whole distance from the down point.
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    dragOffset = dx;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int steps = 0;
                if (dragging) {
                    // The item that came to the centre is that many slots the other way: a 100px
                    // drag left with 96px slots rounds -1.04 to -1, giving one step forward.
                    steps = -Math.round(dragOffset / itemWidth);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a tap on a neighbour selects it
                    steps = Math.round((event.getX() - getWidth() / 2f) / itemWidth);
                }
                // Clamped so a long drag or a tap past either end stops at the first or last
                // string; a cancel without a drag gives 0 steps.
                selectedIndex = Math.min(Math.max(selectedIndex + steps, 0), strings.size() - 1);
                dragOffset = 0f;
                dragging = false;
                invalidate();
                break;
        }
        // Consuming every event, the down included, keeps the moves and the release coming to this
        // view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to five slots wide and twice the selected text size high.
        int h = (int) (selectedPaint.getTextSize() * 2);
        setMeasuredDimension(resolveSize(itemWidth * 5, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Slots in half the width, plus two so strings sliding in from an edge during a drag are
        // drawn: 480px with 96px slots gives 4 on each side.
        int range = getWidth() / itemWidth / 2 + 2;
        for (int i = selectedIndex - range; i <= selectedIndex + range; i++) {
            if (i < 0 || i >= strings.size()) {
                continue;
            }
            float x = centerX + (i - selectedIndex) * itemWidth + dragOffset;
            // The larger paint stays on selectedIndex during a drag and moves only when the
            // release changes the index.
            Paint p = i == selectedIndex ? selectedPaint : textPaint;
            Paint.FontMetrics fm = p.getFontMetrics();
            canvas.drawText(strings.get(i), x, centerY - (fm.ascent + fm.descent) / 2f, p);
        }
    }
}
