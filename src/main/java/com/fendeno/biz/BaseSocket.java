/*
 * Owns one UDP socket bound to BaseUntil.PORT and held in a static field shared by every instance,
 * used both to send and to receive. run is meant for a background thread: it loops on receive and
 * hands a copy of each datagram to a new UDP_DataRunnable thread. sendData sends through the same
 * socket from its own short-lived thread. stop closes the socket, which makes the blocked receive
 * throw and ends the loop.
 */
package com.fendeno.biz;

import android.util.Log;

import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class BaseSocket implements Runnable{
	private String TAG = "BaseSocket";
	private boolean life = true;//设置UDP包接收的线程状态
	public static DatagramSocket socket = null;  //定义发UDP包的socket用于发出数据包
	private DatagramPacket packet;
	private volatile Thread receiveThread;
	
	
	public BaseSocket() {
		try {
			if (socket == null) {
				// The socket is created unbound so that SO_REUSEADDR can be set before bind, since
				// the option's effect is undefined once a socket is bound.
				socket = new DatagramSocket(null);
				socket.setReuseAddress(true);
				LogUtils.i("Suress--------------------->"+BaseUntil.PORT);
				socket.bind(new InetSocketAddress(BaseUntil.PORT));
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
	}
	
	public void run() {
		/**不断的从UDP包中接收数据交给解析线程处理**/
		LogUtils.i("PumpMainActivity： 接收到应答数据");
		receiveThread = Thread.currentThread();
		// This is a local copy because stop nulls the static field. The catch below compares
		// against it, so a socket bound by a later instance is not closed.
		DatagramSocket sock = socket;
		while (life) {
			try {
				// Datagrams longer than 1024 bytes are truncated. The copy below keeps only
				// paket.getLength() bytes, so the parser sees the received length, not the buffer
				// size.
				byte[] data = new byte[1024];  
				DatagramPacket paket = new DatagramPacket(data, data.length);
				sock.receive(paket);
				Log.i("tagtesxt：BaseSocket", "接收到应答的数据包长度"+paket.getLength());
				byte[] temp = new byte[paket.getLength()];
				System.arraycopy(paket.getData(), 0, temp, 0, temp.length);
				UDP_DataRunnable udp_dataRunnable = new UDP_DataRunnable(temp, paket.getAddress());
				// Each packet gets its own thread, so handlers can run concurrently and in any
				// order.
				new Thread(udp_dataRunnable).start();

			}catch (Exception e) {
				// Any receive failure, including the one caused by stop closing the socket, ends
				// the loop and closes the shared socket if it is still the one this loop received
				// on. The next new BaseSocket binds again.
				e.printStackTrace();
				Thread.currentThread().interrupt();
				/* 如果出错，则自动退出循环并关闭端口 */
				life = false;
				if (socket != null && socket == sock) {
					socket.close();
					socket = null;
				}
				Log.e("tag", "端口关闭");
			}

		}
	}
	
	
	/***
	 * 发送数据
	 * 
	 * @param data 发送的数据
	 * @param ipaddress 目标IP地址
	 */
	public void sendData(final byte[] data,final String ipaddress) {
		LogUtils.i(TAG + "发送的数据==sendData");
		new Thread() {
			@Override
			public void run() {
				try {
						LogUtils.i(TAG + "发送的数据==" + BCDDecode.Bytes2HexString(data));
						LogUtils.i(TAG + "发送的数据==" + BaseUntil.CURRENT_ACTIVITY);
						LogUtils.i(TAG + "发送的数据IP地址==" + ipaddress);
						DatagramPacket packet = new DatagramPacket(data, data.length,
								InetAddress.getByName("255.255.255.255".equals(ipaddress) ? System.getProperty("fendeno.broadcast", ipaddress) : ipaddress), BaseUntil.PORT);
						socket.send(packet);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}


	public void stop(){
		Log.e(TAG, "stop");
		Thread t = receiveThread;
		if (t != null) {
			// An interrupt does not unblock DatagramSocket.receive; closing the socket below is
			// what ends the wait in run.
			t.interrupt();
		}

		/** 如果网络连接已经建立，则也结束网络收发 **/
		if (socket != null) {

			try {
				socket.close();
				socket=null;
				life = false;
			} catch (Exception e) {

			}
		}

	}
}
