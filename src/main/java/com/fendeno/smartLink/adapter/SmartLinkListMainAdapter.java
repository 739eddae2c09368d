/*
 * Shows a list of port entries in one of two modes that setIsEdit switches between, rebinding
 * every row. In normal mode each row shows an on/off switch taken from its working type, and taps,
 * long presses and switch changes are reported. In edit mode the switch is replaced by a checkbox
 * and a drag handle. A tap toggles the checkbox, and pressing the handle asks the listener to
 * start a drag. All events go to one ItemClickListener, and no row listeners are attached while it
 * is null. The adapter only reports checkbox changes through onItemDelete and does not write them
 * back to the items.
 */
package com.fendeno.smartLink.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.smartLink.entiny.SmartLinkXLDPortClass;
import com.fendeno.smartLink.entiny.SwitchView;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.view.AutoSplitTextView;

import java.util.List;

public class SmartLinkListMainAdapter extends RecyclerView.Adapter<SmartLinkListMainAdapter.ViewHolder> {
	private Context context;
	private LayoutInflater inflater;
	private View view;
	private ItemClickListener mItemClickListener;
	/**
	 * The caller's list is kept by reference, so changes made outside the adapter appear after a
	 * notify call.
	 */
	private List<SmartLinkXLDPortClass> list;
	private boolean isEdit = false;

	public void setIsEdit(boolean edit){
		isEdit = edit;
		notifyDataSetChanged();
	}


	public SmartLinkListMainAdapter(Context mContext, List<SmartLinkXLDPortClass> list) {
		this.list = list;
		this.context = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder = null;
		if (viewType != -1) {
			view = inflater.inflate(R.layout.aq_list8_item, parent,false);
			holder = new ViewHolder(view);
			holder.mImage = view.findViewById(R.id.mImage);
			holder.mName = view.findViewById(R.id.mName);
			holder.mDeviceSize = view.findViewById(R.id.mDeviceSize);
			holder.aq_list_switch = view.findViewById(R.id.aq_list_switch);
			holder.liner_smartlink = view.findViewById(R.id.liner_smartlink);
			holder.smart_drag_image = view.findViewById(R.id.smart_drag_image);
			holder.smart_checkbox = view.findViewById(R.id.smart_checkbox);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}


		return holder;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		LogUtils.i("------onBindViewHolder---------->" + isEdit);


		if (isEdit) {
			holder.liner_smartlink.setBackground(context.getResources().getDrawable(R.drawable.recycleview_item_bg002));
			holder.smart_drag_image.setVisibility(View.VISIBLE);
			holder.smart_checkbox.setVisibility(View.VISIBLE);
			holder.aq_list_switch.setVisibility(View.GONE);
			// The old listener is detached before the stored checked state is restored. Otherwise
			// restoring a recycled row would fire onItemDelete with a stale position.
			holder.smart_checkbox.setOnCheckedChangeListener(null);
			holder.smart_checkbox.setChecked(list.get(position).isCheckBox());
		} else {
			holder.liner_smartlink.setBackground(context.getResources().getDrawable(R.drawable.recycleview_item_bg));
			holder.smart_drag_image.setVisibility(View.GONE);
			holder.smart_checkbox.setVisibility(View.GONE);
			holder.aq_list_switch.setVisibility(View.VISIBLE);
		}


		// The working type is a numeric string: "0" shows the switch off and any other number
		// shows it on.
		if (Integer.valueOf(list.get(position).getXLDWorkingType())==0){
    		holder.aq_list_switch.setDefaultSwitchState(false);
		}else {
			holder.aq_list_switch.setDefaultSwitchState(true);
		}

		holder.mImage.setImageResource(ToolUtli.getSmartLinkSerchProtImage(Integer.valueOf(list.get(position).getXLDDeviceType())));
		LogUtils.i("--------------------------------->onBindViewHolder:" + list.get(position).getXLDDeviceType());
		holder.mName.setText(list.get(position).getXLDDeviceName());
		// Ports are stored zero-based and shown one-based, so "2" is displayed as "3".
		holder.mDeviceSize.setText("" + (Integer.valueOf(list.get(position).getXLDPort()) + 1));
		if (mItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (isEdit){
						// Toggling the checkbox here fires the listener set below, so a tap in
						// edit mode also reaches onItemDelete.
						if (holder.smart_checkbox.isChecked()){
							holder.smart_checkbox.setChecked(false);
						}else {
							holder.smart_checkbox.setChecked(true);
						}
					}else {
						mItemClickListener.onItemClick(position);
					}

				}
			});

			holder.smart_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mItemClickListener.onItemDelete(position,isChecked);
				}
			});

			holder.smart_drag_image.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The drag starts as soon as the handle is pressed, without waiting for a long
					// press. Returning false leaves the event unconsumed.
					if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
						LogUtils.i("----------setOnSwitchListener------------>"+"滑动");
						mItemClickListener.onStartDrag(holder);
					}
					return false;
				}
			});

			// In edit mode the long-click listener is cleared and the switch listener is not set.
			// A switch listener from an earlier normal-mode bind stays attached.
			if (isEdit){
				holder.itemView.setOnLongClickListener(null);
				return;
			}

			//长按
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {

					mItemClickListener.onLongItemClick(position);
					// Returning false does not consume the long press, so the framework still
					// delivers a click when the finger lifts, and onItemClick follows.
					return false;
				}
			});

			holder.aq_list_switch.setOnSwitchListener(new SwitchView.OnSwitchListener() {
				@Override
				public void onSwitch(boolean isOn) {
					LogUtils.i("----------setOnSwitchListener------------>"+isOn);
					// The switch shows the new state before the listener is told about it.
					holder.aq_list_switch.setDefaultSwitchState(isOn);
					mItemClickListener.onItemSwitchView(position,isOn);
				}
			});


		}
	}

	@Override
	public long getItemId(int position) {
		// Item ids equal positions, so an item's id changes when it is dragged to another place.
		return position;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public void setOnItemClickListener(ItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	public interface ItemClickListener {
		void onItemClick(int pos);

		void onLongItemClick(int pos);

		void onItemSwitchView(int pos,boolean isChecked);

		//CheckBox 的选择
		void onItemDelete(int pos,boolean isChecked);

		//开始拖拽
		void onStartDrag(RecyclerView.ViewHolder viewHolder);

		//拖拽位置变换
		void onTouchHelper(int position);
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mImage;
		AutoSplitTextView mName;
		TextView mDeviceSize;
		SwitchView aq_list_switch;
		LinearLayout liner_smartlink;
		ImageView smart_drag_image;

		CheckBox smart_checkbox;
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

}
