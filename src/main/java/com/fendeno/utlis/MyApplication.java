package com.fendeno.utlis;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.avos.avoscloud.AVOSCloud;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.Storage;
import com.obnolor.util.Wifi;

import java.util.Calendar;

/**
 * The app's Application: it starts what every screen relies on (the command resend queue, the image
 * loader, the cloud, the cameras), and answers who is logged in and what the phone's SIM says.
 */
public class MyApplication extends Application {
	private static Context context;
	public static ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		new sendTimerUtils(context);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		AVOSCloud.initialize(context, "", "");
		// the cameras: the saved ones of the local user, their connections and the Wi-Fi they use
		Storage.init(context);
		Storage.update_user("local", "", "", Storage.OFFLINE_USER, "local");
		Storage.set_current_user("local");
		IPCamMgr.init(context);
		Wifi.init(context);
	}

	static Context context() {
		return context;
	}

	private static SharedPreferences login() {
		return context.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	/** True while a user is logged in. */
	public static boolean getFirstpws() {
		return login().getBoolean("firstpws", false);
	}

	/** The logged-in user's name (an e-mail address). */
	public static String getUser_2() {
		return login().getString("user", "");
	}

	/** The logged-in user's cloud row (_User) id. */
	public static String getObjectId() {
		return login().getString("ObjectId", "");
	}

	/** Prefix of the keys under which each user's device lists are saved; "" when nobody is logged in. */
	public static String getUserDeviceName() {
		return getFirstpws() ? getUser_2() : "";
	}

	/** The LED list's sync switch: commands to one light go to every light. */
	public static boolean isSyncTag() {
		return context.getSharedPreferences("name", Context.MODE_PRIVATE).getBoolean("LEDsync", false);
	}

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 1 to 12. */
	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static String getLED_GIFPath(int i) {
		return context.getSharedPreferences("ledgif", Context.MODE_PRIVATE).getString("path" + i, "");
	}

	public static void setLED_GIFPath(int i, String path) {
		context.getSharedPreferences("ledgif", Context.MODE_PRIVATE).edit().putString("path" + i, path).commit();
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean hasSimCard() {
		int state = telephony().getSimState();
		return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
	}

	/** MCC and MNC of the network, "" when there is none. */
	public static String getNetworkOperator() {
		String operator = telephony().getNetworkOperator();
		return operator == null ? "" : operator;
	}

	public static String getNetworkCountryIso() {
		return telephony().getNetworkCountryIso();
	}

	public static String getSimOperatorName() {
		return telephony().getSimOperatorName();
	}

	public static String getSimOperator() {
		return telephony().getSimOperator();
	}

	/** The SIM's operator. */
	public static String getProvidersName() {
		return getSimOperatorName();
	}
}
