package com.fendeno.dcPump.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over the fragments it is given, one page per fragment in list order. The list is kept by
 * reference, so the caller owns it.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> frgList;

    public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> frgList) {
        super(fm);
        this.frgList = frgList;
    }

    @Override
    public Fragment getItem(int position) {
        return frgList.get(position);
    }

    @Override
    public int getCount() {
        return frgList.size();
    }
}
