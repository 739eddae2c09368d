/*
 * Backs a list of A200 LED types with ChoiceView rows and marks the one saved as selected. Each
 * getView reads the JSON stored under nameID in the given SharedPreferences, parses it into a
 * LedTypeA200 and compares LED names. The matching row is checked and tinted; every other row is
 * unchecked with white text, and so is every row when nothing is stored.
 */
package com.fendeno.led.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.fendeno.led.entiny.LedTypeA200;
import com.fendeno.utlis.LogUtils;
import com.fendeno.view.ChoiceView;

import java.util.List;

public class A200Adapter extends BaseAdapter {
	private List<LedTypeA200> data;
	
	private static String TAG = "LEDListAdapter";
	private Context context;
	private SharedPreferences sp = null;
	private String nameID = null;
	
	public A200Adapter(Context context,List<LedTypeA200> data,SharedPreferences sp,String nameID){
		this.context = context;
		this.data = data;
		this.sp = sp;
		this.nameID = nameID;
		LogUtils.i("设备数据："+data.toString());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so they do not stay with an item when the data changes.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChoiceView view;
		if(convertView == null) {
			view = new ChoiceView(context);
		}else {
			view = (ChoiceView) convertView;
		}
		view.setText(data.get(position).getLedName());
		Gson gson = new Gson();
		// Read and parsed on every call, so a selection newly saved under nameID shows once the
		// list rebinds.
		String dataStr = sp.getString(nameID,null);
		LogUtils.i("---------A200Adapter----------------->dataStr="+dataStr);
		if (dataStr != null){
			LedTypeA200 baseDataBean = gson.fromJson(dataStr,LedTypeA200.class);
			if (data.get(position).getLedName().equals(baseDataBean.getLedName())){
				view.setChecked(true);
				view.setTextColorRGB(240,175,88);
			}else {
				view.setChecked(false);
				view.setTextColor(context.getResources().getColor(android.R.color.white));
			}
		}else {
			view.setChecked(false);
			view.setTextColor(context.getResources().getColor(android.R.color.white));
		}
		LogUtils.i("json"+data.get(position).getLedName());
		return view;
	}
}
