/*
 * Shows one row per LED channel with its name, color label, percentage text and SeekBar, sized
 * from the height passed to the constructor. editType and ZP4000Type, set before binding, decide
 * which rows are enabled and how faded they look. With ZP4000Type false, rows from position 2 on
 * are always disabled. Slider changes update the row text, write the user's progress into the
 * bound LEDChannelValues and report to the LEDSeekBarListener. That listener also receives text
 * taps and the end of each drag.
 */
package com.fendeno.led.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.led.entiny.LEDChannelValues;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToolUtli;

import java.util.List;

public class LEDMainAdapter extends RecyclerView.Adapter<LEDMainAdapter.LEDMainHolder> {

	public List<LEDChannelValues> data;

	public Context context;
	private LayoutInflater mInflater;
	/**
	 * Both flags are read only during binding, so rows reflect a change after a rebind.
	 */
	private boolean editType = false;
	private boolean ZP4000Type = true;
	public LEDSeekBarListener onLEDSeekBarListener;

	private View view;
	private int hight = 0;

	public LEDMainAdapter(Context context, List<LEDChannelValues> data,int hight) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		LogUtils.i("----------控件的高度大小------------LEDMainAdapter--------->hight:"+hight);
		// Keeps two thirds of the given height minus 95dp, dividing first. Example: 1800 gives
		// 1800 / 9 * 6 = 1200, then the pixel value of 95dp is subtracted.
		this.hight = hight / 9 * 6 - ToolUtli.dip2px(context,95);
		LogUtils.i("----------控件的高度大小------------LEDMainAdapter--------->hight:"+hight/4);
	}


	@Override
	public void onBindViewHolder(final LEDMainHolder holder, final int position) {
		final LEDChannelValues values = data.get(position);
		// On tablets the usable height is divided by BaseUntil.SEEKBAR_PROGRESS; on phones it is
		// split into four rows.
		if (ToolUtli.isPad(context)){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.Blayout.getLayoutParams();
			layoutParams.height = hight / BaseUntil.SEEKBAR_PROGRESS;
			holder.Blayout.setLayoutParams(layoutParams);
		}else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.Blayout.getLayoutParams();
			layoutParams.height = hight / 4;
			holder.Blayout.setLayoutParams(layoutParams);
		}

		holder.seekBar.setEnabled(editType);
		holder.seekBarText.setEnabled(editType);
		if (editType){
			holder.channelText.setTextColor(Color.WHITE);
			holder.seekBarText.setTextColor(Color.WHITE);
			holder.seekBar.setAlpha((float) 1.0);
			holder.channelText.setAlpha((float) 1.0);
			holder.seekBarText.setAlpha((float) 1.0);
		}else {
			holder.channelText.setTextColor(Color.GRAY);
			holder.seekBarText.setTextColor(Color.GRAY);
			// When not editing, rows are half transparent. Positions 2 and up drop to 0.2 when
			// ZP4000Type is false.
			float alpha = (ZP4000Type ||  position < 2)? (float) 0.5 : (float) 0.2;
			holder.seekBar.setAlpha(alpha);
			holder.seekBarText.setAlpha(alpha);
			holder.channelText.setAlpha(alpha);
		}
		// Applied last and regardless of editType, so it overrides the branch above: without
		// ZP4000Type, only positions 0 and 1 stay usable.
		if ( !ZP4000Type && position >= 2){
			holder.channelText.setTextColor(Color.GRAY);
			holder.seekBarText.setTextColor(Color.GRAY);
			holder.seekBar.setAlpha((float) 0.1);
			holder.seekBarText.setAlpha((float) 0.2);
			holder.channelText.setAlpha((float) 0.2);
			holder.seekBar.setEnabled(false);
			holder.seekBarText.setEnabled(false);
		}

		holder.channelText.setText(data.get(position).getChannel());
		holder.seekBarText.setText(data.get(position).getSeekBerProgress()+"%");
		// setProgress reports fromUser false, so any listener call it triggers never writes into a
		// model item.
		holder.seekBar.setProgress(data.get(position).getSeekBerProgress());
		holder.TXTColor.setText(data.get(position).getChannelColor());
		holder.seekBarText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Called without a null check, so onLEDSeekBarListener must be set before text
				// taps.
				onLEDSeekBarListener.onTextListener(v,holder.seekBar,holder.seekBarText,values);
			}
		});
		holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				LogUtils.i("-----------UpdateSeekBarDate---------------->停止滑动");
				// At the end of a drag the listener gets UpdateSeekBarDate first, then
				// StartSeekBar, both with this row's values.
				onLEDSeekBarListener.UpdateSeekBarDate(values);
				
				onLEDSeekBarListener.StartSeekBar(values);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags store the progress in values; programmatic changes just refresh
				// the percentage text.
				if (onLEDSeekBarListener != null){
					LogUtils.i("------------拖动条进度改变的时候调用------------------>");
					holder.seekBarText.setText(seekBar.getProgress() + "%");
					if (fromUser) {
						values.setSeekBerProgress(seekBar.getProgress());
					}
					onLEDSeekBarListener.onProgressChanged(fromUser);
				}
			}
		});
		
	}

	public void setEditType(boolean ED){
		this.editType = ED;
	}

	public void setZP4000Type(boolean type){
		this.ZP4000Type  = type;
	}

	@Override
	public int getItemCount() {
		return  data.size();
	}

	@Override
	public LEDMainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Type -1 gets the division layout, and its holder's view fields stay null.
		if (viewType != -1) {
			view = mInflater.inflate(R.layout.led_main_item,parent,false);
			LEDMainHolder holder = new LEDMainHolder(view);
			holder.channelText = (TextView) view.findViewById(R.id.channelText);
			holder.seekBarText = (TextView) view.findViewById(R.id.SeekBarText);
			holder.TXTColor = (TextView) view.findViewById(R.id.TXTColor);
			holder.seekBar = (SeekBar) view.findViewById(R.id.SeekBarchannelText);
			holder.Blayout = (LinearLayout) view.findViewById(R.id.LEDAlayout);
			return holder;
		}
		View divisionView = mInflater.inflate(R.layout.filter_division_layout,parent,false);
		return new LEDMainHolder(divisionView);
	}
	
	class LEDMainHolder extends RecyclerView.ViewHolder {
		TextView channelText;
		TextView seekBarText;
		TextView TXTColor;
		SeekBar seekBar;
		LinearLayout Blayout;
		public LEDMainHolder(View itemView) {
			super(itemView);
		}
		
	}
	public void setLEDSeekBarListener(LEDSeekBarListener LSL){
		this.onLEDSeekBarListener  = LSL;
	}
	//定义Adapter与Activity之间的回调接口
	public interface LEDSeekBarListener {
		void onTextListener(View view, SeekBar seekBar, TextView seekBarText, LEDChannelValues Lcv);
		void UpdateSeekBarDate(LEDChannelValues Lcv);
		void StartSeekBar(LEDChannelValues Lcv);
		void onProgressChanged(boolean fromUser);
	}
	
}
