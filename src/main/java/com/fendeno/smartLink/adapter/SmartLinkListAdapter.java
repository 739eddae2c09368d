/*
 * Shows the saved device list held in the static BaseUntil.SlHoemLists, one row per device with a
 * status image, a two-tone name and a settings button. getItemCount and onBindViewHolder both read
 * that shared list, so whoever changes it must call notifyDataSetChanged. One DcPumpMenuPopup is
 * created per adapter and shared by all rows. Each settings click sets that popup's state and
 * listener again for the clicked row before showing it. Deleting a row rewrites the JSON list in
 * SharedPreferences, refills the shared list and then uploads the device string to the user's
 * cloud record. Both callback listeners must be set before rows are tapped.
 */
package com.fendeno.smartLink.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fendeno.R;
import com.fendeno.WifiActivity;
import com.fendeno.dcPump.tool.SendDcPumpAndEggsXorByte;
import com.fendeno.dcPump.view.Popup.DcPumpMenuPopup;
import com.fendeno.smartLink.entiny.SmartLinkClass;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.view.Popup.Reset_dialog;

import java.util.List;

public class SmartLinkListAdapter extends RecyclerView.Adapter<SmartLinkListAdapter.HolderView> {
	private static String TAG = "SmartLinkListAdapter";
	private Context context;
	private View view;
	private LayoutInflater inflater;
	/**
	 * Device kind passed to WifiActivity, the reset command and the cloud upload string.
	 */
	private int WhichDevice = 0;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private onEditButtonClickListener mListener;
	private ItemClickListener mItemClickListener;
	DcPumpMenuPopup listMenuPopup;

	public SmartLinkListAdapter(Context context, int WhichDevice) {
		this.context = context;
		this.WhichDevice = WhichDevice;
		inflater = LayoutInflater.from(context);
		sp = context.getSharedPreferences("name", Context.MODE_PRIVATE);
		ed = sp.edit();
		// The cast means the adapter can only be built with an Activity context.
		listMenuPopup = new DcPumpMenuPopup((Activity) context, -1);
	}

