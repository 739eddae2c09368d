/*
 * Receives connectivity-change broadcasts and turns the current network into one of the TYPE_*
 * codes through checkNetworkType, which only ever returns TYPE_WIFI or TYPE_NET_WORK_DISABLED. On
 * no network it clears the static isNetwork flag, BaseUntil.isCanAccess and
 * BaseUntil.SEARCH_DEVICES_LIST, then calls the listener's noNetwork. On Wi-Fi it starts a
 * background ping that later sets BaseUntil.isCanAccess, reports the SSID to the listener and
 * starts the shared BaseSocket thread if none exists. All the other case labels only log.
 */
package com.fendeno.utlis.netWork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fendeno.biz.BaseSocket;
import com.fendeno.utlis.BaseUntil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkToolsBroadCastReciver extends BroadcastReceiver{
	private static String TAG = "NetworkToolsBroadCastReciver";
	public static final String NET_3G = "3gnet";
	public static final String WAP_3G = "3gwap";
	public static final String UNINET = "uninet";
	public static final String UNIWAP = "uniwap";
	public static final String CMWAP = "cmwap";
	public static final String CMNET = "cmnet";
	public static final String CTWAP = "ctwap";
	public static final String CTNET = "ctnet";
	public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	/**
	 * Context given at construction; onReceive, getWifiName and unregisrterReceiver use this one,
	 * not the context passed with the broadcast.
	 */
	private Context context = null;
	/**
	 * checkNetworkType only produces this value (0) and TYPE_WIFI (4), so the carrier-specific
	 * codes below never reach onReceive from it.
	 */
	public static final int TYPE_NET_WORK_DISABLED = 0; // 网络不可用
	public static final int TYPE_CT_WAP = 5 ;// 电信wap
	public static final int TYPE_CT_NET = 6 ;// 电信net
	public static final int TYPE_CT_WAP_2G = 7 ;// ２g电信wap
	public static final int TYPE_CT_NET_2G = 8 ;// ２g电信net
	public static final int TYPE_CM_WAP= 9 ;// 移动wap
	public static final int TYPE_CM_NET= 10 ;// 移动net
	public static final int TYPE_CM_WAP_2G= 11 ;// ２g移动wap
	public static final int TYPE_CM_NET_2G= 12 ;// ２g移动net
	public static final int TYPE_CU_WAP= 13 ;// 联通wap
	public static final int TYPE_CU_NET= 14 ;// 联通net
	public static final int TYPE_CU_WAP_2G= 15 ;// ２g联通wap
	public static final int TYPE_CU_NET_2G= 16 ;// ２g联通net
	public static final int TYPE_WIFI= 4 ;// wifi
	public static final int TYPE_OTHER= 17 ;// 其他网络
	/**
	 * Static, so it is shared by every receiver instance: false after a no-network broadcast, true
	 * after a Wi-Fi one, and unchanged by the log-only cases.
	 */
	private static boolean isNetwork = false;
	public static boolean isNetwork(){
		return isNetwork;
	}
	public interface MonitoringNetwork{
		public void haveNetwork(int type , String wifiName);
		public void noNetwork();
	}
	private MonitoringNetwork mListener =null;
	public NetworkToolsBroadCastReciver(Context context){
		this.context = context;
	}
	public void setmListener(MonitoringNetwork mListener) {
		this.mListener = mListener;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// The type is read again from ConnectivityManager instead of from the intent extras,
			// so the switch sees the state at the moment of handling.
			final int netWorkType = checkNetworkType(this.context);
			switch (netWorkType){
			case TYPE_NET_WORK_DISABLED:  //无网络
				isNetwork = false;
				// Reset here; only a later successful ping sets it back to true.
				BaseUntil.isCanAccess = false;
				if(mListener != null){
					mListener.noNetwork();
				}
				if(BaseUntil.SEARCH_DEVICES_LIST!=null&&!BaseUntil.SEARCH_DEVICES_LIST.isEmpty()){
					BaseUntil.SEARCH_DEVICES_LIST.clear();
				}
				Log.i("NetType", "================no network");
				break;
			case TYPE_CT_WAP:  //电信wap
				Log.i("NetType", "================ctwap");
				break;
			case TYPE_CT_NET: //电信net
				Log.i("NetType", "================ctnet");
				break;
			case TYPE_CT_WAP_2G: //电信２gwap
				Log.i("NetType", "================ctwap_2g");
				break;
			case TYPE_CT_NET_2G: //电信２gnet
				Log.i("NetType", "================ctnet_2g");
				break;
			case TYPE_WIFI: //wifi
				// The ping runs on its own thread, so the listener and the socket setup below run
				// before the reachability result is known.
				ping();
				isNetwork = true;
				if(mListener != null){
					mListener.haveNetwork(netWorkType,getWifiName());
				}
				// The socket thread is only created when none exists yet, so repeated Wi-Fi
				// broadcasts reuse the running one.
				if(BaseUntil.baseSocket==null){
					BaseUntil.baseSocket = new BaseSocket();
					new Thread(BaseUntil.baseSocket).start();
				}
				Log.i("NetType", "================wifi");
				break;
			case TYPE_CM_WAP:  //移动wap
				Log.i("NetType", "================cmwap");
				break;
			case TYPE_CM_NET:  //移动net
				Log.i("NetType", "================cmnet");
				break;
			case TYPE_CM_WAP_2G: //移动wap２g
				Log.i("NetType", "================cmwap_2g");
				break;
			case TYPE_CM_NET_2G: //移动net２g
				Log.i("NetType", "================cmnet_2g");
				break;
			case TYPE_CU_WAP:  //联通wap
				Log.i("NetType", "================cuwap");
				break;
			case TYPE_CU_NET:  //联通net
				Log.i("NetType", "================cunet");
				break;
			case TYPE_CU_WAP_2G: //联通wap２g
				Log.i("NetType", "================cuwap_2g");
				break;
			case TYPE_CU_NET_2G: //联通net２g
				Log.i("NetType", "================cunet_2g");
				break;
			case TYPE_OTHER: //不知道网络类型
				Log.i("NetType", "================other");
				break;
				}
		}
	}
	public void unregisrterReceiver(BroadcastReceiver mReceiver){
		if(mReceiver != null){
			context.unregisterReceiver(mReceiver);
		}
	}
	/**
	 * Returns null when there is no active network at all; otherwise it returns WifiManager's SSID
	 * without checking that the active network is Wi-Fi.
	 */
	public String getWifiName(){
		String ssidName = null;
		ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
		WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if(netWorkInfo != null){
			 ssidName = wifiInfo.getSSID();
		}
		return ssidName;
	}
	
	/**
	 * A connected active network of type Wi-Fi gives TYPE_WIFI; a null, disconnected or connected
	 * non-Wi-Fi network all give TYPE_NET_WORK_DISABLED.
	 */
	public static int checkNetworkType(Context context) {
        // 获取手机所有连接管理对象(包括对wi-fi,net等连接的管理)
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if(activeNetwork!=null&&activeNetwork.isConnected()){
             if(activeNetwork.getType()==ConnectivityManager.TYPE_WIFI){
                  return TYPE_WIFI;
             }
             return TYPE_NET_WORK_DISABLED;
        }
        return TYPE_NET_WORK_DISABLED;
	}

	// 判断当前移动网络是否为较快的网络类型
	private static boolean isFastMobileNetwork(Context context) {

	    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

	    switch (telephonyManager.getNetworkType()) {

	        case TelephonyManager.NETWORK_TYPE_1xRTT:
	            return false;
	        case TelephonyManager.NETWORK_TYPE_CDMA:
	            return false;
	        case TelephonyManager.NETWORK_TYPE_EDGE:
	            return false;
	        case TelephonyManager.NETWORK_TYPE_EVDO_0:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_GPRS:
	            return false;
	        case TelephonyManager.NETWORK_TYPE_HSDPA:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_HSPA:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_HSUPA:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_UMTS:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_EHRPD:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_EVDO_B:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_HSPAP:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_IDEN:
	            return false;
	        case TelephonyManager.NETWORK_TYPE_LTE:
	            return true;
	            // Unknown
	        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	        default:
	            return false;
	    }
	}

	/**
	 * Runs the system ping on a new thread with -c 3 (three echo requests) and -w 100 as the
	 * deadline, and maps exit status 0 to BaseUntil.isCanAccess = true and any other status to
	 * false.
	 */
	public static final void ping(){
		new Thread(){
			public void run() {
				String result = null;
				try{
				Process process = Runtime.getRuntime().exec("ping -c 3 -w 100 " + "www.baidu.com");
				InputStream input = process.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(input));
				StringBuffer stringBuffer = new StringBuffer();
				String content = "";
				// All output is read before waitFor, so the child process is not left blocked on a
				// full output pipe.
				while ((content = in.readLine()) != null){
					stringBuffer.append(content);
				}
				Log.e(TAG, "result content : "+stringBuffer.toString());
				// ping的状态
				int status = process.waitFor();
				if (status == 0){
					result = "成功连接上外网";
					BaseUntil.isCanAccess = true;
				}
				else {
					result = "连接外网失败";
					BaseUntil.isCanAccess = false;
				}
			}catch (IOException e){
				result = "IOException";
			}catch (InterruptedException e){
				result = "InterruptedException";
			}finally{
	           Log.e(TAG, "result = "+result);
		    }
		}
	}.start();
  }

}
