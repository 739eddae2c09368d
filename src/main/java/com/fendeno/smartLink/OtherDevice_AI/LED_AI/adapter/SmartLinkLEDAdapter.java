package com.fendeno.smartLink.OtherDevice_AI.LED_AI.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.entiny.SmartLinkLEDDataTimeClass;

import java.util.ArrayList;

/**
 * Points of an LED port's light curve: time and brightness in percent. A checkbox shows only in
 * edit mode. Clicks, long presses and checks go to the ItemClickListener.
 */
public class SmartLinkLEDAdapter extends RecyclerView.Adapter<SmartLinkLEDAdapter.HolderView> {
    private LayoutInflater inflater;
    private ArrayList<SmartLinkLEDDataTimeClass> TimeList;
    private boolean isEditType = false;
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);

        void onLongClickDelect(int position, boolean isCheck);

        void onLongClick();
    }

    /**
     * Keeps the given list itself, so later changes to it show after a notify call.
     */
    public SmartLinkLEDAdapter(Context context, ArrayList<SmartLinkLEDDataTimeClass> list) {
        inflater = LayoutInflater.from(context);
        this.TimeList = list;
    }

    public void setEditType(boolean type) {
        this.isEditType = type;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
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
        SmartLinkLEDDataTimeClass item = TimeList.get(position);
        holder.mIsCheck.setOnCheckedChangeListener(null);
        holder.mIsCheck.setVisibility(isEditType ? View.VISIBLE : View.GONE);
        holder.mIsCheck.setChecked(isEditType && item.isCheck());
        holder.mTime.setText(format2LenStr(Integer.parseInt(item.getmLEDHour())) + ":" + format2LenStr(Integer.parseInt(item.getmLEDMin())));
        holder.mAmount.setText(item.getmLEDProgress() + "%");
        holder.mLoss.setVisibility(View.GONE);
        if (mItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑模式下点击切换选中状态
                if (isEditType) {
                    holder.mIsCheck.setChecked(!holder.mIsCheck.isChecked());
                } else {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        holder.mIsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isEditType) {
                    mItemClickListener.onLongClickDelect(position, isChecked);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mItemClickListener.onLongClick();
                return true;
            }
        });
    }

    private static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    public class HolderView extends RecyclerView.ViewHolder {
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
