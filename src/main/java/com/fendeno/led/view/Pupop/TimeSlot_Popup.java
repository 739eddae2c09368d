/*
 * Shows a dialog with hour and minute wheels that picks one time slot of a daily light schedule
 * and reports it as a start minute and a duration. Page 0 lets the user pick both start and end
 * freely. Pages 1 to 4 fix the start, show it as text, and limit the end wheels to the span from
 * that start up to the first record's start time, wrapping past midnight when needed. The
 * constructor sets all state, builds the wheels and wires their listeners. The OK button turns the
 * chosen end back into minutes and calls the listener.
 */
package com.fendeno.led.view.Pupop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.utlis.LogUtils;
import com.fendeno.view.Popup.view.BaseDialogWindow;
import com.fendeno.view.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimeSlot_Popup extends BaseDialogWindow implements View.OnClickListener{
	private TextView algae_title;
	private WheelPicker picker_startHour;
	private WheelPicker picker_startMinute;
	private WheelPicker picker_endHour;
	private WheelPicker picker_endMinute;
	private LinearLayout Start_algae_Layout;
	private TextView TimesText;
	private float version = 0.0f;
	private String LEDType ="";
	//根据起始时间和持续时间 过滤小时和分钟时间
	private int HourPos=0;
	/**
	 * Both are minutes of the day: timeFirst is the first record's start, which bounds the end
	 * wheels on pages 1 to 4; timeStart is this slot's start and is reduced below 1440 in
	 * initPickerView.
	 */
	private int timeFirst,timeStart;
	/**
	 * Current duration in minutes; timeStart plus this value gives the end time preselected on the
	 * wheels.
	 */
	private int timesRange;
	/**
	 * The filtered lists behind the end wheels on pages 1 to 4; the minute list is rebuilt
	 * whenever the end hour changes.
	 */
	private ArrayList<String> MergeHourArray,MergeMinutArray;
	private Context context;
    /**
     * Index of the schedule row being edited; 0 uses free start and end wheels, 1 to 4 use the
     * filtered end wheels, and it also picks the title from titleArray.
     */
    private int pagePos;
	private OnTimeSlotPickListener mlistener;;
	/**
	 * Full lists "00" to "23" and "00" to "59", so on these lists a wheel position equals the hour
	 * or minute it shows.
	 */
	private List<String> hourArray  =new ArrayList<>(), minutArray = new ArrayList<>();
	public interface OnTimeSlotPickListener{

		/**
		 * timeRange is the duration in minutes, 0 to 1439; baseMinutes is the start minute of the
		 * day.
		 */
		void onTimeSlotPickCompleted(int timeRange,int baseMinutes);

	}
	/** 版本问题导致得模式选择时间是否联动  */
	private boolean isUse=false;
	
	public TimeSlot_Popup(Activity context, String version, String type, int firstTime, int otherTimePos, int startTime,int timeRange ,OnTimeSlotPickListener l) {
		super(context);
		this.context = context;
		this.mlistener = l;
		this.timeFirst = firstTime;
		this.timeStart = startTime;
		this.timesRange = timeRange;
		pagePos = otherTimePos;
		LEDType = type;
		// Float.valueOf throws on a null or non-numeric version, and type.equals throws on a null
		// type.
		this.version = Float.valueOf(version);
		//LED 版本低于1.8  联动模式时选择关火时间不会联动展开所有
		if(type.equals("LED") && this.version < 1.8f) {
			// When set, the wheel listeners push the end hour one step forward whenever it lands
			// on the start hour.
			isUse = true;
		} else if(type.equals("A200") && this.version < 1.0f) { //A200 版本低于1.0
			isUse = true;
		} else if(type.equals("ZLB") && this.version < 0.0f) { // ZLB 版本低于0.0
			isUse = true;
		} else if(type.equals("ZGD") && this.version < 1.8f) { // ZGD 版本低于1.8
			isUse = true;
		}
		
		LogUtils.i("------initPickerView--------------->timeFirst："+firstTime);
		
		// initView must run after the fields above are set, because it fills the wheels from them.
		initView();
		setabroadEnable(true);
	}
	 

	private void initView() {
		algae_title = (TextView) findViewById(R.id.led_title);
		
		picker_startHour = (WheelPicker)findViewById(R.id.LED_picker_startHour);
		picker_startMinute = (WheelPicker) findViewById(R.id.LED_picker_startMinute);
		picker_endHour = (WheelPicker) findViewById(R.id.LED_picker_endHour);
		picker_endMinute = (WheelPicker) findViewById(R.id.LED_picker_endMinute);

		Start_algae_Layout = (LinearLayout)findViewById(R.id.Start_led_Layout);
		TimesText = (TextView) findViewById(R.id.led_TimesText);
		
		Button LEDset_cancel = (Button) findViewById(R.id.LEDset_cancel);
		Button LEDset_ok = (Button) findViewById(R.id.LEDset_ok);
		
		LEDset_cancel.setOnClickListener(this);
		LEDset_ok.setOnClickListener(this);
		
		initPickerView();
	}
	
	/**
	 * Indexed by pagePos; index 0 matches the title that page 0 sets directly.
	 */
	private int[] titleArray = new int[]{R.string.Set_dawn_working_hours,
			R.string.Set_sunrise_working_hours, R.string.Set_daytime_working_hours,
			R.string.Set_dusk_working_hours, R.string.Set_working_hours_at_night};
	  
	private void initPickerView() {
		//将分钟分隔成 上 下两部分分列“时” --- “分”
		int startTime;
		// End time in minutes, timeStart plus timesRange, e.g. 1380 + 120 = 1500, which wraps to
		// 60 (01:00) below; it is reduced only once, so it assumes a sum under 2880.
		startTime = timeStart + timesRange;
		
		for(int i=0;i<24;i++) {
			hourArray.add(format2LenStr(i));
		}
		for(int j=0;j<60;j++){
			minutArray.add(format2LenStr(j));
		}
		
		if(timeStart >= 1440)
			timeStart -= 1440;
		
		if(startTime>=1440) {
			startTime=startTime-1440;
		}
		
		LogUtils.i("----------initPickerView--------------->pagePos："+pagePos);
		LogUtils.i("----------initPickerView--------------->hourArray："+hourArray);
		LogUtils.i("----------initPickerView--------------->timeStart："+timeStart);
		LogUtils.i("----------initPickerView--------------->startTime："+startTime);
		LogUtils.i("----------initPickerView--------------->minutArray："+minutArray);
		//灯光模板第一条数据模式选择时间
		if(pagePos == 0) {
			
			algae_title.setText(context.getResources().getString(R.string.Set_dawn_working_hours));
		
			picker_startHour.setData((ArrayList<String>) hourArray);
		
			picker_startMinute.setData((ArrayList<String>) minutArray);
			picker_endHour.setData((ArrayList<String>) hourArray);
			picker_endMinute.setData((ArrayList<String>) minutArray);
		
			// Because the lists are full, dividing by 60 and taking the remainder give the
			// positions directly: 90 selects 01 and 30.
			picker_startHour.setSelectedItemPosition(timeStart/60);
			picker_startMinute.setSelectedItemPosition(timeStart%60);
			picker_endHour.setSelectedItemPosition(startTime/60);
			picker_endMinute.setSelectedItemPosition(startTime % 60);
		//第二三四五条数据选择时间(单独显示当前的开始时间（）)ps：第一个时间默认为开始时间
		}else if(pagePos <= 4 && pagePos!= 0){

			algae_title.setText(context.getResources().getString(titleArray[pagePos]));	
			// On these pages the start is fixed, so its wheels are hidden and replaced by the
			// HH:MM text that the end-hour listener later parses.
			Start_algae_Layout.setVisibility(View.GONE);
			TimesText.setVisibility(View.VISIBLE);
			TimesText.setText(String.format(Locale.CHINESE,"%02d", timeStart/60)+":"+ String.format(Locale.CHINESE,"%02d",timeStart % 60));
			picker_startHour.setData((ArrayList<String>) hourArray);
			picker_startMinute.setData((ArrayList<String>) minutArray);
			picker_startHour.setSelectedItemPosition(timeStart/60);
			picker_startMinute.setSelectedItemPosition(timeStart % 60);
			//关火时间联动过滤
			picker_endHour.setData((ArrayList<String>) MergeHourArray());
			// CalculationHourIndex also stores HourPos, which the next two calls rely on, so this
			// order must stay.
			picker_endHour.setSelectedItemPosition(CalculationHourIndex());
			//过滤分钟
			ChangMinuteArray(HourPos);
			picker_endMinute.setSelectedItemPosition(CalculationMinuteIndex(HourPos));
			
		}
		// Listeners are attached only after the lists and selections are set.
		bindEvent();
	}
	/**
	 * 根据两次时间的起始最大范围合并成时间集合 
	 */
	private List<String> MergeHourArray() {
		//获取第一条数据的开始时间，用当前时间进行比较作为结束时间范围
		int startTime = timeStart+timesRange;
		
		//当前选中position
		int s = timeStart/60;
		//起始时间 position
		int eh = timeFirst / 60;
		int em = timeFirst % 60;
		
		LogUtils.i("----------initPickerView--------------->"+("startTime:"+startTime));
		LogUtils.i("----------initPickerView--------------->"+("timeFirst:"+timeFirst));
		
		LogUtils.i("----------initPickerView--------------->"+("s:"+s));
		LogUtils.i("----------initPickerView--------------->"+("eh:"+eh));
		LogUtils.i("----------initPickerView--------------->"+("em:"+em));
		// A new list is built on each call; the minute logic and onClick read this field, not the
		// return value.
		MergeHourArray = new ArrayList<String>();
		
		//结束时间范围:如果当天时间在第一条数据得开始时间之前（不包括同一时间）
			if(timeStart < timeFirst) {
				
				if(em > 0) {

					// Start before first record: e.g. start 330 (05:30) and first 510 (08:30)
					// gives 05 to 08; with first 480 (08:00) the loop below stops at 07.
					for(int i = s; i <= eh; i++) {
						
						MergeHourArray.add(format2LenStr(i));
						
					}
					
				} else {
					
					for(int i = s; i < eh; i++) {
						
						MergeHourArray.add(format2LenStr(i));
						
					}
					
				}
				
				LogUtils.i("----------initPickerView--------------->"+("timeFirst:A"));
				//如果当前时间等于当前时的第一条数据时间或者当前为 每天 的 00:00  以后第一条数据与今天00:00间不进行联动
			} else if(timeStart == timeFirst) {
				
				//如果第一条数据时间为 0:00  则最后关火时间为23
				if(timeFirst == 0) {
					// A first record at 00:00 lets the end run to 23 without wrapping.
					for(int i = s;i<24;i++) {
					
						MergeHourArray.add(format2LenStr(i));
					
					}
				} else {
					for(int i = s; i <= eh; i++) {
					
						MergeHourArray.add(format2LenStr(i));
					
					}
				}
				
				LogUtils.i("----------initPickerView--------------->"+("timeFirst:B"));
				
			} else {
				LogUtils.i("----------initPickerView--------------->"+("timeFirst:C"));
				
				// Start after first record: hours run to 23 and then wrap from 00 up to the first
				// record's hour, e.g. start 20:00 and first 06:30 gives 20 to 23 and then 00 to
				// 06. When both share an hour, that hour appears at both ends.
				for(int i = s;i<24;i++) {
					
					MergeHourArray.add(format2LenStr(i));
				}
				//如果第一条数据为 0：00  则关火时间只能是 00：00 ~ 23:59
				if(timeFirst != 0) {
					for(int i =0;i<=eh;i++) {
				
						MergeHourArray.add(format2LenStr(i));
					
					}
				}
				
			}
		
		LogUtils.i("----------initPickerView--------------->"+("initPickerView()集合:"+MergeHourArray.toString()));
		return MergeHourArray;
	}
	
	
	/**
	 * 计算当前选择的时间在 集合中的所属位置
	 */
	private int CalculationHourIndex() {
		// Uses the end time reduced once below 1440, as in initPickerView.
		int startTime = timeStart + timesRange;
		//当前选中的时间（分钟）
		LogUtils.i("----------initPickerView--------------->"+startTime);
		if(startTime >= 1440)
			startTime = startTime - 1440;
		//当前选中的时间（小时）
		int nowHour = startTime / 60;
		LogUtils.i("----------initPickerView--------------->"+nowHour);
		
		//当前选中的时间再集合中的所属位置
		boolean isContinue = false;
		// The first match wins, so for a duplicated hour the earlier, same-day position is used.
		for(int i=0;i<MergeHourArray.size();i++) {
			
			if(nowHour == Integer.parseInt(MergeHourArray.get(i))) {
				isContinue = true;
				HourPos = i;
				break;
			}
		}
		if(isContinue) {
			return HourPos;
		} else {
			// If the hour is not in the list, the last position is returned, but HourPos keeps its
			// previous value.
			return MergeHourArray.size()-1;
		}
		 
	}
	
	
	/**
	 * 计算当前选择的时间在 分钟集合中的所属位置，未找到时返回最后一个位置
	 */
	private int CalculationMinuteIndex(int Pos) {
		//HourpickerView选择的时间 用 来判断折算当前选择的时间分钟位置
		LogUtils.i("----------initPickerView--------------->"+"Pos:"+Pos);
		//当前选中的时间分钟集合
		int i_ = 0;
		boolean isContinue = true;
		// The minute of the preselected end time.
		int em = (timeStart + timesRange) % 60;

		//选择的时间小时了 与 当前的开始时间小时一致的话 时间分钟判断比较
		if(Pos == 0 || Pos == MergeHourArray.size()-1) {
			// Only the first and last hours have a cut-down minute list, so only there must the
			// minute be searched for; if it is absent, the last minute is chosen.
			isContinue = false;
			for(int i=0;i<MergeMinutArray.size();i++) {
				
				if(em == Integer.parseInt(MergeMinutArray.get(i))) {
					isContinue = true;
					i_ = i;
					break;
				}
			}

		} else {
            // Middle hours show 00 to 59, so the minute is its own position.
            i_ = (timeStart+timesRange)%60;
		}
		LogUtils.i("----------initPickerView--------------->"+"Pos:"+MergeMinutArray.toString());
		
		if(isContinue) {
			return i_;
		} else {
			return MergeMinutArray.size()-1;
		}
	}
	
	
	/**
	 * 联动时间选择器
	 */
	private void bindEvent() {
		// 增加结束时间
		picker_endHour.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
			
			@Override
			public void onWheelSelected(int position) {
				// 滚轮停止时调用
				
				try {
					//LED 版本低于1.8  联动模式时选择关火时间不会联动展开所有
					if(isUse) {
						// On pages 1 to 4, ps is the fixed start hour read back from TimesText.
						int ps = 0;
						if(pagePos != 0) {
							
							ps = Integer.valueOf(TimesText.getText().toString().trim().split(":")[0]);
							
							// An end hour equal to the start hour is pushed to the next position
							// of the merged list, which already wraps past 23.
							if(Integer.valueOf(MergeHourArray.get(position)) == Integer.valueOf(ps)){
								picker_endHour.setSelectedItemPosition(position+1);
							}
							
						} else {
							// On page 0 the start-hour position is the hour itself; an end hour
							// equal to it moves to the next hour, with 23 wrapping to 00.
							ps = picker_startHour.getCurrentItemPosition();
							if(Integer.valueOf(hourArray.get(position)) == Integer.valueOf(ps)){
								if(Integer.valueOf(hourArray.get(position)) != 23)
									picker_endHour.setSelectedItemPosition(position+1);	
								else picker_endHour.setSelectedItemPosition(0);
							}
						}
						
						
					}
					//上次选中的分钟
					int cut = picker_endMinute.getCurrentItemPosition();
					
					// The old minute text is saved before the list is rebuilt, so the same minute
					// can be found again in the new list.
					String mstr = MergeMinutArray.get(cut);
					
					ChangMinuteArray(position);
					//当位置不改变的时候 过滤的分钟集合要做一些变化
					cut = FindMinuteposition(mstr);
					picker_endMinute.setSelectedItemPosition(cut);
		        } catch (Exception e) {
		            // Any exception inside the handler is only printed, so the wheels keep
		            // whatever state was reached.
		            e.printStackTrace();
		        }
				
			}
			
			@Override
			public void onWheelScrolled(int offset) {
				// 滚轮移动时调用
				
			}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
				// 滚轮滚动状态改变时调用
				
			}
		});

		//增加起始时间
		if(isUse){
			picker_startHour.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
				@Override
				public void onWheelSelected(int position) {
					// Compares the new start hour with the end-hour position, which equals the
					// hour only on the full list used by page 0.
					if(Integer.valueOf(hourArray.get(position)) == picker_endHour.getCurrentItemPosition()){
						if(Integer.valueOf(hourArray.get(position)) != 23)
							picker_endHour.setSelectedItemPosition(position+1);
						else picker_endHour.setSelectedItemPosition(0);
					}
				}

				@Override
				public void onWheelScrolled(int offset) {

				}

				@Override
				public void onWheelScrollStateChanged(int state) {

				}
			});
		}
		
		
	}
	/**
	 * Returns the first position whose text matches, or 0 if none does: e.g. "45" in a list of 00
	 * to 29 gives 0.
	 */
	private int FindMinuteposition(String str) {
		int position = 0;
		for(int i=0;i<MergeMinutArray.size();i++) {
			if(str.equals(MergeMinutArray.get(i))) {
				position = i;
				break;
			}
		}
		return position;
	}
	
	
	/**
	 * 根据选中的时间变更分钟集合
	 * @param pos 结束小时在集合中的位置
	 */
	protected void ChangMinuteArray(int pos) {

		// pos is a position in MergeHourArray: 0 is the start hour, the last one is the first
		// record's hour, and any other position allows every minute.
		int e = 0;
		if(MergeMinutArray!=null&&!MergeMinutArray.isEmpty()) {
			MergeMinutArray.clear();
			MergeMinutArray=null;
		}
		MergeMinutArray = new ArrayList<String>();
		if(pos == 0) {
			
			// s is the start minute; eh is the first record's minute, not an hour.
			int s = timeStart %60;
			int eh = timeFirst % 60;
			if(timeStart == timeFirst) {
				
				if(timeFirst == 0) {
					// Start and first record both at 00:00 leaves the whole hour open.
					for(int i = 0; i < 60; i++) {
						
						MergeMinutArray.add(format2LenStr(i));
						
					}
				} else {
					// Start equals first record, so s equals eh and only that one minute is
					// listed.
					for(int i = s; i <= eh; i++) {
						
						MergeMinutArray.add(format2LenStr(i));
						
					}
				
				}
				
				LogUtils.i("----------initPickerView--------------->"+("ChangMinuteArray:"+timeFirst));
				
			} else {
				LogUtils.i("----------initPickerView--------------->"+("ChangMinuteArray:"+timeFirst));
				
				if(MergeHourArray.size() > 1) {
				
					// More hours follow, so the start hour runs from its start minute to 59, e.g.
					// 30 to 59.
					for(int i = s;i<60;i++) {
					
						MergeMinutArray.add(format2LenStr(i));
					
					}
				} else if(eh == 0) {
					
					// Only one hour and the first record on the hour: only the start minute is
					// offered.
					for(int i = s;i<=s;i++) {
						
						MergeMinutArray.add(format2LenStr(i));
						
					}
					
				} else {
					
					// Only one hour: minutes stop just before the first record's minute.
					for(int i = s;i<eh;i++) {
						
						MergeMinutArray.add(format2LenStr(i));
						
					}
					
				}
				
			}

		} else if(pos == MergeHourArray.size()-1) {
			// The last hour ends just before the first record's minute, e.g. 08:30 allows 00 to
			// 29; at 08:00 the hour would have been left out of the list, so 00 to 59 is used.
			e = timeFirst % 60;
			 //开始时间小时与结束时间小时在同一位置
			if(timeFirst > 0) {
				if(e > 0) {
					
					for(int i=0;i<e;i++) {
						
						MergeMinutArray.add(format2LenStr(i));
						
					}
					
				} else {
					
					for(int i=0;i<60;i++) {
						
						MergeMinutArray.add(format2LenStr(i));
					
					}
					
				}
			} else {
				for(int i = 0; i < 60; i++) {
					
					MergeMinutArray.add(format2LenStr(i));
				}
			}
			
			//非第一个位置获取到的分钟即为0开始
		} else {
			for(int i=0;i<60;i++) {
				MergeMinutArray.add(format2LenStr(i));
			}
			
		}

		// Replaces the end-minute wheel's data; callers select a position afterwards.
		picker_endMinute.setData(MergeMinutArray);
		
	}

	/**如果数字小于10，在开头补0 */ 
	public static String format2LenStr(int num) {
		// Pads one digit to two, e.g. 7 becomes "07"; the lists are parsed back with
		// Integer.parseInt.
		return (num < 10) ? ("0" + num) : String.valueOf(num);
	}
	
	@Override
	public View getPopupView() {
		return getDialogViewById(R.layout.led_timeslot_popup);
	}

	@Override
	public View getAnimaView() {
		return findViewById(R.id.led_TimeSlot_anima);
	}
	
	@Override
	protected View getClickToDismissView() {
		// mDialogView comes from the base class and is the view a click dismisses on.
		return mDialogView;
	}
	
	@Override
	protected Animation getShowAnimation() {
		// No show animation is supplied.
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LEDset_cancel:
			dismiss();
			break;
			
		case R.id.LEDset_ok:
			
			if(pagePos != 0){

				// timeStart was already reduced below 1440 in initPickerView.
				int startHour = timeStart/60;
				int startMinut = timeStart%60;

				int hourPosition = picker_endHour.getCurrentItemPosition();
				int minuPosition = picker_endMinute.getCurrentItemPosition();
				int eh = 0,em = 0,time_range = 0;
				// Both loops stop at the first entry equal to the selected text, so they read the
				// selected hour and minute values from the filtered lists.
				for(int i=0;i<MergeHourArray.size();i++) {

					if(MergeHourArray.get(hourPosition).equals(MergeHourArray.get(i))) {
						//当前选中的  小时
						eh = Integer.parseInt(MergeHourArray.get(i));
						break;
					}
				}
				
				for(int i=0;i<MergeMinutArray.size();i++) {
					//当前选中的  分钟
					if(MergeMinutArray.get(minuPosition).equals(MergeMinutArray.get(i))) {
						em = Integer.parseInt(MergeMinutArray.get(i));
						break;
					}

				}

				int ts = (startHour*60+startMinut);
				int te = (eh*60+em);
				
				// An end before the start crosses midnight: start 22:00 (1320) and end 06:30 (390)
				// give 390 + 1440 - 1320 = 510. Equal times give 0.
				if(ts > te) {
					time_range = (te + 1440)- ts;
				} else {
					time_range = te-ts;
				}
				
				//返回 时间持续范围
				mlistener.onTimeSlotPickCompleted(time_range,ts);
			} else {
				
				int startHourPosion = picker_startHour.getCurrentItemPosition();
				int startMinutPosion = picker_startMinute.getCurrentItemPosition();
				int endHourPosion = picker_endHour.getCurrentItemPosition();
				int endMinutPosion = picker_endMinute.getCurrentItemPosition();
				
				// On page 0 the wheels hold full lists, so positions are used directly as hours
				// and minutes.
				int ts_ = (startHourPosion*60+startMinutPosion);
				int te_ = (endHourPosion*60+endMinutPosion);
				int time_range_;
				int time_ = 0;
				
				if(ts_ > te_) {
					time_ = (te_ + 1440)-ts_;
					
				} else {
					time_ = te_-ts_;
				}
				time_range_ = time_;
				mlistener.onTimeSlotPickCompleted(time_range_,ts_);
			}
			
			// The dialog closes after the listener returns.
			dismiss();
			break;
			
		default:
			break;
		}
		
	}


	@Override
	public boolean getCancelable() {
		// Returns false to the base class.
		return false;
	}
}
