/*
 * Reuses the dose-row adapter for feeder times. It changes only two things: the amount is shown
 * with a seconds unit, and the loss hook returns false.
 */
package com.fendeno.smartLink.OtherDevice_AI.WSJ_AI.adapter;

import android.content.Context;

import com.fendeno.R;
import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.adapter.SmartLinkDDBAdapter;

import java.util.ArrayList;

/**
 * Feeding times of a feeder port: time and feeding length in seconds, kept as dose rows.
 */
public class SmartLinkFeederAdapter extends SmartLinkDDBAdapter {
    private String second;

    public SmartLinkFeederAdapter(Context context, ArrayList<AqariumManualClass> list) {
        super(context, list);
        // The unit text is read from resources once, when the adapter is built, and is reused for
        // every row.
        second = context.getResources().getString(R.string.XLD_feeder_second);
    }

    @Override
    protected String amount(AqariumManualClass item) {
        // An amount of 30 shows as "30 " followed by the unit text.
        return item.getManualAddAmount() + " " + second;
    }

    @Override
    protected boolean showsLoss() {
        // Overrides the parent's loss hook with false for every row.
        return false;
    }
}
