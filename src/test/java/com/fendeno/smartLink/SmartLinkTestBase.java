package com.fendeno.smartLink;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendeno.AppTestBase;
import com.fendeno.FendenoMainActivity;
import com.fendeno.R;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.SmartLinkDDBActivity;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.SmartLinkSwitchActivity;
import com.fendeno.smartLink.OtherDevice_AI.WSJ_AI.SmartLinkFeederActivity;
import com.fendeno.smartLink.entiny.SmartLinkClass;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.sendTimerUtils;

import com.google.gson.Gson;

import devicestandin.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * The power strip's screens as the program reaches them: home, its power strip cell, then on by
 * clicks. Screens are kept with their controllers, so that leaving one pauses it and coming back
 * hands it its result and resumes it, as on a device.
 */
public abstract class SmartLinkTestBase extends AppTestBase {

	/** The power strip of stubs/devices.json. */
	static final String CODE = "01050101";
	static final String ID = "1A2B08";
	static final String NAME = "SmartLink_" + ID;

	private final Map<Activity, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();
	private final Map<Activity, Intent> intents = new HashMap<>();
	/** The screens of this test that are paused and stopped (or gone). */
	private final Set<Activity> stopped = new HashSet<>();

	/** Before and after each test: the app keeps these in statics, which outlive a test. */
	@Before
	@After
	public void clearSharedState() {
		BaseUntil.SlHoemLists.clear();
		BaseUntil.SlSearchLists.clear();
		BaseUntil.SEARCH_DEVICES_LIST.clear();
		BaseUntil.CURRENT_ACTIVITY = "";
		SmartLinkDDBActivity.isEditMode = false;
		SmartLinkFeederActivity.isEditMode = false;
		SmartLinkSwitchActivity.isEditMode = false;
		sendTimerUtils.stopSend();
		ShadowToast.reset();
	}

	/**
	 * The screens this test left in front are paused and stopped, so that their timers stop (they
	 * are kept: home's onDestroy would drop the network receiver that the app keeps in a static).
	 */
	@After
	public void leaveScreens() {
		List<Activity> open = new ArrayList<>(controllers.keySet());
		Collections.reverse(open);
		for (Activity a : open) {
			if (!stopped.contains(a)) {
				controllers.get(a).pause().stop();
			}
		}
	}

