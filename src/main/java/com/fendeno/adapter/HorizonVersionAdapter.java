/*
 * Shows a list of strings in a RecyclerView. The adapter reports the list size as the item count,
 * onCreateViewHolder inflates a row and looks up its text view once, and onBindViewHolder writes
 * the string at each position into that view.
 */
package com.fendeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.fendeno.R;

import java.util.List;

public class HorizonVersionAdapter extends RecyclerView.Adapter<HorizonVersionAdapter.Holder> {
    private LayoutInflater inflater;
    private Context mContext;
    private View view;
    private List<String> list;

    /**
     * The inflater is built once here and reused for every row; the list is kept as given.
     */
    public HorizonVersionAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.list = list;

    }

    @Override
    public HorizonVersionAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
       Holder holder;
        // A view type of -1 inflates filter_division_layout; every other view type takes the
        // text-row branch.
        if (viewType == -1) {
            View view = inflater.inflate(R.layout.filter_division_layout, parent, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            view = inflater.inflate(R.layout.item_horizon_version_adapter, null);
             holder = new Holder(view);
            // The TextView is found once per holder so each bind skips the view-tree search.
            holder.mes = (TextView) view.findViewById(R.id.item_horizon_version_mes);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final HorizonVersionAdapter.Holder holder, final int position) {
        // The position indexes straight into list, which getItemCount also sizes.
        holder.mes.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * The holder's text view is set by onCreateViewHolder, not by its constructor.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView mes;

        public Holder(View itemView) {
            super(itemView);
        }
    }

}
