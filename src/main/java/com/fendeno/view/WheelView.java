package com.fendeno.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fendeno.view.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * String wheel showing offset items above and below the selected one. onSelected reports the
 * index and text of the item the wheel comes to rest on; getItem gives the selected item as a
 * number, so the items must be integer strings.
 */
public class WheelView extends WheelPicker {
    private List<String> items = new ArrayList<>();
    private OnWheelViewListener onWheelViewListener;

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibleItemCount(3);
        super.setOnWheelChangeListener(new OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelSelected(int position) {
                if (onWheelViewListener != null && position < items.size()) {
                    onWheelViewListener.onSelected(position, items.get(position));
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Number of items shown on each side of the selected one.
     */
    public void setOffset(int offset) {
        setVisibleItemCount(offset * 2 + 1);
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        setData(items);
    }

    public void setSeletion(int position) {
        setSelectedItemPosition(position);
    }

    /**
     * The selected item's value: "30" gives 30.
     */
    public int getItem() {
        return Integer.parseInt(items.get(getCurrentItemPosition()).trim());
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }
}
