package com.fendeno.view.LedView.ScrollPickerView;

import android.content.Context;
import android.util.AttributeSet;

import com.fendeno.view.wheelpicker.WheelPicker;

import java.util.List;

/**
 * Vertical picker of strings: setData gives the list and the index shown first, and
 * getSelectedItem the string now in the middle.
 */
public class StringScrollPicker extends WheelPicker {

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setData(List<String> data, int selectedPosition) {
        setData(data);
        setSelectedItemPosition(selectedPosition);
    }

    public Object getSelectedItem() {
        List data = getData();
        if (data.isEmpty()) {
            return null;
        }
        return data.get(getCurrentItemPosition());
    }
}
