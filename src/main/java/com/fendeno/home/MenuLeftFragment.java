/*
 * A support-library fragment that shows a fixed list of five strings in a ListView, using a plain
 * ArrayAdapter with one text row per item.
 */
package com.fendeno.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fendeno.R;

import java.util.Arrays;
import java.util.List;

public class MenuLeftFragment extends Fragment
{
    private ListView mCategories;
    /**
     * Arrays.asList gives a fixed-size list, so the adapter's add and remove calls would throw.
     */
    private List<String> mDatas = Arrays.asList("聊天", "发现", "通讯录", "朋友圈",
            "订阅号");

    private ListAdapter mAdapter;

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The view is inflated once and cached in mView. Later onCreateView calls return the same
        // view, adapter and list state.
        if (mView == null)
        {
            initView(inflater, container);
        } 
        return mView;
    }

    private void initView(LayoutInflater inflater, ViewGroup container)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater
                .inflate(R.layout.left_menu, container, false);
        mCategories = (ListView) mView.findViewById(R.id.id_listview_categories);
        mAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, mDatas);
        mCategories.setAdapter(mAdapter);
    }

}
