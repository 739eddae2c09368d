/*
 * Turns a list of Item objects into centred TextView cells. getView reads each Item's text and
 * select flag, and the two bulk methods rewrite every flag in the shared list, then call
 * notifyDataSetChanged so the cells redraw.
 */
package com.fendeno.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.aquarium.entiny.Item;

import java.util.ArrayList;

/**
 * The dosing calendar's day grid: one cell per Item, showing its text, with selected days in the
 * highlight colour. The list is held as given, so selections made here are the caller's.
 */
public class MyAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Item> datas;

	public MyAdapter(Context context, ArrayList<Item> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so if the list is reordered an id follows the slot, not
		// the Item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Gravity, padding and size are set only on a new view; a recycled TextView already has
		// them, so only its text and colours are reset below.
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, 30, 0, 30);
			textView.setTextSize(18);
		}
		Item item = datas.get(position);
		textView.setText(item.getItemText());
		// 选中的日期高亮
		if (item.isSelect()) {
			// Both branches set the background and the text colour, so a recycled cell that last
			// showed a selected day never keeps the highlight.
			textView.setBackgroundResource(R.color.lxaq_bg_one);
			textView.setTextColor(context.getResources().getColor(R.color.withe));
		} else {
			textView.setBackgroundResource(R.color.lxaq_bg);
			textView.setTextColor(context.getResources().getColor(R.color.hint_text_colorCC));
		}
		return textView;
	}

	/**
	 * 全选
	 */
	public void SetCheckAll() {
		for (Item item : datas) {
			item.setSelect(true);
		}
		// The flags change in the caller's list at once; this call makes the visible cells pick up
		// the new colours.
		notifyDataSetChanged();
	}

	/**
	 * 全不选
	 */
	public void UnselectAll() {
		for (Item item : datas) {
			item.setSelect(false);
		}
		notifyDataSetChanged();
	}
}
