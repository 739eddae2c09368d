/*
 * Feeds an expandable list from a list of Recommend entries: each entry becomes a group row
 * showing its name and an up or down arrow, and each element of its getDate() list becomes a child
 * row showing its barcode name. Counts, items and views are all read straight from the list on
 * each call, so the list and every entry's date list must be non-null. Each row view is inflated
 * anew on every call.
 */
package com.fendeno.led.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.led.entiny.Recommend;
import com.fendeno.led.entiny.RecommendDate;

import java.util.List;

public class RecommendAdpter extends BaseExpandableListAdapter{

	
	private List<Recommend> list;
	private Context context;
	
	/**
	 * The list is kept by reference, so changes to it show after the list view refreshes.
	 */
	public RecommendAdpter(Context context,List<Recommend> _list){
		this.list = _list;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group's child count is the size of that entry's date list.
		return list.get(groupPosition).getDate().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getDate().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the child position, so the first child of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = View.inflate(context, R.layout.readingbookgroup, null);
		TextView tv = (TextView)v.findViewById(R.id.group);
		ImageView iv = (ImageView)v.findViewById(R.id.jiantou);
		tv.setText(list.get(groupPosition).getName());
		// The arrow shows readingup while the group is open and readingdown while it is closed.
		if(isExpanded){//展开
			iv.setBackgroundResource(R.drawable.readingup);
		}else{
			iv.setBackgroundResource(R.drawable.readingdown);
		}
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = View.inflate(context, R.layout.readingbookchild, null);
		TextView tv = (TextView)v.findViewById(R.id.child);
		RecommendDate date = list.get(groupPosition).getDate().get(childPosition);
		tv.setText(date.getBarcodeName());
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
