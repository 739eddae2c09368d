package com.fendeno.smartLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.StringUtil;
import com.fendeno.view.wheelpicker.WheelPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PortDevicesTest extends SmartLinkTestBase {
	void dump(RecyclerView list, int text, int amount) throws Exception {
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			View r = row(list, i);
			System.out.println("XX row " + ((TextView) r.findViewById(text)).getText() + " " + ((TextView) r.findViewById(amount)).getText());
		}
	}

	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		SmartLinkListMainActivity d = stripDetail();
		RecyclerView rv = (RecyclerView) d.findViewById(R.id.lxaquarium_list8);
		// feeder
		row(rv, 1).performClick();
		final Activity feeder = next(d);
		System.out.println("XX feeder read " + waitFor(() -> BaseUntil.xldFeederClass != null && BaseUntil.xldFeederClass.isUPdate() && "1".equals(BaseUntil.xldFeederClass.getmProt()), 8000));
		RecyclerView ft = (RecyclerView) feeder.findViewById(R.id.feeder_recyview);
		dump(ft, R.id.smart_time_text, R.id.smart_time_amount);
		feeder.findViewById(R.id.smart_feeder_bianji).performClick();
		RecyclerView cal = (RecyclerView) feeder.findViewById(R.id.recycle_view);
		((android.widget.CheckBox) row(cal, 0).findViewById(R.id.calendar_check_all)).performClick();
		feeder.findViewById(R.id.smartlink_feeder_next).performClick();
		clickDay(cal, 3);
		clickDay(cal, 17);
		((ViewGroup) feeder.findViewById(R.id.linear_smartTitle)).getChildAt(2).performClick();
		System.out.println("XX feeder days " + got(0x13) + " " + StringUtil.byte2String(last(0x13)));
		idleFor(500);
		feeder.findViewById(R.id.smart_link_feeder_add).performClick();
		View pv = latestPopup().getContentView();
		((WheelPicker) pv.findViewById(R.id.addTime_picker_hour)).setSelectedItemPosition(12);
		((WheelPicker) pv.findViewById(R.id.addTime_picker_minute)).setSelectedItemPosition(0);
		((EditText) pv.findViewById(R.id.AmountEditText)).setText("8");
		pv.findViewById(R.id.addTime_led_ok).performClick();
		idleFor(1000);
		System.out.println("XX feeder time " + StringUtil.byte2String(last(0x13)));
		dump(ft, R.id.smart_time_text, R.id.smart_time_amount);
		feeder.findViewById(R.id.Hoem).performClick();
		back(feeder, d);
		// LED
		row(rv, 2).performClick();
		final Activity led = next(d);
		System.out.println("XX led read " + waitFor(() -> BaseUntil.xldLEDClass != null && !BaseUntil.xldLEDClass.getHMSList().isEmpty(), 8000));
		idleFor(300);
		RecyclerView lt = (RecyclerView) led.findViewById(R.id.led_recyview);
		dump(lt, R.id.smart_time_text, R.id.smart_time_amount);
		led.findViewById(R.id.smart_link_led_add).performClick();
		pv = latestPopup().getContentView();
		((WheelPicker) pv.findViewById(R.id.addTime_picker_hour)).setSelectedItemPosition(18);
		((WheelPicker) pv.findViewById(R.id.addTime_picker_minute)).setSelectedItemPosition(30);
		((SeekBar) pv.findViewById(R.id.addTime_led_seekbar)).setProgress(60);
		pv.findViewById(R.id.addTime_led_ok).performClick();
		System.out.println("XX led save " + got(0x13) + " " + StringUtil.byte2String(last(0x13)));
		idleFor(500);
		dump(lt, R.id.smart_time_text, R.id.smart_time_amount);
		led.findViewById(R.id.back).performClick();
		back(led, d);
		// switch
		row(rv, 3).performClick();
		final Activity sw = next(d);
		System.out.println("XX sw read " + waitFor(() -> BaseUntil.xldSwitchClass != null && BaseUntil.xldSwitchClass.isUPdate(), 8000));
		idleFor(300);
		RecyclerView st = (RecyclerView) sw.findViewById(R.id.feeder_recyview);
		dump(st, R.id.smart_switch_time, R.id.smart_switch);
		sw.findViewById(R.id.smart_link_feeder_add).performClick();
		latestPopup().getContentView().findViewById(R.id.switch_time02).performClick();
		pv = latestPopup().getContentView();
		((WheelPicker) pv.findViewById(R.id.addTime_picker_hour)).setSelectedItemPosition(23);
		((WheelPicker) pv.findViewById(R.id.addTime_picker_minute)).setSelectedItemPosition(15);
		pv.findViewById(R.id.addTime_led_ok).performClick();
		System.out.println("XX sw save " + StringUtil.byte2String(last(0x13)));
		idleFor(500);
		dump(st, R.id.smart_switch_time, R.id.smart_switch);
		row(st, 0).findViewById(R.id.smart_switch_state).performClick();
		idleFor(500);
		System.out.println("XX sw toggle " + StringUtil.byte2String(last(0x13)));
		for (byte[] f : devices.received()) System.out.println("XX FRAME " + StringUtil.byte2String(f));
	}
}
