/*
 * Builds a list row in code, with no layout file: a text that fills the free width and a radio
 * mark at the right edge, centred vertically. Callers set the text and its colour, and read or set
 * the mark, through the setters.
 */
package com.fendeno.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * List row for a single choice: a text and a radio mark on the right. The mark only shows the
 * state; the list handles the click.
 */
public class ChoiceView extends LinearLayout {
    private TextView mTextView;
    private RadioButton mRadioButton;

    public ChoiceView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels, truncated by the cast: at density 2 this is 24px on every side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 lets the text take all the space the radio mark leaves.
        addView(mTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mRadioButton = new RadioButton(context);
        // Because the mark is neither clickable nor focusable, touches go to the row, and the mark
        // changes only through setChecked.
        mRadioButton.setClickable(false);
        mRadioButton.setFocusable(false);
        addView(mRadioButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setChecked(boolean checked) {
        mRadioButton.setChecked(checked);
    }

    public boolean isChecked() {
        return mRadioButton.isChecked();
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * Each component is expected in 0-255.
     */
    public void setTextColorRGB(int red, int green, int blue) {
        mTextView.setTextColor(Color.rgb(red, green, blue));
    }
}
