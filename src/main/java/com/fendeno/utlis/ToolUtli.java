package com.fendeno.utlis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.avos.avoscloud.AVUser;
import com.fendeno.R;
import com.fendeno.led.entiny.LEDINTData;
import com.fendeno.login.LoginMainActivity;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 工具类: product codes, names, dates, screen sizes, the shared prompts, and the colour and picture
 * tables the screens index.
 */
public class ToolUtli {

	/** Channel letters of the lights. */
	public static final String[] Letter = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
	/** Port numbers of a power strip, index = port. */
	public static final String[] LetterNumber = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
	/** Circled numbers, index = outlet. */
	public static final String[] SpecialNum = { "⓪", "①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩" };
	/** Skimmer cleaning time, minutes. */
	public static final String[] getTimeLength = numbers(1, 60, 1);
	/** Skimmer cleaning strength, percent. */
	public static final String[] getIntensityLength = numbers(10, 100, 10);
	/** Drawing colour of each light channel. */
	public static final int[] PaintColor = { R.color.channel_a, R.color.channel_b, R.color.channel_c,
			R.color.channel_d, R.color.channel_e, R.color.channel_f, R.color.channel_g, R.color.channel_h,
			R.color.channel_i, R.color.channel_j };
	/** Marker colour of each product code in a synced group. */
	public static final int[] ImageBackColor = PaintColor;
	/** The pictures of the five periods of a light's day. */
	public static final int[] ImageViewPager = { R.drawable.horizon_dawn, R.drawable.horizon_sun,
			R.drawable.horizon_day, R.drawable.horizon_dusk, R.drawable.horizon_night };

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static long lastClickTime;

