package com.fendeno.smartLink.OtherDevice_AI.DDB_AI.adapter;

import android.content.Context;

import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.smartLink.adapter.SmartLinkTimeAdapter;

import java.util.ArrayList;

/**
 * Dose times of a dosing-pump port: time and amount, and the share of the daily loss when the
 * port runs a scanned bottle. Clicks, long presses and checks go to the ItemClickListener.
 */
public class SmartLinkDDBAdapter extends SmartLinkTimeAdapter<AqariumManualClass> {
    /**
     * The port's daily loss; "0" or empty means a bottle entered by hand, which has no loss share.
     */
    private String DDBTYPE = "0";
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);

        void onClickDelect(int position, boolean isCheck);

        void onLongClick();
    }

    public SmartLinkDDBAdapter(Context context, ArrayList<AqariumManualClass> list) {
        super(context, list);
    }

    public void setDDBTYPE(String DDBTYPE) {
        this.DDBTYPE = DDBTYPE;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /** Whether the rows show their loss share. */
    protected boolean showsLoss() {
        return !(DDBTYPE == null || DDBTYPE.equals("") || DDBTYPE.equals("0"));
    }

    @Override
    protected String time(AqariumManualClass item) {
        return time(item.getManualHour(), item.getManualMinute());
    }

    @Override
    protected String amount(AqariumManualClass item) {
        return item.getManualAddAmount() + " mL";
    }

    @Override
    protected String loss(AqariumManualClass item) {
        return showsLoss() ? "-" + item.getManualLoss() + " mL" : null;
    }

    @Override
    protected boolean isCheck(AqariumManualClass item) {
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
        mItemClickListener.onClickDelect(position, isCheck);
    }

    @Override
    protected void onItemLongClick() {
        mItemClickListener.onLongClick();
    }
}
