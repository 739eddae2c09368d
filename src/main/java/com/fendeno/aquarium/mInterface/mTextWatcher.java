package com.fendeno.aquarium.mInterface;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a number field within a maximum value and a maximum count of digits before the decimal
 * point, then tells the listener. A value over the maximum becomes the maximum when
 * replaceWithMax is true; otherwise the change that went over is undone, as is any change that
 * puts too many digits before the point.
 */
public class mTextWatcher implements TextWatcher {

    private float max;
    private boolean replaceWithMax;
    private int maxDigits;
    private EditText editText;
    private onafterTextChangedListener mListener;
    /**
     * The text before the current change, put back when the change is refused.
     */
    private String before = "";
    /**
     * True while this watcher rewrites the text itself, so that rewrite is not checked again.
     */
    private boolean isFixing = false;

    public mTextWatcher(float max, boolean replaceWithMax, int maxDigits, EditText editText,
                        onafterTextChangedListener mListener) {
        this.max = max;
        this.replaceWithMax = replaceWithMax;
        this.maxDigits = maxDigits;
        this.editText = editText;
        this.mListener = mListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!isFixing) {
            before = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isFixing) {
            return;
        }
        String text = s.toString();
        String fixed = limit(text);
        if (!fixed.equals(text)) {
            isFixing = true;
            s.replace(0, s.length(), fixed);
            isFixing = false;
            editText.setSelection(s.length());
        }
        if (mListener != null) {
            mListener.onafterTextChanged(editText);
        }
    }

    /**
     * Returns the text to keep: the text itself when it is within the limits.
     */
    private String limit(String text) {
        int point = text.indexOf(".");
        String whole = point < 0 ? text : text.substring(0, point);
        if (whole.length() > maxDigits) {
            return before;
        }
        float value;
        try {
            value = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            // "" or a lone "." is still being typed
            return text;
        }
        if (value > max) {
            if (!replaceWithMax) {
                return before;
            }
            return max == (int) max ? String.valueOf((int) max) : String.valueOf(max);
        }
        return text;
    }

    public interface onafterTextChangedListener {
        void onafterTextChanged(EditText editText);
    }
}
