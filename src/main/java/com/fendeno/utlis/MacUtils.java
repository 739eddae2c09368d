package com.fendeno.utlis;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备标识与本机 IP
 */
public class MacUtils {

	/** An id of this installation, made once and kept, so the cloud can tell this phone from another. */
	public static String getUniqueId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("deviceid", Context.MODE_PRIVATE);
		String id = sp.getString("uniqueId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("uniqueId", id).commit();
		}
		return id;
	}

	/** The first IPv4 address of this phone that is not a loopback one, or "" without a network. */
	public static String getPsdnIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