	private static String[] numbers(int from, int to, int step) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i += step) {
			list.add(String.valueOf(i));
		}
		return list.toArray(new String[list.size()]);
	}

	/** The product code of the device in front (BaseUntil.APPOINTTYPE) as the 4 bytes a frame carries. */
	public static byte[] getAPPCode() {
		return BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE);
	}

	/** A product code read as a number (1030201) back to its 4 BCD bytes. */
	public static byte[] ByteToByte(long code) {
		return BCDDecode.HexString2Bytes(String.format(Locale.US, "%08d", code));
	}

	/** The status-read command of the dosing pump in BaseUntil.mMotorState (its bit in the high nibble). */
	public static int StateToCmd() {
		int state = BaseUntil.mMotorState >= 1 && BaseUntil.mMotorState <= 4 ? BaseUntil.mMotorState : 1;
		return (1 << (state - 1)) << 4;
	}

	/** "LED" for lights, "A200" and "ZLB" for the wave pumps, "ZGD" for algae lamps. */
	public static String getLEDType(String code) {
		long c = BCDDecode.StringToLong(code);
		if (c >= 1010101 && c < 1020101) {
			return "ZLB";
		} else if (c >= 1030101 && c < 1030200) {
			return "A200";
		} else if (c >= 1040100 && c < 1040200) {
			return "ZGD";
		}
		return "LED";
	}

	/** Whether this app controls the device with this product code (a family it knows). */
	public static boolean isAbroad(String code) {
		try {
			long c = BCDDecode.StringToLong(code);
			return c >= 1010101 && c < 1050200;
		} catch (Exception e) {
			return false;
		}
	}

	public static void isAbroadDialog(Activity activity) {
		new AlertDialog.Builder(activity).setMessage(R.string.device_not_supported)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** The power strip's device type of a tile label: 1 dosing pump, 4 feeder, 5 LED, 6 switch. */
	public static int getSmartLinkSerchProt(String label) {
		if ("Dosing Pump".equals(label)) {
			return 1;
		} else if ("Feeder".equals(label)) {
			return 4;
		} else if ("LED".equals(label)) {
			return 5;
		} else if ("Switch".equals(label)) {
			return 6;
		}
		return 0;
	}

	/** The picture of a power strip device type, as SmartLinkSearchActivity shows its tile. */
	public static int getSmartLinkSerchProtImage(Integer type) {
		switch (type) {
		case 1:
			return R.mipmap.xld_add_ddb;
		case 4:
			return R.mipmap.xld_add_feeder;
		case 5:
			return R.mipmap.xld_add_led;
		case 6:
			return R.mipmap.xld_add_switch;
		default:
			return R.mipmap.xld_add_more;
		}
	}

	/** Part idx of "name_id": 0 the name, 1 the id (split at the last "_"). */
	public static String getStringTOSub(String s, int idx) {
		int cut = s.lastIndexOf('_');
		if (cut < 0) {
			return idx == 0 ? s : "";
		}
		return idx == 0 ? s.substring(0, cut) : s.substring(cut + 1);
	}

	/** How often sep occurs in s: the index of the last segment, which holds the "_id". */
	public static int getKeyTime(String s, String sep) {
		int count = 0;
		for (int i = s.indexOf(sep); i >= 0; i = s.indexOf(sep, i + sep.length())) {
			count++;
		}
		return count;
	}

	/**
	 * The saved list of a family (0 LED, 1 wave pump, 2 skimmer, 3 DC pump, 4 dosing pump, 5 algae,
	 * 6 calcium reactor, 7 power strip) as the JSON the cloud keeps: name, product code, id and colour.
	 */
	public static String getListToString(int which) {
		List<LEDINTData> list = new ArrayList<LEDINTData>();
		switch (which) {
		case 0:
			for (com.fendeno.led.entiny.LEDTarget t : BaseUntil.LEDHoemList)
				list.add(cloudData(t.getChangeName(), t.getFacilityName(), t.getChanpingCode(), t.getColor()));
			break;
		case 1:
			for (com.fendeno.wave.modle.WaveModle t : BaseUntil.A200HomeList)
				list.add(cloudData(t.getChangeName(), t.getDeviceName(), t.getChanPinCode(), t.getColor()));
			break;
		case 2:
			for (com.fendeno.dcPump.eggs.entiny.Eggs t : BaseUntil.EggsHoemList)
				list.add(cloudData(t.getChangeName(), t.getFacilityName(), t.getChanpinCode(), t.getColor()));
			break;
		case 3:
			for (com.fendeno.dcPump.entiny.UpWaterBen t : BaseUntil.DcPumpHoemList)
				list.add(cloudData(t.getChangeName(), t.getFacilityName(), t.getChanpingCode(), t.getColor()));
			break;
		case 4:
			for (com.fendeno.aquarium.entiny.AqariumClass t : BaseUntil.AQHoemList)
				list.add(cloudData(t.getChangeName(), t.getFacilityName(), t.getChanpingCode(), t.getColor()));
			break;
		case 5:
			for (com.fendeno.led.algae.entiny.AlgaeTarget t : BaseUntil.AlgaeHoemList)
				list.add(cloudData(t.getChangeName(), t.getFacilityName(), t.getChanpingCode(), t.getColor()));
			break;
		case 6:
			for (com.fendeno.otherfunction.entiny.CalciumReactorClass t : BaseUntil.CalciumReactorHoemList)
				list.add(cloudData(t.getChangeName(), t.getFacilityName(), t.getChanpinCode(), t.getColor()));
			break;
		case 7:
			for (com.fendeno.smartLink.entiny.SmartLinkClass t : BaseUntil.SlHoemLists)
				list.add(cloudData(t.getChangeName(), t.getFacilityName(), t.getChanpingCode(), t.getColor()));
			break;
		}
		return new Gson().toJson(list);
	}

	private static LEDINTData cloudData(String changeName, String facilityName, String code, String color) {
		LEDINTData data = new LEDINTData();
		String name = changeName == null || changeName.equals("") ? facilityName : changeName;
		data.setYBProductName_SaveKey(name);
		data.setYBProducrType_SaveKey(code);
		data.setYBProductID_SaveKey(facilityName == null ? "" : getStringTOSub(facilityName, 1));
		data.setYBControlColor_SaveKey(color == null || color.equals("") || color.equals("0") ? "0"
				: toHexEncoding(Integer.parseInt(color)));
		return data;
	}

	/** A colour as "#RRGGBB". */
	public static String toHexEncoding(int color) {
		return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
	}

	/** Tints the picture with a colour resource. */
	public static void setImageViewColor(ImageView view, int colorRes) {
		view.setColorFilter(view.getContext().getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
	}

	/** Binary digits as upper-case hex: "00100000" gives "20". */
	public static String BToH(String binary) {
		return Integer.toHexString(Integer.parseInt(binary, 2)).toUpperCase();
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	public static boolean isMobileNumber(String s) {
		return s != null && MOBILE.matcher(s).matches();
	}

	public static boolean isNnmber(String s) {
		return s != null && s.matches("\\d+");
	}

	/** 0 for text that is no number. */
	public static double getStringToDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** A decimal number's text rounded to a whole number's text: "12.5" gives "13". */
	public static String setStringToInt(String s) {
		return String.valueOf(Math.round(getStringToDouble(s)));
	}

	/** "2026", "12", "7" gives 20261207. */
	public static int getYearMonthDay(String year, String month, String day) {
		return Integer.parseInt(year.trim()) * 10000 + Integer.parseInt(month.trim()) * 100 + Integer.parseInt(day.trim());
	}

	/** Today as "yyyyMMdd". */
	public static String StringData() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/** A Date's toString() text as "yyyyMMdd". */
	public static String transferFormat(String date) throws ParseException {
		Date d = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(date);
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(d);
	}

	/** "YY", "MM" or "DD" of today. */
	public static String isYYMMDD(String part) {
		String pattern = "DD".equals(part) ? "dd" : "MM".equals(part) ? "MM" : "yy";
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/**
	 * Seconds left of a pause of minutes that began at recordTime, at now (both
	 * "yyyy-MM-dd HH:mm:ss"); 0 when it is over.
	 */
	public static String CompareTime(String recordTime, String now, String minutes) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			long passed = (sdf.parse(now).getTime() - sdf.parse(recordTime).getTime()) / 1000;
			long left = (long) (getStringToDouble(minutes) * 60) - passed;
			return String.valueOf(left > 0 ? left : 0);
		} catch (ParseException e) {
			return "0";
		}
	}

	/** Whether the first n bytes of a and b are equal. */
	public static boolean memcmp(byte[] a, byte[] b, int n) {
		if (a == null || b == null || a.length < n || b.length < n) {
			return false;
		}
		for (int i = 0; i < n; i++) {
			if (a[i] != b[i]) {
				return false;
			}
		}
		return true;
	}

	/** True when a second has passed since the last click that was let through. */
	public static boolean isFastClick() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime >= 1000) {
			lastClickTime = now;
			return true;
		}
		return false;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** {language, country} of the phone, for example {"zh", "CN"}. */
	public static String[] getLanguage() {
		Locale locale = Locale.getDefault();
		return new String[] { locale.getLanguage(), locale.getCountry() };
	}

	public static boolean isPad(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenSize() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int dip2px(Context context, float dp) {
		return DporXp.Dp2Px(context, dp);
	}

	/** Hides the keyboard a popup's field opened, and the navigation bar under it. */
	public static void hideBottomUIMenu(Activity activity, View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		activity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * One part of a geocoded address: 0 latitude, 1 longitude, 2 country code, 3 country, 4 province,
	 * 5 city, 6 district; "" when there is none.
	 */
	public static String getAddres(List<Address> list, int field) {
		if (list == null || list.isEmpty()) {
			return "";
		}
		Address a = list.get(0);
		String value;
		switch (field) {
		case 0:
			value = String.valueOf(a.getLatitude());
			break;
		case 1:
			value = String.valueOf(a.getLongitude());
			break;
		case 2:
			value = a.getCountryCode();
			break;
		case 3:
			value = a.getCountryName();
			break;
		case 4:
			value = a.getAdminArea();
			break;
		case 5:
			value = a.getLocality();
			break;
		default:
			value = a.getSubLocality();
			break;
		}
		return value == null ? "" : value;
	}

	/** Writes the bytes to dir/name, making dir. */
	public static boolean createFileWithByte(byte[] bytes, String dir, String name) {
		try {
			File folder = new File(dir);
			folder.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/** Whether the camera can be opened (it is there and no other app holds it). */
	@SuppressWarnings("deprecation")
	public static boolean isCameraCanUse() {
		try {
			Camera camera = Camera.open();
			if (camera == null) {
				return false;
			}
			camera.release();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** What changed in this version, for the one-time notice. */
	public static CharSequence getStringVersion() {
		return MyApplication.context().getResources().getText(R.string.version_notes);
	}

	/** The account was signed in on another phone: this one is signed out and goes to the login screen. */
	public static void LoginDialog(final Activity activity, String tips, String message) {
		new AlertDialog.Builder(activity).setTitle(tips).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
								.putBoolean("firstpws", false).commit();
						AVUser.logOut();
						activity.startActivity(new Intent(activity, LoginMainActivity.class));
						activity.finish();
					}
				}).show();
	}

	/** The device list's tips, shown once per family. */
	public static void getDialog_List(Activity activity, int which) {
		showOnce(activity, "list" + which, R.string.tips_device_list);
	}

	/** The device search's tips, shown once per family. */
	public static void getDialog_Main(Activity activity, int which) {
		showOnce(activity, "search" + which, R.string.tips_device_search);
	}

	/** The fast settings' tips, shown once. */
	public static void getSettingDialog(Activity activity) {
		showOnce(activity, "setting", R.string.tips_fast_setting);
	}

	private static void showOnce(Activity activity, String key, int message) {
		SharedPreferences sp = activity.getSharedPreferences("tips", Context.MODE_PRIVATE);
		if (sp.getBoolean(key, false)) {
			return;
		}
		sp.edit().putBoolean(key, true).commit();
		new AlertDialog.Builder(activity).setTitle(R.string.tips_title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
