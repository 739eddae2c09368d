package com.fendeno.biz_8899;

import android.util.Log;

import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * UDP协议发送和接收数据
 *
 */
public class BaseSocket_8899 implements Runnable {

    private String TAG = "BaseSocket";
    private boolean life = true;
    private DatagramPacket packet;
    private volatile Thread receiveThread;
    /**
     * Shared by every instance: the constructor only creates one when none exists, and stop() or a
     * receive error on it closes and clears it for all of them.
     */
    public static DatagramSocket socket;

    public BaseSocket_8899() {  //创建一个数据包套接字并将其绑定到所有本地IP接口的BaseUntil.PORT2端口

        if (socket == null) {
            try {
                // Created unbound so the reuse-address flag can be set before binding, since
                // setting it after bind has no guaranteed effect.
                socket = new DatagramSocket(null);// 实例化
                socket.setReuseAddress(true);
                LogUtils.i("Suress--------------------->" + BaseUntil.PORT2);
                socket.bind(new InetSocketAddress(BaseUntil.PORT2));// 绑定接收和发送包的端口号
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {  //接收
        LogUtils.i("PumpMainActivity： 接收到应答数据");
        receiveThread = Thread.currentThread();
        DatagramSocket sock = socket;
        while (life) {
            try {
                // Datagrams longer than 1024 bytes are cut to this buffer size.
                byte[] data = new byte[1024];
                DatagramPacket packet = new DatagramPacket(data, data.length);
                sock.receive(packet);
                Log.i("tagtesxt：BaseSocket", "接收到应答的数据包长度" + packet.getLength());
                // Copy only the received bytes so the handler gets the exact frame, not the whole
                // 1024-byte buffer.
                byte[] data2 = new byte[packet.getLength()];
                System.arraycopy(packet.getData(), 0, data2, 0, data2.length);
                UDP_DataRunnable_8899 runnable = new UDP_DataRunnable_8899(data2, packet.getAddress()); // 原始udp数据包交给子线程处理
                // Each datagram gets its own thread, so frames may be handled out of arrival
                // order.
                new Thread(runnable).start();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure ends the loop and releases the shared socket if it is still the one
                // this loop received on, including the one raised when stop() closes the socket
                // under a blocked receive.
                Thread.currentThread().interrupt();// 关闭
                life = false;
                if (socket != null && socket == sock) {
                    socket.close();
                    socket = null;
                }
                Log.e("tag", "端口关闭");

            }
        }

    }

    /**
     * 用于发送数据
     *
     * @param ipaddress 需要发送目标的Ip地址
     * @param data -----》 非序列化前  byte数据
     */
    public void sendData(final byte[] data, final String ipaddress) {
        LogUtils.i(TAG + "发送的数据==" + "sendData");
        // Sent off the calling thread because Android forbids network I/O on the main thread.
        new Thread() {
            public void run() {
                try {
                    LogUtils.i(TAG + "发送的数据==" + BCDDecode.Bytes2HexString(data));
                    LogUtils.i(TAG + "发送的数据==" + BaseUntil.CURRENT_ACTIVITY);
                    LogUtils.i(TAG + "发送的数据IP地址==" + ipaddress);
                    DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName("255.255.255.255".equals(ipaddress) ? System.getProperty("fendeno.broadcast", ipaddress) : ipaddress),
                            BaseUntil.PORT2);
                    socket.send(packet);   //  非http请求直接用套接字进行传送
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 用于关闭端口
     */
    public void stop() {
        Log.e(TAG, "stop");
        Thread t = receiveThread;
        if (t != null) {
            t.interrupt();// 关闭
        }
        if (socket != null) {
            try {
                socket.close();
                socket = null;
                life = false;
            } catch (Exception e) {
            }
        }
    }


}
