package com.fendeno.smartLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.StringUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StripDetailTest extends SmartLinkTestBase {
	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		final SmartLinkListMainActivity d = stripDetail();
		System.out.println("XX YMD " + ((TextView) d.findViewById(R.id.smartlin_list_main_YMD)).getText());
		idleFor(1500);
		System.out.println("XX clock " + ((TextView) d.findViewById(R.id.smartlin_list_main_hour)).getText() + ":" + ((TextView) d.findViewById(R.id.smartlin_list_main_min)).getText());
		RecyclerView rv = (RecyclerView) d.findViewById(R.id.lxaquarium_list8);
		for (int i = 0; i < 4; i++) {
			View r = row(rv, i);
			System.out.println("XX port " + ((TextView) r.findViewById(R.id.mName)).getText() + " " + ((TextView) r.findViewById(R.id.mDeviceSize)).getText());
		}
		System.out.println("XX month " + BaseUntil.smartLinkClass.getMonth());
		// admin
		d.findViewById(R.id.lxaquariua_Administration).performClick();
		Activity admin = next(d);
		System.out.println("XX ADMIN " + admin + " " + ((TextView) admin.findViewById(R.id.TitleText)).getText());
		admin.finish();
		back(admin, d);
		// add a device on port 5
		d.findViewById(R.id.lxaquariua_list_add).performClick();
		final Activity add = next(d);
		RecyclerView tabs = (RecyclerView) add.findViewById(R.id.lxAqSearch_Name);
		System.out.println("XX tabs " + tabs.getAdapter().getItemCount());
		row(tabs, 4).performClick();
		RecyclerView types = (RecyclerView) add.findViewById(R.id.lxAqSearch_Device);
		row(types, 3).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.edit_dialog_input)).setText("Pump");
		dlg.findViewById(R.id.edit_dialog_sure).performClick();
		System.out.println("XX added " + waitFor(() -> add.isFinishing(), 6000));
		back(add, d);
		System.out.println("XX list " + BaseUntil.smartLinkClass.getList());
		System.out.println("XX 11 " + StringUtil.byte2String(last(0x11)));
		// rename port 2
		row(rv, 1).performLongClick();
		idleFor(300);
		row(rv, 1).performClick();
		System.out.println("XX title " + ((TextView) d.findViewById(R.id.smart_title)).getText() + " edit enabled " + d.findViewById(R.id.smart_edit).isEnabled());
		d.findViewById(R.id.smart_edit).performClick();
		dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.edit_dialog_input)).setText("Flakes");
		dlg.findViewById(R.id.edit_dialog_sure).performClick();
		System.out.println("XX renamed " + waitFor(() -> d.findViewById(R.id.linear_smartTitle).getVisibility() != View.VISIBLE, 6000));
		System.out.println("XX 11 " + StringUtil.byte2String(last(0x11)));
		System.out.println("XX row " + ((TextView) row(rv, 1).findViewById(R.id.mName)).getText());
		// delete port 4 (Heater)
		row(rv, 3).performLongClick();
		idleFor(300);
		row(rv, 3).performClick();
		d.findViewById(R.id.smart_delete).performClick();
		System.out.println("XX deleted " + waitFor(() -> BaseUntil.smartLinkClass.getList().size() == 4, 6000) + BaseUntil.smartLinkClass.getList());
		System.out.println("XX 14 " + StringUtil.byte2String(last(0x14)));
		// order save
		row(rv, 0).performLongClick();
		idleFor(300);
		d.findViewById(R.id.smart_ok).performClick();
		System.out.println("XX saved " + got(0x15) + " " + StringUtil.byte2String(last(0x15)));
		idleFor(1000);
		// switch
		// clock
		d.findViewById(R.id.smart_link_list_main_time).performClick();
		dlg = ShadowDialog.getLatestDialog();
		((com.fendeno.view.wheelpicker.WheelPicker) dlg.findViewById(R.id.picker_hour)).setSelectedItemPosition(21);
		((com.fendeno.view.wheelpicker.WheelPicker) dlg.findViewById(R.id.picker_minute)).setSelectedItemPosition(30);
		dlg.findViewById(R.id.led_ok).performClick();
		System.out.println("XX clock set " + got(0x03) + " " + StringUtil.byte2String(last(0x03)));
		idleFor(1500);
		System.out.println("XX YMD " + ((TextView) d.findViewById(R.id.smartlin_list_main_YMD)).getText());
		System.out.println("XX clock " + ((TextView) d.findViewById(R.id.smartlin_list_main_hour)).getText() + ":" + ((TextView) d.findViewById(R.id.smartlin_list_main_min)).getText());
		for (byte[] f : devices.received()) System.out.println("XX FRAME " + StringUtil.byte2String(f));
	}
}
