package com.fendeno.smartLink.OtherDevice_AI.DDB_AI.adapter;

import android.content.Context;

import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.SmartLinkDDBDeviceAddActivity;

import java.util.ArrayList;

/**
 * Dose times on the add screen: as on the pump's screen, with the share of the daily loss in the
 * scanned bottle mode (SmartLinkDDBDeviceAddActivity.isPattern 1).
 */
public class SmartLinkDDBAddapter extends SmartLinkDDBAdapter {

    public SmartLinkDDBAddapter(Context context, ArrayList<AqariumManualClass> list) {
        super(context, list);
    }

    @Override
    protected boolean showsLoss() {
        return SmartLinkDDBDeviceAddActivity.isPattern == 1;
    }
}
