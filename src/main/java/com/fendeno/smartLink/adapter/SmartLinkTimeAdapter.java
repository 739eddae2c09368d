package com.fendeno.smartLink.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.utlis.BaseMethods;

import java.util.ArrayList;

/**
 * The time list of a port's device (dose times, feeding times, light points): a row shows the time,
 * the amount and, where there is one, the loss; a checkbox shows only in edit mode. A click toggles
 * the box in edit mode and opens the row otherwise; a long press starts editing.
 */
public abstract class SmartLinkTimeAdapter<T> extends RecyclerView.Adapter<SmartLinkTimeAdapter.HolderView> {
    private LayoutInflater inflater;
    private ArrayList<T> TimeList;
    private boolean isEditType = false;

    /**
     * Keeps the given list itself, so later changes to it show after a notify call.
     */
    protected SmartLinkTimeAdapter(Context context, ArrayList<T> list) {
        inflater = LayoutInflater.from(context);
        this.TimeList = list;
    }

    public void setEditType(boolean type) {
        this.isEditType = type;
    }

    /** "hh:mm" of the row. */
    protected abstract String time(T item);

    protected abstract String amount(T item);

    /** The loss text, or null where the row has none. */
    protected abstract String loss(T item);

    protected abstract boolean isCheck(T item);

    /** Whether a listener is set; without one the rows take no clicks. */
    protected abstract boolean hasListener();

    protected abstract void onItemClick(int position);

    protected abstract void onItemCheck(int position, boolean isCheck);

    protected abstract void onItemLongClick();

    protected static String time(String hour, String minute) {
        return BaseMethods.showZero(Integer.parseInt(hour)) + ":" + BaseMethods.showZero(Integer.parseInt(minute));
    }

    @Override
    public int getItemCount() {
        return TimeList.size();
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HolderView(inflater.inflate(R.layout.smart_link_time_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final HolderView holder, final int position) {
        T item = TimeList.get(position);
        holder.mIsCheck.setOnCheckedChangeListener(null);
        holder.mIsCheck.setVisibility(isEditType ? View.VISIBLE : View.GONE);
        holder.mIsCheck.setChecked(isEditType && isCheck(item));
        holder.mTime.setText(time(item));
        holder.mAmount.setText(amount(item));
        String loss = loss(item);
        holder.mLoss.setVisibility(loss == null ? View.GONE : View.VISIBLE);
        holder.mLoss.setText(loss);
        if (!hasListener()) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑模式下点击切换选中状态
                if (isEditType) {
                    holder.mIsCheck.setChecked(!holder.mIsCheck.isChecked());
                } else {
                    onItemClick(position);
                }
            }
        });
        holder.mIsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isEditType) {
                    onItemCheck(position, isChecked);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick();
                return true;
            }
        });
    }

    public static class HolderView extends RecyclerView.ViewHolder {
        CheckBox mIsCheck;
        TextView mTime;
        TextView mAmount;
        TextView mLoss;

        public HolderView(View itemView) {
            super(itemView);
            mIsCheck = itemView.findViewById(R.id.smart_time_checkbox);
            mTime = itemView.findViewById(R.id.smart_time_text);
            mAmount = itemView.findViewById(R.id.smart_time_amount);
            mLoss = itemView.findViewById(R.id.smart_time_loss);
        }
    }
}
