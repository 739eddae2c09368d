/*
 * Lists feeder devices from a caller-supplied list in a ListView, showing an image by device type,
 * the name, used and remaining time, and a checkbox bound to each item's device_state. Checkbox
 * visibility is kept per position in visiblecheck and is switched for every row at once by a long
 * press or by setMulChoice. All checkboxes start hidden. Tapping a checkbox flips the item's state
 * directly in the caller's list and forces all rows to redraw.
 */
package com.fendeno.otherfunction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.otherfunction.entiny.FeederClass;
import com.fendeno.utlis.LogUtils;

import java.util.HashMap;
import java.util.List;

public class FeederAdapter extends BaseAdapter {
    private static String TAG = "FeederAdapter";
    private Context context;
    private LayoutInflater inflater;

    /**
     * This is the caller's list itself, not a copy, so state changes made here are visible to the
     * caller.
     */
    private List<FeederClass> date;
    private HashMap<Integer, View> mView;
    /**
     * Holder of the row currently being bound in getView; it is reassigned on every call.
     */
    private ViewHolder vh;
    private boolean isMulChoice = false;
    public HashMap<Integer, Integer> visiblecheck;//记录每个CheckBox的可见性

    public FeederAdapter(Context context, List<FeederClass> date) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.date = date;
        visiblecheck = new HashMap<Integer, Integer>();
        //如果编辑模式为真
        LogUtils.i(TAG + "----------------->>适配");
        // isMulChoice is still its initial false here, so every position is filled with INVISIBLE.
        if (isMulChoice) {
            for (int i = 0; i < date.size(); i++) {
                visiblecheck.put(i, View.VISIBLE);
            }
        } else {
            for (int i = 0; i < date.size(); i++) {
                visiblecheck.put(i, View.INVISIBLE);
            }
        }

    }

    /**
     * The stored flag ends up equal to the argument. Passing true shows every checkbox and
     * turns multi-choice on. Passing false hides them and turns multi-choice off.
     */
    public void setMulChoice(boolean mulChoice) {
        this.isMulChoice = !mulChoice;
        if (isMulChoice) {
            isMulChoice = false;
            // Entries are written only for positions 0 to date.size()-1 as of this call.
            for (int i = 0; i < date.size(); i++) {
                visiblecheck.put(i, View.INVISIBLE);
            }
        } else {
            isMulChoice = true;
            for (int i = 0; i < date.size(); i++) {
                visiblecheck.put(i, View.VISIBLE);
            }
        }
    }

    @Override
    public int getCount() {
        return date.size();
    }

    @Override
    public Object getItem(int i) {
        return date.get(i);
    }

    @Override
    public long getItemId(int j) {
        return j;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated and its holder stored as the tag only when no recycled view is
        // given; otherwise the holder is read back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.feeder_list_item, null);
            vh = new FeederAdapter.ViewHolder();
            vh.item_devicie_image = (ImageView) view.findViewById(R.id.item_devicie_image);
            vh.item_devicie_name = (TextView) view.findViewById(R.id.item_devicie_name);
            vh.item_devicie_tiem = (TextView) view.findViewById(R.id.item_devicie_tiem);
            vh.item_devicie_tiem_ms = (TextView) view.findViewById(R.id.item_devicie_tiem_ms);
            vh.item_devicie_check = (CheckBox) view.findViewById(R.id.item_devicie_check);
            view.setTag(vh);
        } else {
            vh = (FeederAdapter.ViewHolder) view.getTag();
        }
        // Types not listed show no image.
        if (date.get(position).getDevice_type() == 1010101) {
            vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homeyellow2));
        } else if (date.get(position).getDevice_type() == 1030400) {
            vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homeyellow3));
        } else if (date.get(position).getDevice_type() == 1030300) {
            vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homeyellow4));
        } else if (date.get(position).getDevice_type() == 1030200) {
            vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homeyellow5));
        } else {
            vh.item_devicie_image.setImageDrawable(null);
        }
        vh.item_devicie_name.setText(date.get(position).getDevice_name());
        vh.item_devicie_tiem.setText(context.getString(R.string.feeder_device_user_time) + date.get(position).getDevice_User_time());
        vh.item_devicie_tiem_ms.setText(context.getString(R.string.feeder_remaining_time) + date.get(position).getDevice_Record_time());
        // Visibility comes from visiblecheck, so this position needs an entry there; entries exist
        // for positions 0 to size-1 as of the last fill.
        vh.item_devicie_check.setVisibility(visiblecheck.get(position));
        // The checked state is set from the item on every bind, so a recycled row never keeps a
        // previous item's tick.
        vh.item_devicie_check.setChecked(date.get(position).isDevice_state());
        //长按切换多选模式
        view.setOnLongClickListener(new Onlongclick(position));
        vh.item_devicie_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (date.get(position).isDevice_state()) {
                    date.get(position).setDevice_state(false);
                } else {
                    date.get(position).setDevice_state(true);
                }
                // notifyDataSetInvalidated makes the ListView rebuild its rows so the flipped
                // state is drawn.
                notifyDataSetInvalidated();
            }
        });

        return view;
    }

    /**
     * Long-press handler that toggles multi-choice for the whole list, whichever row was pressed;
     * returning true consumes the press so no normal click follows.
     */
    class Onlongclick implements View.OnLongClickListener {
        int position = 0;

        Onlongclick(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            if (isMulChoice) {
                isMulChoice = false;
                for (int i = 0; i < date.size(); i++) {
                    visiblecheck.put(i, View.INVISIBLE);
                }
            } else {
                isMulChoice = true;
                for (int i = 0; i < date.size(); i++) {
                    visiblecheck.put(i, View.VISIBLE);
                }
            }
            notifyDataSetInvalidated();
            return true;
        }
    }

    class ViewHolder {
        ImageView item_devicie_image;
        TextView item_devicie_name;
        TextView item_devicie_tiem;
        TextView item_devicie_tiem_ms;
        CheckBox item_devicie_check;
    }
}
