/*
 * Fills the shared time-list adapter with LED curve points: the time from the point's hour and
 * minute, the amount as brightness with a percent sign, and no loss text. Each row event is passed
 * on to the ItemClickListener, and hasListener reports whether one has been set.
 */
package com.fendeno.smartLink.OtherDevice_AI.LED_AI.adapter;

import android.content.Context;

import com.fendeno.smartLink.OtherDevice_AI.LED_AI.entiny.SmartLinkLEDDataTimeClass;
import com.fendeno.smartLink.adapter.SmartLinkTimeAdapter;

import java.util.ArrayList;

/**
 * Points of an LED port's light curve: time and brightness in percent. Clicks, long presses and
 * checks go to the ItemClickListener.
 */
public class SmartLinkLEDAdapter extends SmartLinkTimeAdapter<SmartLinkLEDDataTimeClass> {
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);

        void onLongClickDelect(int position, boolean isCheck);

        void onLongClick();
    }

    public SmartLinkLEDAdapter(Context context, ArrayList<SmartLinkLEDDataTimeClass> list) {
        super(context, list);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    protected String time(SmartLinkLEDDataTimeClass item) {
        return time(item.getmLEDHour(), item.getmLEDMin());
    }

    @Override
    protected String amount(SmartLinkLEDDataTimeClass item) {
        // Example: a point with progress "40" shows as 40%.
        return item.getmLEDProgress() + "%";
    }

    @Override
    protected String loss(SmartLinkLEDDataTimeClass item) {
        // Null stands for no loss value; LED points have none.
        return null;
    }

    @Override
    protected boolean isCheck(SmartLinkLEDDataTimeClass item) {
        return item.isCheck();
    }

    @Override
    protected boolean hasListener() {
        return mItemClickListener != null;
    }

    @Override
    protected void onItemClick(int position) {
        mItemClickListener.onItemClick(position);
    }

    @Override
    protected void onItemCheck(int position, boolean isCheck) {
        // Check changes are reported through onLongClickDelect.
        mItemClickListener.onLongClickDelect(position, isCheck);
    }

    @Override
    protected void onItemLongClick() {
        mItemClickListener.onLongClick();
    }
}
