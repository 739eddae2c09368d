/*
 * Feeds an ExpandableListView with groups of ProductBean, each holding a list of child items whose
 * YB_name is the child row's text. Counts and lookups index straight into the list given to the
 * constructor, and group and child ids are simply their positions. Both view methods inflate a new
 * layout on every call instead of reusing convertView, hide the divider line, and the group view
 * swaps its arrow icon by expanded state.
 */
package com.fendeno.aquarium.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.aquarium.entiny.ProductBean;
import com.fendeno.aquarium.entiny.WaterBean;
import com.fendeno.utlis.BaseMethods;

import java.util.List;

public class ProductAdapter extends BaseExpandableListAdapter{

	/**
	 * 数据源
	 */
	private List<ProductBean> mList = null;
	private Context context;

	public ProductAdapter(List<ProductBean> mList, Context context) {
		super();
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's own list, taken fresh from the ProductBean on
		// each call.
		return mList.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		// A new group view is inflated on each call, so convertView is never reused.
		convertView = View.inflate(context,R.layout.readingbookgroup, null);
		TextView name = (TextView)convertView.findViewById(R.id.group);
		ImageView arrow = (ImageView)convertView.findViewById(R.id.jiantou);
		View line = convertView.findViewById(R.id.view_line);

		line.setVisibility(View.GONE);
		// Group titles always use the fixed colour #e8a94f.
		name.setTextColor(Color.parseColor("#e8a94f"));
		name.setText(mList.get(groupPosition).getName());
		//图标的显示
		if (isExpanded) {
			arrow.setBackgroundResource(R.drawable.readingup);
		}else {
			arrow.setBackgroundResource(R.drawable.readingdown);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {

		convertView = View.inflate(context,R.layout.readingbookchild, null);
		TextView name = (TextView)convertView.findViewById(R.id.child);
		View line = convertView.findViewById(R.id.view_line_child);
		line.setVisibility(View.GONE);
		// The language code comes from BaseMethods.isLanguage, and both branches set the child
		// text from YB_name.
		int language = BaseMethods.isLanguage(context);
		if(language==1
				||language==2||language==3){
			name.setText((mList.get(groupPosition).getList().get(childPosition)).getYB_name());
		}else {
			name.setText((mList.get(groupPosition).getList().get(childPosition)).getYB_name());
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
