/*
 * Shows only the timer entries of a shared list whose isThereTime flag is set, mapping each
 * adapter position back to its list index by counting flagged entries in order. Each row shows a
 * zero-padded HH:MM time, an open/close label (with a daily suffix when the all-calendar flag is
 * set), a device on/off switch and, in edit mode, a checkbox. Taps, check changes, long presses
 * and switch flips go to a single ItemClickListener, always with the list index rather than the
 * adapter position. The edit and calendar flags are read only during binding, so callers must
 * refresh the adapter after changing them.
 */
package com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.entiny.SwitchTimeClass;
import com.fendeno.smartLink.entiny.SwitchView;
import com.fendeno.utlis.LogUtils;

import java.util.List;

public class SmartLinkSwitchAdapter extends RecyclerView.Adapter<SmartLinkSwitchAdapter.HolderView> {
    private LayoutInflater inflater;
    private List<SwitchTimeClass> TimeList;
    /**
     * Holds the most recently inflated switch row; each holder keeps its own reference, so this
     * field is overwritten freely.
     */
    private View view;
    private Context context;
    /**
     * When true, every row's label gets the daily text appended.
     */
    private boolean isAllCalendar;

    private boolean isEditType = false;
    private ItemClickListener mItemClickListener;
    /**
     * Every position argument is a list index from getListIndex, so it can be used directly on the
     * list passed to the constructor.
     */
    public interface ItemClickListener {
        public void onItemClick(int position);

        public void onItemSwitchView(int position, boolean isSwitch);

        public void onClickDelect(int position, boolean isDelect);

        void onLongClick();
    }
    public void setEditType(boolean type) {
        this.isEditType=type;
    }

    public void setAllCalendar(boolean allCalendar) {
        this.isAllCalendar=allCalendar;
    }

