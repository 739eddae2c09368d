/*
 * Shows one of five read-only time-slot pages built from scanned QR text. The view is inflated
 * with every control disabled, channel percentages are parsed from the text into ledList, and the
 * slot's time range is read from fixed offsets. The text comes from the static rawResult and the
 * device index from the static WhichDevice, so all pages share both and the latest values win.
 * When the pager settles on a page it calls OnPagerChangeListener, which sends that slot's channel
 * list to the target light. Each created view also installs a new static FragmentHandler that
 * checks replies to command type 19.
 */
package com.fendeno.led.LEDQRCode.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.fendeno.R;
import com.fendeno.led.LEDQRCode.SyncActivity;
import com.fendeno.led.LEDQRCode.adapter.MyPagerAdapter;
import com.fendeno.led.LEDQRCode.view.MyLinearLayout;
import com.fendeno.led.entiny.LEDChannelValues;
import com.fendeno.led.entiny.LEDTimeChannelValues;
import com.fendeno.led.tool.QrDataUlits;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.sendTimerUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends Fragment implements MyPagerAdapter.MyPagerAdapterListener {
	private static final String TAG = "MyFragment";
	private int pos;
	private ImageView syucTvDawn, SyncTvSunup, SyncTvDay, SyncTvDusk,
			SyncTvNight, SyncFraImage;
	private TextView SynctvTimeRange, Synctv_blue_value, Synctv_colors_value,
			Synctv_purple_value, Synctv_white_value;
	private ImageButton SyncBtModify;
	private SeekBar SyncSb_White, Syncsb_blue, Syncsb_colors, Syncsb_purple;
	private List<LEDTimeChannelValues> ledList;
	/**
	 * Read each time a page's view is created, so a page shows whatever this holds at that moment.
	 */
	public static String rawResult;
	private String newResult;
	/**
	 * Static and overwritten by every newInstance call, so all pages send with the value from the
	 * latest call; it is not kept in the arguments bundle.
	 */
	private static int WhichDevice = -1;
	private String BarData;
	/**
	 * Static and replaced in each onCreateView, so messages posted to it reach the handler of the
	 * most recently created page view.
	 */
	public static Handler FragmentHandler;
	private static final int TIMESTRING = 902;

	/**
	 * pos, scale and IsBlured travel in the arguments bundle that Fragment.instantiate attaches,
	 * which makes them readable again in onCreateView.
	 */
	public static Fragment newInstance(SyncActivity context, int pos,
			float scale, boolean IsBlured, int WhichDevice) {
		MyFragment.WhichDevice = WhichDevice;
		Bundle b = new Bundle();
		b.putInt("pos", pos);
		b.putFloat("scale", scale);
		b.putBoolean("IsBlured", IsBlured);
		return Fragment.instantiate(context, MyFragment.class.getName(), b);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container the fragment has nowhere to show a view, so none is built.
		if (container == null) {
			return null;
		}
		ledList = new ArrayList<LEDTimeChannelValues>();
		// 解析二维码，
		newResult = QrDataUlits.parseQrData(rawResult);
		BarData = QrDataUlits.getSeekBarData(rawResult);
		Log.e(TAG, "rawResult=" + rawResult);
		Log.e(TAG, "newResult=" + newResult);
		Log.e(TAG, "BarData=" + BarData);
		// 获得布局
		LinearLayout l = init(inflater, container);
		// Must be read before setView, which indexes both BarData and newResult by pos.
		pos = getArguments().getInt("pos");
		// 设置UI
		setView();
		MyLinearLayout root = (MyLinearLayout) l.findViewById(R.id.root);
		// Applies the adapter's scale and tilt to the root, so the page matches the pager's scroll
		// styling before any scrolling happens.
		root.setScaleBoth(getArguments().getFloat("scale"));
		if (getArguments().getBoolean("IsBlured")) {
			ViewHelper.setAlpha(root, MyPagerAdapter.getMinAlpha());
			ViewHelper.setRotationY(root, -MyPagerAdapter.getMinDegree());
		}
		// 主UI线程接收处理同步时间亮度的回复
		Fragment_handler();
		return l;
	}

	private void Fragment_handler() {
		FragmentHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The reply payload, if any, travels in msg.obj; the name check below is skipped
				// when it is null.
				byte[] b = (byte[]) msg.obj;
				int receiverNum = msg.what;
				// Only the low byte selects the command; for example, what 0x0113 gives cmdtype
				// 0x13, which is 19, while the full what still goes to sendTimerUtils.
				int cmdtype = receiverNum & 0x0ff;
				switch (cmdtype) {
				case 19:
					sendTimerUtils.receiveMessage(msg.what);

					if (b != null) {
						String name;
						try {
							// Takes six bytes starting at offset 8 as the device name; a payload
							// shorter than 14 bytes throws inside the try and the exception is
							// only printed.
							byte[] al = new byte[6];
							System.arraycopy(b, 8, al, 0, al.length);
							name = new String(al, "UTF-8");
							// A matching name is only logged; nothing else changes.
							if (ToolUtli.getStringTOSub(BaseUntil.LEDTarget
									.getFacilityName(), 1).equals(name)) {
								Log.e(TAG, "接收到设置时间亮度的回复");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					break;

				default:
					break;
				}
			}
		};

	}

	private void setView() {
		// Cleared first so a rebuilt view never appends to entries from an earlier view.
		ledList.clear();
		for (int j = 0; j < BaseUntil.TIME_SLOT; j++) {
			LEDTimeChannelValues ledTimeChannelValues = new LEDTimeChannelValues();
			List<LEDChannelValues> lightList = new ArrayList<LEDChannelValues>();
			for (int i = 0; i < BaseUntil.SEEKBAR_PROGRESS; i++) {
				LEDChannelValues ledChannelValues = new LEDChannelValues();
				// Each channel reads two characters starting at (pos*SEEKBAR_PROGRESS + i)*2; for
				// example, pos 1 and i 2 start at (SEEKBAR_PROGRESS+2)*2. The pair AA means 100,
				// any other pair is parsed as a decimal number, and a non-numeric pair throws
				// NumberFormatException. The offset does not use j, so every time slot gets the
				// same values from this page's block.
				ledChannelValues
						.setSeekBerProgress(BarData
								.substring(
										i * 2 + pos * BaseUntil.SEEKBAR_PROGRESS
												* 2,
										(i + 1) * 2 + pos
												* BaseUntil.SEEKBAR_PROGRESS
												* 2).equals("AA") ? 100
								: Integer
										.parseInt(BarData
												.substring(
														i
																* 2
																+ pos
																* BaseUntil.SEEKBAR_PROGRESS
																* 2,
														(i + 1)
																* 2
																+ pos
																* BaseUntil.SEEKBAR_PROGRESS
																* 2)));
				ledChannelValues.setTimeType(j + "");
				ledChannelValues.setChannelColor("null");
				// ToolUtli.Letter needs at least SEEKBAR_PROGRESS entries.
				ledChannelValues.setChannel(ToolUtli.Letter[i]);

				lightList.add(ledChannelValues);
			}

			ledTimeChannelValues.setTimeType(j + "");
			ledTimeChannelValues.setList(lightList);
			ledList.add(ledTimeChannelValues);
		}

		// Only the entry at pos feeds the UI, with channels 0 to 3 going to white, blue, colors
		// and purple. This requires TIME_SLOT to exceed pos and SEEKBAR_PROGRESS to be at least
		// four.
		SyncSb_White.setProgress(ledList.get(pos).getList().get(0)
				.getSeekBerProgress());
		Synctv_white_value.setText(ledList.get(pos).getList().get(0)
				.getSeekBerProgress()
				+ "%");

		Syncsb_blue
				.setProgress(ledList.get(pos).getList().get(1).getSeekBerProgress());
		Synctv_blue_value.setText(ledList.get(pos).getList().get(1)
				.getSeekBerProgress()
				+ "%");

		Syncsb_colors.setProgress(ledList.get(pos).getList().get(2)
				.getSeekBerProgress());
		Synctv_colors_value.setText(ledList.get(pos).getList().get(2)
				.getSeekBerProgress()
				+ "%");
		Syncsb_purple.setProgress(ledList.get(pos).getList().get(3)
				.getSeekBerProgress());
		Synctv_purple_value.setText(ledList.get(pos).getList().get(3)
				.getSeekBerProgress()
				+ "%");

		// Each page owns eight characters of newResult starting at 40 + 8*pos, split into four
		// two-character fields and shown as aa:bb-cc:dd. Page 4 reads up to character 80, so
		// newResult must be at least that long.
		if (pos == 0) {
			syucTvDawn.setImageResource(R.drawable.dawndown);
			SyncFraImage.setImageResource(R.drawable.led_dawnbac);
			String firstString = newResult.substring(40, 42);
			String secondString = newResult.substring(42, 44);
			String thirdString = newResult.substring(44, 46);
			String fourthString = newResult.substring(46, 48);
			SynctvTimeRange.setText(firstString + ":" + secondString + "-"
					+ thirdString + ":" + fourthString);
		} else if (pos == 1) {
			SyncTvSunup.setImageResource(R.drawable.sundown);
			SyncFraImage.setImageResource(R.drawable.led_sunbac);
			String firstString = newResult.substring(48, 50);
			String secondString = newResult.substring(50, 52);
			String thirdString = newResult.substring(52, 54);
			String fourthString = newResult.substring(54, 56);
			SynctvTimeRange.setText(firstString + ":" + secondString + "-"
					+ thirdString + ":" + fourthString);
		} else if (pos == 2) {
			SyncTvDay.setImageResource(R.drawable.daydown);
			SyncFraImage.setImageResource(R.drawable.led_daybac);
			String firstString = newResult.substring(56, 58);
			String secondString = newResult.substring(58, 60);
			String thirdString = newResult.substring(60, 62);
			String fourthString = newResult.substring(62, 64);
			SynctvTimeRange.setText(firstString + ":" + secondString + "-"
					+ thirdString + ":" + fourthString);
		} else if (pos == 3) {
			SyncTvDusk.setImageResource(R.drawable.duskdown);
			SyncFraImage.setImageResource(R.drawable.led_duskbac);
			String firstString = newResult.substring(64, 66);
			String secondString = newResult.substring(66, 68);
			String thirdString = newResult.substring(68, 70);
			String fourthString = newResult.substring(70, 72);
			SynctvTimeRange.setText(firstString + ":" + secondString + "-"
					+ thirdString + ":" + fourthString);
		} else if (pos == 4) {
			SyncTvNight.setImageResource(R.drawable.nightdown);
			SyncFraImage.setImageResource(R.drawable.led_nightbac);
			String firstString = newResult.substring(72, 74);
			String secondString = newResult.substring(74, 76);
			String thirdString = newResult.substring(76, 78);
			String fourthString = newResult.substring(78, 80);
			SynctvTimeRange.setText(firstString + ":" + secondString + "-"
					+ thirdString + ":" + fourthString);
		}
	}

	/**
	 * Every control is disabled, so a page only displays the scanned settings and cannot be
	 * edited.
	 */
	private LinearLayout init(LayoutInflater inflater, ViewGroup container) {
		LinearLayout l = (LinearLayout) inflater.inflate(R.layout.mf,
				container, false);
		syucTvDawn = (ImageView) l.findViewById(R.id.Syuctvdawn);
		SyncTvSunup = (ImageView) l.findViewById(R.id.Synctvsunup);
		SyncTvDay = (ImageView) l.findViewById(R.id.Synctvday);
		SyncTvDusk = (ImageView) l.findViewById(R.id.Synctvdusk);
		SyncTvNight = (ImageView) l.findViewById(R.id.Synctvnight);
		SyncFraImage = (ImageView) l.findViewById(R.id.SyncFraImage);
		SynctvTimeRange = (TextView) l.findViewById(R.id.Synctv_time_range);
		SyncBtModify = (ImageButton) l.findViewById(R.id.SyncbtModify);
		SyncSb_White = (SeekBar) l.findViewById(R.id.Syncsb_white);
		Syncsb_blue = (SeekBar) l.findViewById(R.id.Syncsb_blue);
		Syncsb_purple = (SeekBar) l.findViewById(R.id.Syncsb_purple);
		Syncsb_colors = (SeekBar) l.findViewById(R.id.Syncsb_colors);
		Synctv_blue_value = (TextView) l
				.findViewById(R.id.Synctv_light_blue_value);
		Synctv_colors_value = (TextView) l
				.findViewById(R.id.Synctv_light_colors_value);
		Synctv_purple_value = (TextView) l.findViewById(R.id.Synctv_light_purple_value);
		Synctv_white_value = (TextView) l
				.findViewById(R.id.Synctv_light_white_value);
		SyncTvDay.setEnabled(false);
		SyncTvSunup.setEnabled(false);
		SyncTvDusk.setEnabled(false);
		SyncTvNight.setEnabled(false);
		SyncFraImage.setEnabled(false);
		SynctvTimeRange.setEnabled(false);
		SyncBtModify.setEnabled(false);
		SyncSb_White.setEnabled(false);
		Syncsb_blue.setEnabled(false);
		Syncsb_purple.setEnabled(false);
		Syncsb_colors.setEnabled(false);
		SyncTvDay.setEnabled(false);
		Synctv_blue_value.setEnabled(false);
		Synctv_colors_value.setEnabled(false);
		Synctv_purple_value.setEnabled(false);
		Synctv_white_value.setEnabled(false);
		return l;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 实现MyPagerAdapter的接口方法
	@Override
	public void OnPagerChangeListener(int currentPosition) {
		// 滑动界面后，发送数据到灯。
		SendLEDAndAlgaeXorByte.sendlightH(currentPosition,
				ledList.get(currentPosition).getList(), 1,
				BaseUntil.LEDTarget.getAddress(), WhichDevice, true);
	}

}
