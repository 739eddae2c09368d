package com.fendeno.smartLink;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fendeno.AppTestBase;
import com.fendeno.R;
import com.fendeno.smartLink.entiny.SmartLinkClass;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.MyApplication;

import devicestandin.DeviceStandIn;

import java.util.Arrays;
import java.util.Calendar;
/** The power strip's screens as the program reaches them: home, its power strip cell, then on by clicks. */
public abstract class SmartLinkTestBase extends AppTestBase {

	/** The power strip of stubs/devices.json. */
	static final String CODE = "01050101";
	static final String ID = "1A2B08";
	static final String NAME = "SmartLink_" + ID;

	/** The power strip list, reached from home's power strip cell once the search has lit it. */
	protected SmartLinkListActivity stripList() throws Exception {
		return (SmartLinkListActivity) cell(home(7, R.drawable.homeyellow8), 7);
	}

	/** The list with the stand-in's power strip in it, as an earlier add left it, shown online. */
	protected SmartLinkListActivity stripListWithTheStrip() throws Exception {
		save("SmartLinkClass", Arrays.asList(new SmartLinkClass(CODE, "1.0", NAME, DeviceStandIn.DEFAULT_ADDRESS)));
		SmartLinkListActivity list = stripList();
		assertTrue("the strip did not come online", waitFor(() -> BaseUntil.SlHoemLists.get(0).isUpdate(), 8000));
		return list;
	}

	/** The strip's own screen, opened from its row in the list; its ports read. */
	protected SmartLinkListMainActivity stripDetail() throws Exception {
		SmartLinkListActivity list = stripListWithTheStrip();
		row((RecyclerView) list.findViewById(R.id.hoemListView), 0).performClick();
		final SmartLinkListMainActivity detail = (SmartLinkListMainActivity) open(list);
		assertTrue("the ports were not read", waitFor(() -> BaseUntil.smartLinkClass.getList().size() == 5, 8000));
		return detail;
	}

	/** Taps a day of the month a calendar shows (a day that can be picked). */
	protected void clickDay(final RecyclerView calendar, int day) throws Exception {
		for (int position = 0; position < calendar.getAdapter().getItemCount(); position++) {
			TextView text = (TextView) row(calendar, position).findViewById(R.id.calendar_day_text);
			if (text != null && text.getText().toString().equals(String.valueOf(day)) && text.hasOnClickListeners()) {
				text.performClick();
				return;
			}
		}
		throw new AssertionError("day " + day + " cannot be picked");
	}

	/** Clicks the entry of a screen's title menu (the popup its title button opened) with this label. */
	protected void menu(String label) {
		ListView items = (ListView) latestPopup().getContentView().findViewById(R.id.title_list);
		items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		items.layout(0, 0, 600, items.getMeasuredHeight());
		for (int i = 0; i < items.getChildCount(); i++) {
			if (((TextView) items.getChildAt(i).findViewById(R.id.right_popup_text)).getText().toString().equals(label)) {
				shadowOf(items).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + label);
	}

	/** Next month as the frames carry it: "YYMM" in BCD. */
	protected static String nextMonth() {
		Calendar next = Calendar.getInstance();
		next.set(MyApplication.getYear(), MyApplication.getMonth() - 1, 1);
		next.add(Calendar.MONTH, 1);
		return String.format("%02d%02d", next.get(Calendar.YEAR) % 100, next.get(Calendar.MONTH) + 1);
	}

	/** The OK of a port screen's date edit bar (its third cell, by android:onClick). */
	protected static void confirmDays(Activity screen) {
		((ViewGroup) screen.findViewById(R.id.linear_smartTitle)).getChildAt(2).performClick();
	}

	protected boolean got(final int cmd) throws Exception {
		return waitFor(() -> !frames(cmd).isEmpty(), 6000);
	}
}
