/*
 * Binds the shared BaseUntil.LEDHoemList of LED devices into RecyclerView rows. Each row shows a
 * color swatch or a sync badge, a two-tone name and a settings button that opens an LEDMenuPopup.
 * getItemCount rebuilds mCodeList, and onBindViewHolder uses a code's index in that list to pick
 * each row's badge color. Popup actions start Wi-Fi setup, send a find command over
 * BaseUntil.baseSocket, or forward edits to the registered listener. Delete removes the entry from
 * the JSON list in SharedPreferences, refreshes the shared list and pushes it to the cloud user
 * record.
 */
package com.fendeno.led.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fendeno.R;
import com.fendeno.WifiActivity;
import com.fendeno.led.LEDMainActivity;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.led.view.Pupop.LEDMenuPopup;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LEDListAdapter extends RecyclerView.Adapter<LEDListAdapter.HolderView> {
	

	private static String TAG = "LEDListAdapter";
	
	private Context context;
	
	private onEditButtonClickListener mListener;
	private ItemClickListener mItemClickListener;

	private LayoutInflater inflater;
	private View view;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;

	/**
	 * Read from the "LEDsync" preference on each bind; the find action reads this field at click
	 * time, so it holds the value from the latest bind of any row.
	 */
	private boolean syncTag;

	/**
	 * Distinct product codes in order of first appearance, rebuilt by getItemCount; a code's index
	 * selects its sync badge color.
	 */
	private List<String> mCodeList = new ArrayList<>();

	public LEDListAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		sp = context.getSharedPreferences("name",Context.MODE_PRIVATE);
		ed = sp.edit();
	}

	@NonNull
	@Override
	public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		HolderView holderView;
		// Any type but -1 gets a full device row; -1 gets the division layout, and that holder's
		// view fields stay null.
		if (viewType != -1) {
			view = inflater.inflate(R.layout.led_list_itme,null);
			holderView = new HolderView(view);
			holderView.colorImage = (ImageView) view.findViewById(R.id.LEDColorImage);
			holderView.NameText = (TextView) view.findViewById(R.id.LEDNameText);
			holderView.SetBt = (Button) view.findViewById(R.id.LEDSetBt);
			holderView.LEDColorleft = (ImageView) view.findViewById(R.id.LEDColorleft);

			view.setTag(holderView);
		} else {
			View divisionView = inflater.inflate(R.layout.filter_division_layout,parent,false);
			holderView = new HolderView(divisionView);
			divisionView.setTag(holderView);
		}
		
		return holderView;
	}

	@Override
	public void onBindViewHolder(@NonNull final HolderView holder, final int position) {
		final LEDTarget Lt = BaseUntil.LEDHoemList.get(position);
		syncTag = sp.getBoolean("LEDsync",false);
		// Clears any background left by a recycled row before a branch below sets a new one; a
		// count of exactly 0 takes neither branch, so only this reset applies.
		holder.colorImage.setBackgroundResource(0);
		if (Lt.getCount() > 0) {
			// The color is stored as a decimal integer string, and "0" or empty means none. A
			// value that Integer.parseInt rejects is caught and replaced by a fixed fallback
			// color.
			if (!Lt.getColor().equals("0")&&!Lt.getColor().equals("")){
				holder.colorImage.setImageResource(R.drawable.aquarium_signbac_black);
				try {
					LogUtils.i("----------readLocalData--------------------->适配器中的颜色："
							+ ToolUtli.toHexEncoding(Integer.parseInt(Lt.getColor())));
					holder.colorImage.setBackgroundColor(Integer.parseInt(Lt.getColor()));
				} catch (Exception e){
					holder.colorImage.setBackgroundColor(Color.parseColor("#FFA500"));
				}
			} else {
				holder.colorImage.setImageResource(R.drawable.signbac);
			}

			// In sync mode the badge replaces the swatch. Example: codes A, B, A give mCodeList
			// [A, B], so both A rows get ImageBackColor[0] and the B row gets ImageBackColor[1]; a
			// code that is not found keeps index 0.
			if (syncTag){
				holder.LEDColorleft.setImageResource(R.drawable.ic_sync_angle_open);
				int colorIndex = 0;
				for (int i = 0;i<mCodeList.size();i++){
					if (  mCodeList.get(i).equals(Lt.getChanpingCode())){
						colorIndex = i;
					}
				}
				ToolUtli.setImageViewColor( holder.LEDColorleft, ToolUtli.ImageBackColor[colorIndex]);
				holder.LEDColorleft.setVisibility(View.VISIBLE);
				holder.colorImage.setVisibility(View.GONE);
			} else {
				holder.LEDColorleft.setImageResource(R.drawable.ic_sync_angle_close);
				holder.LEDColorleft.setVisibility(View.GONE);
				holder.colorImage.setVisibility(View.VISIBLE);
			}
		} else if (Lt.getCount() < 0){
			holder.LEDColorleft.setImageResource(R.drawable.ic_sync_angle_close);
			holder.LEDColorleft.setVisibility(View.GONE);
			holder.colorImage.setVisibility(View.VISIBLE);
			holder.colorImage.setBackgroundColor(Color.parseColor("#272835"));
			holder.colorImage.setImageResource(R.drawable.nonentitysignbac);
		}

		// The custom name wins over the facility name. Text before the last underscore is white
		// and the rest gray, so "Tank_01" shows "Tank" in white and "_01" in gray. The name needs
		// an underscore, because lastIndexOf's result is used as a span bound.
		if (Lt.getChangeName() == null){
			SpannableString sString = new SpannableString(Lt.getFacilityName());
			sString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, Lt.getFacilityName().lastIndexOf("_"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sString.setSpan(new ForegroundColorSpan(Color.GRAY), Lt.getFacilityName().lastIndexOf("_"), Lt.getFacilityName().length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.NameText.setText(sString);
		}else {
			SpannableString sString = new SpannableString(Lt.getChangeName());
			sString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, Lt.getChangeName().lastIndexOf("_"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sString.setSpan(new ForegroundColorSpan(Color.GRAY), Lt.getChangeName().lastIndexOf("_"), Lt.getChangeName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.NameText.setText(sString);
		}
		holder.SetBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LEDMenuPopup popup = new LEDMenuPopup((Activity) context);
				popup.setFacilityWifiState(Lt.getFacilityWifiState());
				popup.setOnCommentPopupClickListener(new LEDMenuPopup.OnCommentPopupClickListener() {
					@Override
					public void onWifiClick(View popupView) {
						// Wi-Fi setup needs data access and starts only when the device's Wi-Fi
						// state is 0. The product code is stored in the static
						// LEDMainActivity.LEDAPPOINTTYPE before WifiActivity is launched.
						if (Lt.isIsUpdate()) {
							if (Lt.getFacilityWifiState() == 0) {
								LEDMainActivity.LEDAPPOINTTYPE = Lt.getChanpingCode();
								Intent intent = new Intent(context, WifiActivity.class);
								intent.putExtra(BaseUntil.HomeToActivity, 0);
								context.startActivity(intent);
							}
						}else {
							ToastUtils.showToastLong(context,context.getResources().getString(R.string.No_access_to_data));
						}
					}

					@Override
					public void onFindClick(View popupView) {
						// Wraps the product code in a fixed prefix and suffix, then encodes it
						// with BaseMethods.senddatacode. Both log lines run before the
						// absent-device check.
						String senddatastr = "EE0006" + Lt.getChanpingCode() + "0ACC";
						LogUtils.i(TAG + "---------发送的命令-------------->" + Lt.getChanpingCode());
						LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(BaseMethods.senddatacode(senddatastr)));
						if (Lt.getCount() < 0){
							return;
						}
						// Sync mode broadcasts to the whole local network instead of sending to
						// this device's address only.
						if (syncTag){
							BaseUntil.baseSocket.sendData(BaseMethods.senddatacode(senddatastr),"255.255.255.255");
						}else {
							BaseUntil.baseSocket.sendData(BaseMethods.senddatacode(senddatastr), Lt.getAddress());
						}

					}

					@Override
					public void onEditButtonClick(View popupView) {
						if (Lt.isIsUpdate()){
							// mListener must be set through setmListener before this click.
							mListener.EditButtonClick(Lt,position);
						}else {
							ToastUtils.showToastLong(context,context.getResources().getString(R.string.No_access_to_data));
						}
					}

					@Override
					public void onDeleteClick(View popupView) {
						// Nothing happens when no list is stored under the user device name plus
						// "LEDTarget".
						String baseDataBeanJson = sp.getString(MyApplication.getUserDeviceName()+"LEDTarget",null);
						if (baseDataBeanJson != null){
							LogUtils.e("---------------------->position="+position);
							Gson gson = new Gson();
							Type listType = new TypeToken<List<LEDTarget>>() {
							}.getType();
							List<LEDTarget> deviceInformante = gson.fromJson(baseDataBeanJson,listType);

							// Removes by the position captured when the row was bound, so the
							// stored list and BaseUntil.LEDHoemList are expected to share the same
							// order.
							deviceInformante.remove(position);

							String bds = gson.toJson(deviceInformante);
							ed.putString(MyApplication.getUserDeviceName()+"LEDTarget",bds);
							// commit writes synchronously, so the preference is saved before the
							// shared list is replaced and the rows rebound.
							ed.commit();
							BaseUntil.LEDHoemList.clear();
							BaseUntil.LEDHoemList.addAll(deviceInformante);
							LEDListAdapter.this.notifyDataSetChanged();

							// Then saves ToolUtli.getListToString(0) as "led_data" on the current
							// "_User" record, in the background and without a callback.
							AVObject avObject = AVObject.createWithoutData("_User",MyApplication.getObjectId());
							avObject.put("led_data",ToolUtli.getListToString(0));
							avObject.saveInBackground();
						}
					}
				});
				popup.showPopupWindow(v);
			}
		});

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mItemClickListener must be set through setOnItemClickListener before any row is
				// tapped.
				mItemClickListener.onItemClick(position);
			}
		});


	}

	@Override
	public int getItemCount() {
		// Rebuilds mCodeList on every call. Each code is appended only if no entry equals it, so
		// duplicates collapse and first-seen order is kept for bind to read afterwards.
		mCodeList.clear();
		for (int i = 0;i<BaseUntil.LEDHoemList.size();i++){
			String chanpingCode = BaseUntil.LEDHoemList.get(i).getChanpingCode();
			LogUtils.i(TAG + "------------------>LEDListAdapter:"+chanpingCode);

			if (mCodeList.size() != 0){
				for (int j = 0; j < mCodeList.size(); j++){
					if (!mCodeList.contains(chanpingCode)){
						LogUtils.i(TAG + "------A------------>LEDListAdapter:" + mCodeList.get(j));
						mCodeList.add(chanpingCode);
						break;
					}else {
						LogUtils.i(TAG + "------B------------>LEDListAdapter:" + mCodeList.get(j));
					}
				}
			}else {
				mCodeList.add(chanpingCode);
			}
		}
		LogUtils.i(TAG + "------------------>LEDListAdapter:" + BaseUntil.LEDHoemList.size());
		LogUtils.i(TAG + "------------------>LEDListAdapter:" + mCodeList.size());


		return BaseUntil.LEDHoemList.size();
	}
	
	
	public class HolderView extends RecyclerView.ViewHolder {

		ImageView colorImage;
		TextView NameText;
		Button SetBt;
		ImageView LEDColorleft;
		public HolderView(@NonNull View itemView) {
			super(itemView);
		}
	}
	
    public interface onEditButtonClickListener { 
        void EditButtonClick(LEDTarget Ld, int position);
    }  
    
    public void setmListener(onEditButtonClickListener listener) {  
        this.mListener = listener;  
    }

	public void setOnItemClickListener(ItemClickListener listener){
    	this.mItemClickListener = listener;
	}

	public interface ItemClickListener{
    	void onItemClick(int position);
	}

}
