package com.fendeno.aquarium.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendeno.aquarium.entiny.WaterBean;

import java.util.List;

/**
 * Spinner adapter of the dose calculator's products: one row per WaterBean of the chosen
 * parameter, showing its name. The list is held as given, so refilling it and calling
 * notifyDataSetChanged shows the new rows.
 */
public class ProductAdapter extends BaseAdapter {

    private List<WaterBean> mList;
    private LayoutInflater inflater;

    public ProductAdapter(Context context, List<WaterBean> mList) {
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).getYB_name());
        return convertView;
    }
}