	@Override
	public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
		HolderView holder = null;
		if (viewType != -1) {
			view = inflater.inflate(R.layout.led_list_itme, null);
			holder = new HolderView(view);
			holder.colorImage = view.findViewById(R.id.LEDColorImage);
			holder.NameText = view.findViewById(R.id.LEDNameText);
			holder.SetBt = view.findViewById(R.id.LEDSetBt);
			view.setTag(holder);
		} else {
			View divisionView = inflater.inflate(R.layout.filter_division_layout, parent, false);
			holder = new HolderView(divisionView);
			divisionView.setTag(holder);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(HolderView holder, final int position) {
		// Rows come from the static list rather than from a field, so every holder sees the same
		// data that getItemCount counts.
		final SmartLinkClass item = BaseUntil.SlHoemLists.get(position);
			// Holders are recycled, so the background colour from an earlier row is cleared before
			// this row sets its own.
			holder.colorImage.setBackgroundResource(0);
			if (item.getCount() > 0) {
				// A colour of "0" or an empty string means no colour was chosen. Any other value
				// is parsed as a packed ARGB integer; for example "-65536" gives 0xFFFF0000, which
				// is opaque red.
				if (item.getColor().equals("0")||item.getColor().equals("")){
					holder.colorImage.setImageResource(R.drawable.signbac);
				}else {
					holder.colorImage.setImageResource(R.drawable.aquarium_signbac_black);
					holder.colorImage.setBackgroundColor(Integer.parseInt(item.getColor()));
				}
			} else if (item.getCount() < 0) {
				// A negative count is the placeholder state that onOK below sets with setCount(-1)
				// after a reset.
				holder.colorImage.setBackgroundColor(Color.parseColor("#272835"));
				holder.colorImage.setImageResource(R.drawable.nonentitysignbac);
			}
		// A user-chosen name takes precedence over the device's own name.
		if (item.getChangeName() == null){

			SpannableString ss = new SpannableString(item.getFacilityName());
			// The text before the last underscore is white, and the underscore and suffix are
			// gray. For "Pump_A1", white covers "Pump" and gray covers "_A1".
			ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, item.getFacilityName().lastIndexOf("_"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.GRAY), item.getFacilityName().lastIndexOf("_"), item.getFacilityName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.NameText.setText(ss);
		}else {
			SpannableString ss = new SpannableString(item.getChangeName());
			ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, item.getChangeName().lastIndexOf("_"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.GRAY), item.getChangeName().lastIndexOf("_"), item.getChangeName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.NameText.setText(ss);
		}
		holder.SetBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The product code is stored in a shared static field before the popup opens.
				BaseUntil.APPOINTTYPE = item.getChanpingCode();
				LogUtils.i("---------setOnClickListener------------>" + BaseUntil.APPOINTTYPE);

				// Because the popup is shared, its WiFi state and click listener must be replaced
				// here so that its actions apply to this row rather than the last one clicked.
				listMenuPopup.setFacilityWifiState(item.getFacilityWifiState());

				listMenuPopup.setOnCommentPopupClickListener(new DcPumpMenuPopup.OnCommentPopupClickListener() {
					@Override
					public void onWifiClick(View v) {
						// isUpdate false means the row has no current data, so every popup action
						// shows the no-access toast instead.
						if (item.isUpdate()) {
							// WifiActivity opens only when the WiFi state is 0; other states do
							// nothing.
							if (item.getFacilityWifiState() == 0) {
								Intent mIntent = new Intent(context, WifiActivity.class);
								mIntent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
								context.startActivity(mIntent);
							}
						}else{
							ToastUtils.showToastLong(context,context.getResources().getString(R.string.No_access_to_data));
						}
					}

					@Override
					public void onDeleteClick(View v) {
						// The key combines the user device name with "SmartLinkClass". If nothing
						// is saved under it, the delete does nothing.
						String data_string = sp.getString(MyApplication.getUserDeviceName() + "SmartLinkClass", null);
						if (data_string != null) {
							Gson gson = new Gson();
							List<SmartLinkClass> data = gson.fromJson(data_string,
									new TypeToken<List<SmartLinkClass>>() {
									}.getType());
							// Removing by adapter position assumes the saved list is in the same
							// order as SlHoemLists.
							data.remove(position);

							data_string = gson.toJson(data);
//                        保存的json数据
							Log.e(TAG, "保存的json数据=" + data_string);
							ed.putString(MyApplication.getUserDeviceName() + "SmartLinkClass", data_string);
							// commit writes synchronously, so the stored JSON is updated before
							// the shared list is refilled from the same data.
							ed.commit();
							// The list is cleared and refilled in place, so every reference to
							// SlHoemLists stays valid.
							BaseUntil.SlHoemLists.clear();
							BaseUntil.SlHoemLists.addAll(data);
							LogUtils.i("------保存的json数据--------------->" + BaseUntil.SlHoemLists.toString());
							notifyDataSetChanged();

							// The existing _User object is referenced by id without being fetched.
							// Only xld_data is set, and saveInBackground uploads it
							// asynchronously.
							AVObject avObject_led = AVObject.createWithoutData("_User", MyApplication.getObjectId());
							avObject_led.put("xld_data", ToolUtli.getListToString(WhichDevice));
							avObject_led.saveInBackground();
						}
					}

					@Override
					public void onResetClick(View v, Button resetText) {
						if (item.isUpdate()) {
							new Reset_dialog((Activity) context, R.string.Reset_settings, R.string.Are_you_sure_you_want_to_reset_the_reset, new Reset_dialog.OnResetListener() {


								@Override
								public void onOK() {
									LogUtils.i(TAG + "发送复位命令ip：:" + item.getAddress());
									LogUtils.i(TAG + "发送复位命令chanpinCode:" + item.getChanpingCode());
									LogUtils.i(TAG + "发送复位命令WhichDevice:" + WhichDevice);
									// After the reset command is sent, the row is marked as a
									// placeholder (count -1) with no data (update false) until it
									// reports again.
									SendDcPumpAndEggsXorByte.sendResetCmd(item.getAddress(), item.getChanpingCode(), WhichDevice);
									item.setCount(-1);
									item.setUpdate(false);
									notifyDataSetChanged();
									ToastUtils.showToast(context, context.getResources().getString(R.string.Is_reset_please_later), Toast.LENGTH_LONG);
								}

								@Override
								public void oncancel() {
								}

							}).showDialogWindow();
						} else {
							ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
						}
					}

					@Override
					public void onEditButtonClick(View v) {
						if (item.isUpdate()) {
							// mListener must already be set through setmListener.
							mListener.EditButtonClick(item, position);
						} else {
							ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
						}
					}
				});
				listMenuPopup.showPopupWindow(v);
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mItemClickListener must already be set through setOnItemClickListener.
				mItemClickListener.onItemClick(position);
			}
		});

	}

	@Override
	public int getItemCount() {
		return BaseUntil.SlHoemLists.size();
	}

	public void setmListener(onEditButtonClickListener mListener) {
		this.mListener = mListener;
	}

	public interface onEditButtonClickListener {
		void EditButtonClick(SmartLinkClass item, int position);
	}

	public void setOnItemClickListener(ItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	public interface ItemClickListener {
		void onItemClick(int pos);
	}

	/**
	 * The views are filled in by onCreateViewHolder. A divider holder leaves them null.
	 */
	public class HolderView extends RecyclerView.ViewHolder {
		public HolderView(View itemView) {
			super(itemView);
		}

		TextView NameText;
		ImageView colorImage;
		Button SetBt;
	}
}