	protected <T extends Activity> T open(Intent intent, Class<T> cls) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		c.setup();
		controllers.put(c.get(), c);
		intents.put(c.get(), intent);
		return c.get();
	}

	/** The screen `from` started last, started in turn; `from` is paused and stopped. */
	protected Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && intent.getComponent() == null) {
			// a permission request, not a screen of the app
			intent = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		controllers.get(from).pause();
		stopped.add(from);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity a = open(parcelled(intent), cls);
			controllers.get(from).stop();
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The intent as the other side of a device's IPC gets it: its extras copied, not shared. */
	private static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	/** `child` has finished: `parent` is restarted, gets the child's result, resumes; the child goes. */
	protected void back(Activity child, Activity parent) {
		assertTrue(child.getClass().getSimpleName() + " did not finish", child.isFinishing());
		ActivityController<? extends Activity> c = controllers.get(child);
		c.pause();
		stopped.add(child);
		ActivityController<? extends Activity> p = controllers.get(parent);
		p.restart();
		stopped.remove(parent);
		Intent result = shadowOf(child).getResultIntent();
		shadowOf(parent).receiveResult(intents.get(child), shadowOf(child).getResultCode(), result == null ? null : parcelled(result));
		p.resume();
		c.stop().destroy();
	}

	/** Home, as a start after a login shows it, with the power strip cell lit by the search. */
	protected FendenoMainActivity home() throws Exception {
		loggedIn();
		FendenoMainActivity home = open(new Intent(app, FendenoMainActivity.class), FendenoMainActivity.class);
		final GridView grid = (GridView) home.findViewById(R.id.Product);
		assertTrue("the power strip cell is not lit", waitFor(() -> cellPicture(grid, 7) == R.drawable.homeyellow8, 10000));
		return home;
	}

	/** The power strip list, reached from home's power strip cell. */
	protected SmartLinkListActivity stripList() throws Exception {
		FendenoMainActivity home = home();
		shadowOf((GridView) home.findViewById(R.id.Product)).performItemClick(7);
		return (SmartLinkListActivity) next(home);
	}

	/** The list with the stand-in's power strip in it, as an earlier add left it, shown online. */
	protected SmartLinkListActivity stripListWithTheStrip() throws Exception {
		loggedIn();
		List<SmartLinkClass> saved = new ArrayList<>();
		saved.add(new SmartLinkClass(CODE, "1.0", NAME, DeviceStandIn.DEFAULT_ADDRESS));
		app.getSharedPreferences("name", Context.MODE_PRIVATE).edit()
				.putString(USER + "SmartLinkClass", new Gson().toJson(saved)).commit();
		SmartLinkListActivity list = stripList();
		assertTrue("the strip did not come online", waitFor(() -> BaseUntil.SlHoemLists.get(0).isUpdate(), 8000));
		return list;
	}

	/** The strip's own screen, opened from its row in the list; its ports read. */
	protected SmartLinkListMainActivity stripDetail() throws Exception {
		SmartLinkListActivity list = stripListWithTheStrip();
		row((RecyclerView) list.findViewById(R.id.hoemListView), 0).performClick();
		final SmartLinkListMainActivity detail = (SmartLinkListMainActivity) next(list);
		assertTrue("the ports were not read", waitFor(() -> BaseUntil.smartLinkClass.getList().size() == 5, 8000));
		return detail;
	}

	private static int cellPicture(GridView grid, int position) {
		ImageView pic = (ImageView) grid.getChildAt(position).findViewById(R.id.gridpic);
		return shadowOf(pic.getDrawable()).getCreatedFromResId();
	}

	/** Row `position` of a RecyclerView, laid out. */
	protected View row(final RecyclerView list, int position) throws Exception {
		waitFor(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 1920);
			return list.getChildCount() > position;
		}, 3000);
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		assertNotNull("no row " + position, holder);
		return holder.itemView;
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

	/** A frame the power strip sends by itself (a status report), to the app's port. */
	protected void stripSends(int cmd, String payloadHex) throws Exception {
		byte[] payload = new byte[6 + payloadHex.length() / 2];
		System.arraycopy(ID.getBytes("US-ASCII"), 0, payload, 0, 6);
		for (int i = 0; i < payloadHex.length() / 2; i++) {
			payload[6 + i] = (byte) Integer.parseInt(payloadHex.substring(2 * i, 2 * i + 2), 16);
		}
		int len = 4 + 1 + payload.length + 1;
		byte[] frame = new byte[len + 4];
		frame[0] = (byte) 0xDD;
		frame[1] = (byte) (len >> 8);
		frame[2] = (byte) len;
		byte[] code = { 0x01, 0x05, 0x01, 0x01 };
		System.arraycopy(code, 0, frame, 3, 4);
		frame[7] = (byte) cmd;
		System.arraycopy(payload, 0, frame, 8, payload.length);
		int x = 0;
		for (int i = 1; i <= len + 1; i++) {
			x ^= frame[i] & 0xff;
		}
		frame[len + 2] = (byte) x;
		frame[len + 3] = (byte) 0xCC;
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName(DeviceStandIn.DEFAULT_ADDRESS))) {
			socket.send(new DatagramPacket(frame, frame.length, InetAddress.getByName("127.0.0.1"), BaseUntil.PORT));
		}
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

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The hex of the bytes from..to (exclusive) of a frame. */
	protected static String hex(byte[] frame, int from, int to) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < to; i++) {
			sb.append(String.format("%02X", frame[i] & 0xff));
		}
		return sb.toString();
	}

	protected PopupWindow latestPopup() {
		return shadowOf(app).getLatestPopupWindow();
	}

	/** The frames the device stand-in got with this command byte, oldest first. */
	protected List<byte[]> frames(int cmd) {
		List<byte[]> out = new ArrayList<>();
		for (byte[] f : devices.received()) {
			if (f.length > 7 && (f[7] & 0xff) == cmd) {
				out.add(f);
			}
		}
		return out;
	}

	protected boolean got(final int cmd) throws Exception {
		return waitFor(() -> !frames(cmd).isEmpty(), 6000);
	}

	protected byte[] last(int cmd) {
		List<byte[]> f = frames(cmd);
		return f.isEmpty() ? null : f.get(f.size() - 1);
	}
}
