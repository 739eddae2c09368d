/*
 * Binds a list of UPSWiFiBean to a Spinner, putting each bean's UPS name into the platform's
 * standard one-line rows for both the closed and the dropped-down view. The list is held as given,
 * not copied, so changes made to it appear after notifyDataSetChanged.
 */
package com.fendeno.wave.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendeno.otherfunction.entiny.UPSWiFiBean;

import java.util.List;

/**
 * Spinner adapter of the pumps of the UPS screen; each row, closed or dropped down, shows the
 * pump's name.
 */
public class UPSWiFIAdapter extends BaseAdapter {

    private List<UPSWiFiBean> list;
    private LayoutInflater inflater;

    public UPSWiFIAdapter(Context context, List<UPSWiFiBean> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner and its drop-down use different platform layouts but share bindName.
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindName(int position, View convertView, ViewGroup parent, int layout) {
        View view = convertView;
        // A recycled view is reused as is; both platform layouts hold their text in
        // android.R.id.text1, which bindName fills with getUPSName.
        if (view == null) {
            view = inflater.inflate(layout, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(position).getUPSName());
        return view;
    }
}
