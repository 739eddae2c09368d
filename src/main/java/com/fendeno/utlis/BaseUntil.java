package com.fendeno.utlis;

import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.biz.BaseSocket;
import com.fendeno.biz_8899.BaseSocket_8899;
import com.fendeno.dcPump.eggs.entiny.Eggs;
import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.entiny.LocationDataBean;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.led.algae.entiny.AlgaeTarget;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.otherfunction.entiny.CalciumReactorClass;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.entiny.SmartLinkLEDDataClass;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.entiny.SmartLinkSwitchClass;
import com.fendeno.smartLink.entiny.SmartLinkClass;
import com.fendeno.smartLink.entiny.SmartLinkFeederClass;
import com.fendeno.smartLink.entiny.XLDProtDDBClass;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.wave.modle.WaveModle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局共享的状态: the screen in front, the devices found, the device each screen shows, the sockets.
 * The UDP handlers read CURRENT_ACTIVITY to route each reply to the screen in front.
 */
public class BaseUntil {

	/** UDP port of the devices; BaseSocket binds it and sends to it. */
	public static final int PORT = 8800;
	/** UDP port of the firmware update (BaseSocket_8899). */
	public static final int PORT2 = 8899;

	public static BaseSocket baseSocket;
	public static BaseSocket_8899 baseSocket_8899;
	public static NetworkToolsBroadCastReciver reciver;

	/** Intent extra key: which family or device list a screen was opened for. */
	public static final String HomeToActivity = "HomeToActivity";
	/** Intent extra key of WebViewActivity's address; MenuRightFragment puts the literal "url". */
	public static final String WEBURL = "url";
	public static final String WEBSTOREURL = "http://www.vendor.example";
	public static final String[] LED_URL = {};
	/** The name an LED's QR code carries: QrDataUlits.mergeByte writes "FENDENO" into 8 bytes. */
	public static final String NameProductCode = "FENDENO\u0000";

	/** Simple name of the screen in front; "" before the first one. */
	public static String CURRENT_ACTIVITY = "";
	public static int SEARCHACTIVITY = -1;
	public static int LEDDATATYPE = 0;
	public static int TIME_SLOT = 0;
	public static int SEEKBAR_PROGRESS = 0;
	public static int mMark = 0;
	public static int CalendarMode = 0;
	public static int year;
	public static int month;
	/** The dosing pump's motor, 1 to 4. */
	public static int mMotorState = 1;
	public static long A200TYPE;
	public static int READDATA;

	/** Cloud sync and pull-to-refresh of the device lists are on. */
	public static final boolean All_DEVICE = true;
	/** The device lists may be reordered by dragging. */
	public static boolean RecycleViewState = true;
	/** The device lists are built as RecyclerViews that take touches. */
	public static boolean RecycleViewTouchState = true;
	public static boolean isCanAccess;
	public static boolean DDB_DEVICE;
	public static boolean AQTimeError;
	public static boolean AlgaeTimeError;
	public static boolean EggsTimeError;
	public static boolean LEDTimeError;
	public static boolean DcPumpTimeError;
	public static boolean CalciumReactorTimeError;

	public static LocationDataBean location = new LocationDataBean();
	public static Calendar timeNow = Calendar.getInstance();
	public static SmartRefreshLayout mRefreshLayout;

	/** Product codes as hex digits of BCD, for example "01030201". */
	public static String APPOINTTYPE;
	public static String LEDProductCode;
	public static String AlgaeProductCode;
	public static byte[] LEDCodeByte;
	public static byte[] AlgaeCodeByte;
	/** The dosing pump in front; the family code until one is chosen. */
	public static byte[] AQCodeByte = { 0x01, 0x03, 0x02, 0x00 };
	/** Family codes a search or a broadcast names. */
	public static final byte[] A200CodeByte = { 0x01, 0x03, 0x01, 0x00 };
	public static final byte[] ZLBCodeByte = { 0x01, 0x03, 0x01, 0x00 };
	public static final byte[] DcPumpCodeByte = { 0x01, 0x03, 0x03, 0x00 };
	public static final byte[] EggsCodeByte = { 0x01, 0x03, 0x04, 0x00 };
	public static final byte[] CalciumReactorCodeByte = { 0x01, 0x03, 0x05, 0x00 };

	/**
	 * Every device that answered a search, with the time it was last heard. The UDP threads add to
	 * it while the screens read and clear it, so it starts as a list that may be changed while read.
	 */
	public static List<Search_Device_Modle> SEARCH_DEVICES_LIST = new CopyOnWriteArrayList<Search_Device_Modle>();

	public static List<LEDTarget> LEDHoemList = new ArrayList<LEDTarget>();
	public static List<LEDTarget> LEDSearchLists = new ArrayList<LEDTarget>();
	public static List<LEDTarget> LEDCompareList = new ArrayList<LEDTarget>();
	public static List<Eggs> EggsHoemList = new ArrayList<Eggs>();
	public static List<Eggs> EggsSearchLists = new ArrayList<Eggs>();
	public static List<Eggs> EggsCompareList = new ArrayList<Eggs>();
	public static List<UpWaterBen> DcPumpHoemList = new ArrayList<UpWaterBen>();
	public static List<UpWaterBen> DcpumpsearchLists = new ArrayList<UpWaterBen>();
	public static List<UpWaterBen> DcPumpCompareList = new ArrayList<UpWaterBen>();
	public static List<AqariumClass> AQHoemList = new ArrayList<AqariumClass>();
	public static List<AqariumClass> AQSearchLists = new ArrayList<AqariumClass>();
	public static List<AqariumClass> AQCompareList = new ArrayList<AqariumClass>();
	public static List<AlgaeTarget> AlgaeHoemList = new ArrayList<AlgaeTarget>();
	public static List<AlgaeTarget> AlgaeSearchLists = new ArrayList<AlgaeTarget>();
	public static List<AlgaeTarget> AlgaeCompareList = new ArrayList<AlgaeTarget>();
	public static List<CalciumReactorClass> CalciumReactorHoemList = new ArrayList<CalciumReactorClass>();
	public static List<CalciumReactorClass> CalciumReactorSearchList = new ArrayList<CalciumReactorClass>();
	public static List<CalciumReactorClass> CalciumReactorCompareList = new ArrayList<CalciumReactorClass>();
	public static List<SmartLinkClass> SlHoemLists = new ArrayList<SmartLinkClass>();
	public static List<SmartLinkClass> SlSearchLists = new ArrayList<SmartLinkClass>();
	public static List<WaveModle> A200HomeList = new ArrayList<WaveModle>();

	/** The device each control screen shows; the feeding pause and the fast settings write them blind. */
	public static LEDTarget LEDTarget = new LEDTarget();
	public static AlgaeTarget AlgaeTarget;
	public static AqariumClass aqariumClass = new AqariumClass();
	public static UpWaterBen upWaterBen = new UpWaterBen();
	public static Eggs eggs = new Eggs();
	public static CalciumReactorClass CalciumReactor = new CalciumReactorClass();
	public static SmartLinkClass smartLinkClass;
	public static WaveModle wavemole = new WaveModle();
	public static XLDProtDDBClass xldProtDDBClass;
	public static SmartLinkFeederClass xldFeederClass;
	public static SmartLinkSwitchClass xldSwitchClass;
	public static SmartLinkLEDDataClass xldLEDClass;
}
