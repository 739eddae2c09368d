/*
 * Keeps a static queue of outgoing packets and resends the head of the queue until a reply removes
 * it or a retry limit is reached. A Timer posts a tick to a Handler every period milliseconds, and
 * each tick counts sendTime down. When sendTime reaches zero, the head is resent, or once Count
 * passes requestCount it is dropped and reported through RequestTimeout. The send methods transmit
 * the head at once and reset the counters. receiveMessage removes entries by the low byte of their
 * command. All state is static and shared, and ticks only run after the constructor has built the
 * handler and timer.
 */
package com.fendeno.utlis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.avos.avoscloud.LogUtil;
import com.fendeno.biz.BaseSocket;
import com.fendeno.entiny.SendMessageClass;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class sendTimerUtils {

	private static Timer timer;
	private static TimerTask mTimerTask;
	private static final int TIMESTRING = 1;
	private static Context context;
	private static byte[] buffer;
	private static String ip;
	private static Handler handler;
	/**
	 * Tick interval in milliseconds. It is read only when init_Timer creates a new timer.
	 */
	private static int period = 100;
	private static String TAG = "sendTimerUtils";

	private static LinkedList<SendMessageClass> MessageList = new LinkedList<SendMessageClass>();

	/**
	 * Each construction replaces the static context and handler. The existing TimerTask reads the
	 * handler field on every run, so its ticks go to the newest handler.
	 */
	public sendTimerUtils(Context cont) {
		context = cont;
		init_Handler();
		init_Timer();
	}

	/**
	 * The task and timer are created only when null, so repeated calls do not start a second
	 * timer.
	 */
	private static void init_Timer() {
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = TIMESTRING;
					handler.sendMessage(message);
				}
			};
		}
		if (timer == null) {
			// Timer(true) runs on a daemon thread. The task only posts a message, so all queue and
			// counter work happens on the handler's thread.
			timer = new Timer(true);
			// 当start为0，period为1000时，每隔一秒执行一次
			timer.schedule(mTimerTask, 0, period);
		}
	}

	/**
	 * @param buff
	 *            发送数据byte[] ip 发送目标地址 count轮询次数（-1 为无限次轮询）
	 */
	public static void setSendTimer(byte[] buff, String ip, int count) {

		// Reading buff[7] needs a buffer of at least 8 bytes.
		MessageList.addLast(new SendMessageClass(ip, buff, buff[7]));
		LogUtils.i(TAG + ":" + ip);
		requestCount = count;
		// Changing period here does not reschedule the running timer; it takes effect on the next
		// init_Timer call, as in setPeriod.
		period = 150;
		// From four entries up, an entry is removed when a later one has the same low command
		// byte, so the newest copy survives. Example: commands [A, B, A, C] become [B, A, C].
		if (MessageList.size() >= 4) {
			for (int i = 0; i < MessageList.size(); i++) {
				SendMessageClass sendmessage = MessageList.get(i);
				for (int j = i + 1; j < MessageList.size(); j++) {
					SendMessageClass sendmessage1 = MessageList.get(j);
					if ((sendmessage.getCmd() & 0xff) == (sendmessage1.getCmd() & 0xff)) {
						MessageList.remove(i);
						i--;
						break;
					}
				}
			}
		}
		LogUtils.i("发送------setSendTimer-数据个数--->" + MessageList.size());
		if (MessageList.size() > 0) {
			SendMessageClass sendmessage = MessageList.get(0);
			LogUtils.i("-------SendXorByte数据------------------->数据：" + sendmessage.getBuffer().toString());
			// With no socket yet, a new BaseSocket is started on its own thread, and sendData is
			// called on it right away.
			if (BaseUntil.baseSocket != null) {
				Log.e(TAG, "BaseUntil.baseSocket is not null");
				BaseUntil.baseSocket.sendData(sendmessage.getBuffer(), sendmessage.getIp());
			} else {
				Log.e(TAG, "BaseUntil.baseSocket is null");
				BaseUntil.baseSocket = new BaseSocket();
				new Thread(BaseUntil.baseSocket).start();
				BaseUntil.baseSocket.sendData(sendmessage.getBuffer(), sendmessage.getIp());
			}
			// 20 ticks pass before the next resend, about 2000 ms at the default period of 100.
			sendTime = 20;
			Count = 0;
		}

	}

	private static int sendTime = 0;
	private static int Count;
	private static int requestCount;

	@SuppressLint("HandlerLeak")
	private static void init_Handler() {
		// Handler() with no Looper binds to the Looper of the thread that calls the constructor,
		// so that thread must have one.
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {

				if (message.what == TIMESTRING) {
					// Count stays above the limit while entries remain, so the remaining entries
					// time out one per tick until the queue empties.
					if (Count > requestCount && requestCount != -1) {

						if (!MessageList.isEmpty()) {
							mListener.Timeout(MessageList.getFirst().getCmd());
							MessageList.removeFirst();
						}
						if (MessageList.isEmpty()) {
							Count = 0;
							sendTime = 0;

						}

					} else {
						if (sendTime > 0) {
							--sendTime;
							if (sendTime <= 0) {
								// With requestCount -1, Count never grows and the head is resent
								// without end.
								if (requestCount != -1) {
									++Count;
								}

								LogUtil.log.e(TAG, "还没接收到消息继续发送命令");

								// Example with requestCount 2: resends happen at Count 1 and 2,
								// and at Count 3 the head is reported through Timeout and removed.
								if (Count == requestCount + 1 && requestCount != -1) {
									LogUtils.i(TAG + "-----json----------------------->执行" + Count + "次了");
									if (!MessageList.isEmpty()) {
										mListener.Timeout(MessageList.getFirst().getCmd());
										MessageList.removeFirst();
									}
									if (MessageList.isEmpty()) {
										Count = 0;
										// sendTime restarts at 20 with an empty queue. When it
										// runs out, the else branch finds nothing to send and the
										// countdown stops.
										sendTime = 20;

									}

								} else {
									LogUtils.i(TAG + "-----json----------------------->执行" + Count + "次了");
									if (MessageList.size() > 0) {
										SendMessageClass sendmessage = MessageList.get(0);
										LogUtils.i("-------SendXorByte数据------------------->数据："
												+ sendmessage.getBuffer().toString());
										if (BaseUntil.baseSocket != null) {
											BaseUntil.baseSocket.sendData(sendmessage.getBuffer(), sendmessage.getIp());
										} else {
											BaseUntil.baseSocket = new BaseSocket();
											new Thread(BaseUntil.baseSocket).start();
											BaseUntil.baseSocket.sendData(sendmessage.getBuffer(), sendmessage.getIp());
										}

										sendTime = 20;
									}
									LogUtils.i(TAG + "-----json----------------------->执行" + Count + "次了");
								}

							}
						}
					}

				}
			}
		};
	}

	/**
	 * Clearing the queue and zeroing sendTime leaves the ticks with nothing to resend.
	 */
	public static void stopSend() {
		LogUtils.i("----------stopSend----------------------->" + BaseUntil.CURRENT_ACTIVITY);
		Count = 0;
		sendTime = 0;
		if (!MessageList.isEmpty()) {
			MessageList.clear();

		}

	}

	/**
	 * Only the low 8 bits are compared. On a match the matching entry is removed, and once the queue
	 * is empty the counters reset so the ticks stop resending.
	 */
	public static void receiveMessage(int cmd) {
		
		if (!MessageList.isEmpty()) {
			for (int j = 0; j < MessageList.size(); j++) {
				// Only the first entry whose low command byte matches is removed; later duplicates
				// remain queued.
				if ((cmd & 0xff) == (MessageList.get(j).getCmd() & 0xff)) {
					MessageList.remove(j);
					break;
				}
			}

		}
		if (MessageList.isEmpty()) {
			Count = 0;
			sendTime = 0;

		}

	}

	/**
	 * Resets the counters only when the queue is already empty; a non-empty queue is left
	 * untouched.
	 */
	public static void receiveMesageList() {
		if (MessageList.isEmpty()) {
			Count = 0;
			sendTime = 0;
			MessageList.clear();
		}
	}

	/**
	 * 发送内容
	 * 
	 * @param buff
	 *            发送内容
	 * @param ip
	 *            设备地址
	 * @param count
	 *            -1无限执行
	 */
	public static void LightSendMessage(byte[] buff, String ip, int count) {
		// Clears the queue so the new packet is its only entry and is sent at once.
		if (!MessageList.isEmpty()) {
			MessageList.clear();
		}
		MessageList.addFirst(new SendMessageClass(ip, buff, buff[7]));
		requestCount = count;
		LogUtils.i("-------SendXorByte------------------->" + MessageList.toString());
		if (MessageList.size() > 0) {
			SendMessageClass sendmessage = MessageList.get(0);
			LogUtils.i("-------SendXorByte------------------->IP：" + sendmessage.getIp());

			if (BaseUntil.baseSocket != null) {
				LogUtils.i("-------SendXorByte数据------------------->数据：" + sendmessage.getBuffer().toString());
				BaseUntil.baseSocket.sendData(sendmessage.getBuffer(), sendmessage.getIp());
			} else {
				LogUtils.i("-------SendXorByte数据A------------------->数据：" + sendmessage.getBuffer().toString());
				BaseUntil.baseSocket = new BaseSocket();
				new Thread(BaseUntil.baseSocket).start();
				BaseUntil.baseSocket.sendData(sendmessage.getBuffer(), sendmessage.getIp());
			}

			sendTime = 20;
			Count = 0;
		}

	}

	public static void SpecifySendMessage(byte[] buff, String ip, int count) {
		boolean TimerCreation = false;
		if (!MessageList.isEmpty()) {
			LogUtils.i(TAG + "--->清空缓存数据的个数：" + MessageList.size());
			for (int j = 0; j < MessageList.size(); j++) {
				int cmd = MessageList.get(j).getCmd() & 0xff;
				// If any queued entry has one of these low command bytes, the queue is kept and
				// the new buffer is not added. In that case the current head is sent again instead
				// of buff.
				if (cmd == 0x1f || cmd == 0x2f || cmd == 0x1e || cmd == 0x2e) {
					TimerCreation = true;
					break;
				}
			}
			if (!TimerCreation) {
				LogUtils.i(TAG + "--->MessageList 被清空");
				MessageList.clear();
			}
		}
		if (!TimerCreation) {
			LogUtils.i(TAG + "--->MessageList 添加新的数据");
			MessageList.addFirst(new SendMessageClass(ip, buff, buff[7]));

		}
		requestCount = count;
		LogUtils.i(TAG + "发送数据" + requestCount + "------------------->requestCount:" + count);
		if (MessageList.size() > 0) {
			SendMessageClass sendmessage = MessageList.get(0);
			LogUtils.i(TAG + "发送数据" + MessageList.get(0).toString() + "---->" + requestCount);
			LogUtils.i("-------SendXorByte数据------------------->数据：" + sendmessage.getBuffer().toString());

			if (BaseUntil.baseSocket != null) {
				BaseUntil.baseSocket.sendData(sendmessage.getBuffer(), sendmessage.getIp());
			} else {
				BaseUntil.baseSocket = new BaseSocket();
				new Thread(BaseUntil.baseSocket).start();
				BaseUntil.baseSocket.sendData(sendmessage.getBuffer(), sendmessage.getIp());
			}

			sendTime = 20;
			Count = 0;
		}

	}

	/**
	 * stopTime nulls both timer and task so that init_Timer builds fresh ones. A cancelled
	 * TimerTask cannot be scheduled again.
	 */
	public static void setPeriod(int per) {
		stopTime();
		period = per;
		init_Timer();
	}

	public static void stopTime() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	// ------------------------------------------------设置回调函数
	public static interface RequestTimeout {
		public void Timeout(int cmd);
	}

	/**
	 * The default listener does nothing, so timeouts before setmListener is called are dropped
	 * silently.
	 */
	private static RequestTimeout mListener = new RequestTimeout() {
		@Override
		public void Timeout(int cmd) {

		}
	};

	/**
	 * Replaces the single listener; only the last one registered receives Timeout calls.
	 */
	public static void setmListener(RequestTimeout mListener) {
		sendTimerUtils.mListener = null;
		sendTimerUtils.mListener = mListener;
	}
}
