/*
 * Supplies the rows of a RecyclerView of search choices from a list of string maps, in one of two
 * layouts chosen by the constructor flag. One is a text-only tab strip whose tab widths divide the
 * screen, with the highlighted tab following the static SmartLinkSearchActivity.pos. The other is
 * a name-with-icon row where mark decides whether the icon appears. onCreateViewHolder inflates
 * the layout and caches its child views in the holder, and onBindViewHolder fills those views for
 * the same mode.
 */
package com.fendeno.smartLink.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendeno.R;
import com.fendeno.smartLink.SmartLinkSearchActivity;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.view.AutoSplitTextView;

import java.util.List;
import java.util.Map;

/**
 * 类型选择适配器
 */
public class SmartLinkSearchAdapter extends RecyclerView.Adapter<SmartLinkSearchAdapter.ViewHolder> {

    /**
     * Only matters when state is false: 0 hides the icon and shows only the name, and 1 shows both
     * the name and the icon from the map; any other value leaves the row's views as inflated.
     */
    private int mark = 0;
    private List<Map<String, String>> mList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * True selects the tab layout for every row and false the icon layout; it is fixed at
     * construction.
     */
    private boolean state = false;
    /**
     * Holds only the most recently inflated item view, since each onCreateViewHolder call
     * overwrites it.
     */
    private View view;

    public SmartLinkSearchAdapter(Context mContext, List<Map<String, String>> mData, int mark, boolean isTrue) {
        this.context = mContext;
        this.mList = mData;
        this.mark = mark;
        inflater = LayoutInflater.from(mContext);
        state = isTrue;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder v = null;
        // A view type of -1 inflates a divider layout and caches no child views in the holder.
        if (viewType != -1) {
            // Only the fields belonging to the chosen layout are filled and the others stay null,
            // which is why onBindViewHolder branches on the same flag.
            if (state) {
                view = inflater.inflate(R.layout.lx_aq_search_item0, parent, false);
                v = new ViewHolder(view);
                v.DeviceName = (AutoSplitTextView) view.findViewById(R.id.lxAqSearchDevice0);
                v.linear_serch = (LinearLayout) view.findViewById(R.id.linear_serch);
            } else {
                view = inflater.inflate(R.layout.lx_aq_search_item, parent, false);
                v = new ViewHolder(view);
                v.DeviceName = (AutoSplitTextView) view.findViewById(R.id.lxAqSearchDevice);
                v.DeviceImage = (ImageView) view.findViewById(R.id.lxAqSearchImage);
            }
        } else {
            //分割线
            View divisionView = inflater.inflate(R.layout.filter_division_layout, parent, false);
            v = new ViewHolder(divisionView);
        }
        return v;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (state) {
            holder.DeviceName.setText(mList.get(position).get("DeviceName"));
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (ToolUtli.isPad(context)) {
                // Pads split the first getScreenSize() value among the items, at most 7 per
                // screen: with 1080 and 5 items each tab is 1080 / 5 = 216, and with 10 items it
                // is 1080 / 7 = 154. Binding only happens when getItemCount is at least 1, so the
                // divisor is never zero.
                if (mList.size() > 7) {
                    layoutParams.width = ToolUtli.getScreenSize()[0] / 7;
                } else {
                    layoutParams.width = ToolUtli.getScreenSize()[0] / mList.size();
                }

            } else {
                layoutParams.width = ToolUtli.getScreenSize()[0] / 4;
            }
            holder.itemView.setLayoutParams(layoutParams);
            // Highlight colours are set only here, so a change to pos shows only in rows that are
            // bound again.
            if (SmartLinkSearchActivity.pos == position) {
                holder.DeviceName.setBackgroundColor(context.getResources().getColor(R.color.lxaq_bg));
                holder.DeviceName.setTextColor(context.getResources().getColor(R.color.F8C450));
            } else {
                holder.DeviceName.setBackgroundColor(context.getResources().getColor(R.color.lxaq_bg0));
                holder.DeviceName.setTextColor(context.getResources().getColor(R.color.withe));
            }
        } else {
            if (ToolUtli.isPad(context)) {
                ViewGroup.LayoutParams layoutParams = holder.DeviceImage.getLayoutParams();
                // Integer arithmetic gives about two ninths of the screen value for a square icon,
                // for example 1080 / 3 = 360, then 360 / 3 = 120, then 120 * 2 = 240.
                layoutParams.width = ToolUtli.getScreenSize()[0] / 3 / 3 * 2;
                layoutParams.height = ToolUtli.getScreenSize()[0] / 3 / 3 * 2;
                holder.DeviceImage.setLayoutParams(layoutParams);
            }
            if (mark == 0) {
                holder.DeviceImage.setVisibility(View.GONE);
                holder.DeviceName.setText(mList.get(position).get("DeviceName"));
            } else if (mark == 1) {
                holder.DeviceName.setText(mList.get(position).get("DeviceName"));
                // The DeviceImage entry holds a drawable resource id written as decimal text, and
                // text that is not a number throws NumberFormatException here.
                holder.DeviceImage.setImageResource(Integer.valueOf(mList.get(position).get("DeviceImage")));
            }
        }

        // The listener is read at bind time, so one registered later reaches a row only after that
        // row is bound again.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound.
                    mItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AutoSplitTextView DeviceName;
        ImageView DeviceImage;
        LinearLayout linear_serch;

        public ViewHolder(View view) {
            super(view);
        }
    }

    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }


}
