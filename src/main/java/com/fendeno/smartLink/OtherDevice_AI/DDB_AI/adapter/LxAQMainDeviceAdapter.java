/*
 * Binds a list of string maps to RecyclerView rows, one row per map, filling a time text and a
 * title text from each and greying every row whose position is below a fixed mark. The adapter
 * keeps the list and mark it is given and reads them on every bind, so the list's size at the time
 * of binding decides the row count.
 */
package com.fendeno.smartLink.OtherDevice_AI.DDB_AI.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendeno.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of a device's dosing record, each read from a map by the keys "Time" and "Title". The rows
 * before index mark are shown grey.
 */
public class LxAQMainDeviceAdapter extends RecyclerView.Adapter<LxAQMainDeviceAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<Map<String, String>> data;
    /**
     * Rows with a position less than this are grey; 0 greys none, and a value at or above the row
     * count greys all.
     */
    private int mark;

    public LxAQMainDeviceAdapter(Context context, List<Map<String, String>> data, int mark) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.mark = mark;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.lx_aq_main_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTime.setText(data.get(position).get("Time"));
        holder.mTitle.setText(data.get(position).get("Title"));
        // Example: with mark 2, positions 0 and 1 are grey and position 2 onward white; both
        // colours are set on every bind because a recycled holder still carries the colour of its
        // last row.
        int color = position < mark ? Color.GRAY : Color.WHITE;
        holder.mTime.setTextColor(color);
        holder.mTitle.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTime, mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.device_item_time);
            mTitle = itemView.findViewById(R.id.device_item_title);
        }
    }
}
