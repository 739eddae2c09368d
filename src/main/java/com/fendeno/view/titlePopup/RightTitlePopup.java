package com.fendeno.view.titlePopup;

import android.content.Context;

import com.fendeno.R;

/**
 * TitlePopup whose rows carry the text view right_popup_text, which the screens read back from
 * the clicked row to tell the entries apart.
 */
public class RightTitlePopup extends TitlePopup {

    public RightTitlePopup(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.right_title_popup_item;
    }

    @Override
    protected int getItemTextId() {
        return R.id.right_popup_text;
    }
}
