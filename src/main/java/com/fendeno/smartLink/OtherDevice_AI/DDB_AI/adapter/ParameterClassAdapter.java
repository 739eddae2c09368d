/*
 * Supplies a spinner or list view with one text row per bottle of a brand, labelled by the
 * bottle's YB_name. It mirrors the brand adapter, with the same row layout, position used as id
 * and view reuse, differing only in the element type and the field shown.
 */
package com.fendeno.smartLink.OtherDevice_AI.DDB_AI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.entiny.XLDDeviceAddBean;

import java.util.List;

/**
 * Spinner adapter of one brand's bottles, showing each bottle's name.
 */
public class ParameterClassAdapter extends BaseAdapter {
    private List<XLDDeviceAddBean.XLDDeviceAddClass> list;
    private LayoutInflater inflater;

    /**
     * Keeps the given list itself, so changes to it show after notifyDataSetChanged.
     */
    public ParameterClassAdapter(Context context, List<XLDDeviceAddBean.XLDDeviceAddClass> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id; the adapter keeps no stable ids of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when there is no recycled row; the text is set on every call either way.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.xld_parameter_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.xld_parameter_text)).setText(list.get(position).getYB_name());
        return convertView;
    }
}
