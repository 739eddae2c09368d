package com.fendeno.aquarium.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fendeno.R;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.aquarium.tool.ComparatorUtlis;
import com.fendeno.utlis.LogUtils;

import java.util.ArrayList;

/**
 * ListView adapter for one pump's manual dosing time points. It edits the entries in place and
 * reports the whole list through OnOffListener.
 */
public class ManualDataAdapter extends BaseAdapter {

	private  ArrayList<AqariumManualClass> ManualDataList ;
	private AqariumClass ac;
	private Context context;
	private LayoutInflater inflater;

	private OnOffListener mListener;
	public ManualDataAdapter(AqariumClass ac, Context context, OnOffListener mListener) {
		this.ac=ac;
		// Both the constructor and the setter pass the list through ComparatorUtlis.Comparator, so
		// row order always comes from it.
		this.ManualDataList = ComparatorUtlis.Comparator(ac.getAqariumManual());
		this.mListener = mListener;
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	/**
	 * Neither setter refreshes the view. The caller must call notifyDataSetChanged.
	 */
	public void setAc(AqariumClass ac) {
		this.ac = ac;
	}
	public void setManualDataList(ArrayList<AqariumManualClass> ManualDataList) {
		this.ManualDataList = ComparatorUtlis.Comparator(ManualDataList);
	}

	@Override
	public int getCount() {
		// Only entries with on_off 0 or 1 are counted, yet getView indexes the full list by
		// position. Entries with other values must therefore sit after all counted ones.
		int length=0;
		for(int i=0;i<ManualDataList.size();i++){
			AqariumManualClass mc = ManualDataList.get(i);
			if(mc.getOn_off()==1||mc.getOn_off()==0){
				length+=1;
			}
		}
		LogUtils.i("---------------ManualDataAdapter-------------------------------->"+"length="+length);

		return length;
	}

	@Override
	public Object getItem(int position) {
		return ManualDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			//引入布局
			convertView=inflater.inflate(R.layout.aq_manual_data_item,null);
			holder=new ViewHolder();

			holder.colorImage= convertView.findViewById(R.id.ManualSwitch);
			holder.ManualTime=  convertView.findViewById(R.id.ManualTimeText);
			holder.ManualAmount= convertView.findViewById(R.id.ManualAmountText);
			//得到converView中标记，对holder进行存储
			convertView.setTag(holder);
		}else{
			//若存在convertView
			holder=(ViewHolder) convertView.getTag();
		}
		//进行赋值
		AqariumManualClass item = ManualDataList.get(position);
		//判断滴定泵处于手动还是定时
		if(   ac.getOperationMode() == 0) {
			// In mode 1 the switch is disabled, so the click handler below only runs in mode 0.
			holder.colorImage.setEnabled(true);
			holder.ManualTime.setTextColor(Color.WHITE);
			holder.ManualAmount.setTextColor(Color.WHITE);
			holder.colorImage.setAlpha(1f);

		}else if(  ac.getOperationMode() == 1){
			//不是手动状态（定时状态）
			holder.colorImage.setEnabled(false);
			holder.ManualTime.setTextColor(Color.GRAY);
			holder.ManualAmount.setTextColor(Color.GRAY);
			holder.colorImage.setAlpha(0.5f);
		}
		if(item.getOn_off()==1&&ac.getOperationMode()==0){
			holder.colorImage.setImageResource(R.drawable.signbac);
			holder.ManualTime.setTextColor(Color.WHITE);
			holder.ManualAmount.setTextColor(Color.WHITE);
		}else if(item.getOn_off()==0){//手动时间点为关

			holder.colorImage.setImageResource(R.drawable.nonentitysignbac);
			holder.ManualTime.setTextColor(Color.GRAY);
			holder.ManualAmount.setTextColor(Color.GRAY);

		}
		Log.e("data",item.getManualHour()+"hour"+item.getManualMinute()+"minute"+item.getManualAddAmount());
		// Hour, minute and amount are numeric strings. A non-numeric value throws here.
		holder.ManualTime.setText(format2LenStr(Integer.parseInt(item.getManualHour()) ) + ":" + format2LenStr(Integer.parseInt(item.getManualMinute())));
		holder.ManualAmount.setText(item.getManualAddAmount() + "mL");

		holder.colorImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning a point off is always allowed. Turning one on is refused when another
				// enabled point has the same minute of day.
				if(item.getOn_off()==1){
					item.setOn_off(0);
				}else if(item.getOn_off()==0){
					// Minutes since midnight; 8:30 gives 510.
					int truetime=Integer.parseInt(item.getManualHour())*60+Integer.parseInt(item.getManualMinute());
					boolean isIn=false;
					for(int i=0;i<ManualDataList.size();i++){
						// Inside this loop, ac is the list entry and not the field.
						AqariumManualClass ac = ManualDataList.get(i);
						int falsetime=Integer.parseInt(ac.getManualHour())*60+Integer.parseInt(ac.getManualMinute());
						if (truetime == falsetime&&ac.getOn_off()==1) {
							isIn=true;
						}
					}
					if(isIn){
						Toast toast = Toast.makeText(context, context.getResources().getString(R.string.The_time_already_exists), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER,0,0);
						toast.show();
						return;
					}
					item.setOn_off(1);
				}
				// The listener receives the full list, including the changed entry. This adapter
				// does not redraw itself here.
				mListener.onOff(ManualDataList);
			}
		});

		return convertView;
	}
	class ViewHolder {
		ImageButton colorImage;
		TextView ManualTime;
		TextView ManualAmount;
	}

	public static String format2LenStr(int num) {
		return (num < 10) ? ("0" + num) : String.valueOf(num);
	}

	public interface OnOffListener {
		public void onOff(ArrayList<AqariumManualClass> ManualData);
	}
}