    public SmartLinkSwitchAdapter(Context context, List<SwitchTimeClass> list, boolean allCalendar) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.TimeList = list;
        this.isAllCalendar=allCalendar;
    }

    @Override
    public int getItemCount() {
        // Counts flagged entries on each call: flags [true, false, true] give 2. Unflagged entries
        // stay in the list but are never shown.
        int length=0;
        for (int i=0;i< TimeList.size();i++){
            if(TimeList.get(i).isThereTime()){
                length++;
            }
        }
        LogUtils.i("SwitchTimeClass--------------------------->length："+length);
        return length;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // A view type of -1 gets the divider layout; any other type gets the switch row.
        if (viewType != -1) {
            view = inflater.inflate(R.layout.smart_link_swicth_item, viewGroup, false);
            return new HolderView(view);
        } else {
            View view = inflater.inflate(R.layout.filter_division_layout, viewGroup, false);
            return new HolderView(view);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final HolderView holder, final int position) {
        // Visibility is set on every bind because recycled holders keep whatever state the last
        // item left.
        if(isEditType){
            holder.mIsCheck.setVisibility(View.VISIBLE);
        }else{
            holder.mIsCheck.setVisibility(View.GONE);
        }
        // The listener is removed first, so the setChecked below cannot fire a recycled row's old
        // listener and report a state change under the previous item's index.
        holder.mIsCheck.setOnCheckedChangeListener(null);
        // Position 1 over flags [false, true, true] maps to index 2.
        final int index = getListIndex(position);
        //编辑模式下显示条目的选中状态，否则未选中
        holder.mIsCheck.setChecked(isEditType?TimeList.get(index).isCheck():false);

        SwitchTimeClass mSwitchTimeClass=TimeList.get(index);
        String switchHour = mSwitchTimeClass.getSwitchHour();
        String switchMinute = mSwitchTimeClass.getSwitchMinute();

        // Values below 10 get one leading zero: "7" becomes "07", and "05" becomes "5" and then
        // "05". Zero becomes "00", and values of 10 or more are kept as given. A null hour or
        // minute makes Float.valueOf throw.
        if(Float.valueOf(switchHour)<10){
            if(Float.valueOf(switchHour)==0){
                switchHour="00";
            }else {
                switchHour="0"+Integer.valueOf(switchHour);
            }
        }
        if(Float.valueOf(switchMinute)<10){
            if(Float.valueOf(switchMinute)==0){
                switchMinute="00";
            }else{
                switchMinute="0"+Integer.valueOf(switchMinute);
            }
        }
        String time = switchHour + ":" + switchMinute;
        holder.mTime.setText(time);
        String mSw = mSwitchTimeClass.isTimeSwitch() ?  getString(R.string.XLD_Switch_Open) :  getString(R.string.XLD_Switch_Close);
        mSw = mSw + "";
        if(isAllCalendar){
            mSw=mSw+" | "+getString(R.string.XLD_Switch_Daily);
        }
        holder.mSwitch.setText(mSw);
        holder.mIsSwitch.setDefaultSwitchState(mSwitchTimeClass.isDeviceOpen());
        // Timed-open entries get the highlight colour; timed-close entries get the plain colour.
        if (mSwitchTimeClass.isTimeSwitch()) {
            holder.mSwitch.setTextColor(context.getResources().getColor(R.color.e8a94f));
        } else {
            holder.mSwitch.setTextColor(context.getResources().getColor(R.color.withe));
        }
        // Handlers are attached only when a listener has been set. If no listener is set, a
        // recycled holder keeps the handlers from its last bind.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap toggles the checkbox; setChecked fires the checkbox
                    // listener below, which reports it.
                    if(isEditType){//编辑模式
                        // Toggling the checkbox fires the listener set below, which reports the
                        // change through onClickDelect.
                        if(holder.mIsCheck.isChecked()){
                            holder.mIsCheck.setChecked(false);
                        }else{
                            holder.mIsCheck.setChecked(true);
                        }
                    }else{
                        mItemClickListener.onItemClick(index);
                    }
                }
            });

            holder.mIsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ignores check changes outside edit mode.
                    if(!isEditType){
                        return;
                    }
                    mItemClickListener.onClickDelect(index,isChecked);
                }
            });
            // Returns false, so the long press is not reported as consumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mItemClickListener.onLongClick();
                    return false;
                }
            });
            holder.mIsSwitch.setOnSwitchListener(new SwitchView.OnSwitchListener() {
                @Override
                public void onSwitch(boolean b) {
                    LogUtils.i("----------setOnSwitchListener------------>" + b);
                    // The switch view is set to the new state before the listener is told about
                    // it.
                    holder.mIsSwitch.setDefaultSwitchState(b);
                    mItemClickListener.onItemSwitchView(index, b);
                }
            });
        }

    }

    private String getString(int resId) {
        return context.getResources().getString(resId);
    }

    private int getListIndex(int position) {
        // The counter starts at -1 and is pre-incremented on each flagged entry, so it equals the
        // position at the matching entry. For flags [false, true, true] and position 1, i=1 gives
        // 0 and i=2 gives 1, so the method returns 2. A position past the last flagged entry falls
        // back to itself.
        int count = -1;
        for (int i = 0; i < TimeList.size(); i++) {
            if (TimeList.get(i).isThereTime() && ++count == position) {
                return i;
            }
        }
        return position;
    }

    /**
     * Looks up the checkbox, time text, label text and switch view by id in the inflated row.
     */
    public class HolderView extends RecyclerView.ViewHolder {
        SwitchView mIsSwitch;
        TextView mTime;//时间
        CheckBox mIsCheck;
        TextView mSwitch;

        public HolderView(View itemView) {
            super(itemView);
            mIsCheck = itemView.findViewById(R.id.smart_switch_checkbox);
            mTime = itemView.findViewById(R.id.smart_switch_time);
            mSwitch = itemView.findViewById(R.id.smart_switch);
            mIsSwitch = itemView.findViewById(R.id.smart_switch_state);
        }
    }

    /**
     * This must be called before rows are bound, because onBindViewHolder attaches handlers only
     * when a listener exists.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
