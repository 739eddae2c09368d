/*
 * Static retry queue for commands sent through the shared BaseSocket_8899. Each send method queues
 * a SendMessageClass whose cmd is buf[7], then sends the head at once and arms sendTime at 20
 * ticks. A daemon Timer posts TIMESTRING to a Handler every period ms, and the Handler counts
 * sendTime down, resending the head until Count passes requestCount. At that point it calls
 * mListener.Timeout and drops the head. receiveMessage removes the acknowledged command. The
 * constructor must run first, on a thread with a Looper, because it creates the Handler before the
 * Timer that posts to it.
 */
package com.fendeno.utlis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.avos.avoscloud.LogUtil;
import com.fendeno.biz_8899.BaseSocket_8899;
import com.fendeno.entiny.SendMessageClass;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class sendTimerUtils_8899 {
	private static TimerTask mTimerTask = null;
	private static Timer timer = null;
	private static Context context = null;
	/**
	 * Tick length in ms; a new value only takes effect when init_Timer next creates the Timer, for
	 * example through setPeriod.
	 */
	private static int period = 100;
	private static byte[] buffer = null;
	private static String ip = null;
	private static Handler handler = null;
	/**
	 * Resend limit for the head command; -1 means resend without limit.
	 */
	private static int requestCount =0;
	/**
	 * Resends already made for the current head; reset whenever a new head is sent directly.
	 */
	private static int Count =0;
	private static final int TIMESTRING=1;
	private static LinkedList<SendMessageClass> MessageList=new LinkedList<SendMessageClass>();
	private static String TAG = "sendTimerUtils";
	/**
	 * No-op default, so timeouts can be reported before any listener is set.
	 */
	private static RequestTimeout mListener=new RequestTimeout() {
		@Override
		public void Timeout(int cmd) {
			
		}
	};
	/**
	 * Ticks left before the head is resent; 0 means no resend is pending.
	 */
	private static int sendTime =0;
	public sendTimerUtils_8899(Context context){
		sendTimerUtils_8899.context = context;
		init_Handler();
		init_Timer();
	}

	/**
	 * Each object is only created when null, so repeated calls don't stack timers; schedule(task,
	 * 0, period) starts ticking immediately with a fixed delay.
	 */
	private static void init_Timer(){
		if(mTimerTask == null){
			mTimerTask = new TimerTask(){
				@Override
				public void run() {
					Message message = new Message();
					message.what = TIMESTRING;
					handler.sendMessage(message);
				}
			};
		}
		if(timer == null){
			timer = new Timer(true);
			timer.schedule(mTimerTask, 0, period);
		}

	}
	//正常发送
	public static void setSendTimer(byte[] buf , String ip,int requestcunt) {
		// The command id is byte 7, so buf needs at least 8 bytes.
		MessageList.addLast(new SendMessageClass(ip,buf,buf[7]));
		LogUtils.i(TAG+":"+ip);
		sendTimerUtils_8899.requestCount = requestcunt;
		period = 150;
		// With 4 or more queued, an entry is dropped when a later one has the same low 8 bits,
		// keeping the newest; for example cmds [0x10,0x20,0x10,0x30] become [0x20,0x10,0x30].
		if(MessageList.size()>=4){
			for (int i = 0; i < MessageList.size(); i++) {
				SendMessageClass smc=MessageList.get(i);
				for (int j = i + 1; j < MessageList.size(); j++) {
					SendMessageClass smc1=MessageList.get(j);
					if((smc.getCmd()&0xff)==((smc1.getCmd()&0xff))){
						MessageList.remove(i);
						i--;
						break;
					}
				}
			}
		}
		LogUtils.i("发送------setSendTimer-数据个数--->"+MessageList.size());
		// The head is sent, not necessarily the entry just added; 20 ticks at 100 ms gives about 2
		// s before a resend.
		if(MessageList.size()>0){
			SendMessageClass smc=MessageList.get(0);
			LogUtils.i("-------SendXorByte数据------------------->数据："+smc.getBuffer().toString());
			if(BaseUntil.baseSocket_8899!=null){
				Log.e(TAG, "BaseUntil.baseSocket_8899 is not null");
				BaseUntil.baseSocket_8899.sendData(smc.getBuffer(), smc.getIp());
			} else {
				Log.e(TAG, "BaseUntil.baseSocket_8899 is null");
				BaseUntil.baseSocket_8899 = new BaseSocket_8899();
				new Thread(BaseUntil.baseSocket_8899).start();
				BaseUntil.baseSocket_8899.sendData(smc.getBuffer(), smc.getIp());
			}
			sendTime =20;
			Count =0;
		}
	}



	@SuppressLint("HandlerLeak")
	private static void init_Handler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case TIMESTRING:
					// Once Count has passed the limit, each tick times out one more entry until
					// the queue is empty.
					if(Count>requestCount&&requestCount!=-1){
						if(!MessageList.isEmpty()){
							mListener.Timeout((MessageList.getFirst().getCmd()));
							MessageList.removeFirst();
						}
						if(MessageList.isEmpty()){
							Count=0;
							sendTime=0;
						}
					}else{
						if(sendTime>0){
							sendTime--;
							if(sendTime<=0){
								if(requestCount!=-1){
									Count++;
								}
								LogUtil.log.e(TAG, "还没接收到消息继续发送命令");
								// With requestCount = 3, resends happen at Count 1, 2 and 3, and
								// at Count 4 the head times out. Count stays at 4, so later ticks
								// take the branch above for the remaining entries.
								if(Count==requestCount+1&&requestCount!=-1){
									LogUtils.i(TAG+"-----json----------------------->执行"+Count+"次了");
									if(!MessageList.isEmpty()){
										mListener.Timeout((MessageList.getFirst().getCmd()));
										MessageList.removeFirst();
									}
									if(MessageList.isEmpty()){
										Count=0;
										sendTime=20;
									}
								}else{
									LogUtils.i(TAG+"-----json----------------------->执行"+Count+"次了");
									if(MessageList.size()>0){
										SendMessageClass smc=MessageList.get(0);
										LogUtils.i("-------SendXorByte数据------------------->数据："+smc.getBuffer().toString());
										if(BaseUntil.baseSocket_8899!=null){
											BaseUntil.baseSocket_8899.sendData(smc.getBuffer(), smc.getIp());
										}else{
											BaseUntil.baseSocket_8899 = new BaseSocket_8899();
											new Thread(BaseUntil.baseSocket_8899).start();
											BaseUntil.baseSocket_8899.sendData(smc.getBuffer(), smc.getIp());
										}
										sendTime =20;
									}
									LogUtils.i(TAG+"-----json----------------------->执行"+Count+"次了");
								}
							}
						}
					}
					break;
				}
			}
		};
	}
	/**
	 * Clears the queue and counters but leaves the Timer ticking.
	 */
	public static void stopSend(){
		LogUtils.i("----------stopSend----------------------->"+BaseUntil.CURRENT_ACTIVITY);
		Count = 0;
		sendTime =0;
		if(!MessageList.isEmpty()){
			MessageList.clear();
		}
	}
	/**
	 * Only the first entry whose low 8 bits match is removed. If others remain, the running
	 * countdown later sends the new head and raises Count.
	 */
	public static void receiveMessage(int cmd) {
		if(!MessageList.isEmpty()){
			for (int i = 0; i < MessageList.size(); i++) {
				if((cmd&0xff)==((MessageList.get(i).getCmd()&0xff))){
					MessageList.remove(i);
					break;
				}
			}
		}
		if(MessageList.isEmpty()){
			Count = 0;
			sendTime=0;
		}
	}
	public static void receiveMesageList(){
		if(MessageList.isEmpty()){
			Count = 0;
			sendTime=0;
			MessageList.clear();
		}
	}
	/**
	 * Replaces the whole queue with this single command and sends it.
	 */
	public static void LightSendMessage(byte[] buf , String ip,int requestcunt) {
		if(!MessageList.isEmpty()){
			MessageList.clear();
		}
		MessageList.addFirst(new SendMessageClass(ip,buf,buf[7]));
		sendTimerUtils_8899.requestCount = requestcunt;
		LogUtils.i("-------SendXorByte------------------->"+MessageList.toString());
		if(MessageList.size()>0){
			SendMessageClass smc=MessageList.get(0);
			LogUtils.i("-------SendXorByte------------------->IP："+smc.getIp());
			if(BaseUntil.baseSocket_8899!=null){
				LogUtils.i("-------SendXorByte数据------------------->数据："+smc.getBuffer().toString());
				BaseUntil.baseSocket_8899.sendData(smc.getBuffer(), smc.getIp());
			}else{
				LogUtils.i("-------SendXorByte数据A------------------->数据："+smc.getBuffer().toString());
				BaseUntil.baseSocket_8899 = new BaseSocket_8899();
				new Thread(BaseUntil.baseSocket_8899).start();
				BaseUntil.baseSocket_8899.sendData(smc.getBuffer(), smc.getIp());
			}
			sendTime =20;
			Count = 0;
		}
	}
	/**
	 * If any queued command is 0x1f, 0x2f, 0x1e or 0x2e, the new command is discarded and the
	 * existing head is resent. Otherwise the queue is replaced by the new command. requestCount is
	 * updated in either case.
	 */
	public static void SpecifySendMessage(byte[] buf , String ip,int requestcunt){
		boolean messagelight=false;
		if(!MessageList.isEmpty()){
			LogUtils.i(TAG+"--->清空缓存数据的个数："+MessageList.size());
			for (int i = 0; i < MessageList.size(); i++) {
				int cmd=(MessageList.get(i).getCmd()&0xff);
				if(0x1f==cmd||0x2F==cmd||0x1e==cmd||0x2e==cmd){
					messagelight=true;
					break;
				}
			}
			if(!messagelight){
				LogUtils.i(TAG+"--->MessageList 被清空");
				MessageList.clear();
			}
		}
		if(!messagelight) {
			LogUtils.i(TAG + "--->MessageList 添加新的数据");
			MessageList.addFirst(new SendMessageClass(ip, buf, buf[7]));
		}
		sendTimerUtils_8899.requestCount = requestcunt;
		LogUtils.i(TAG+"发送数据"+sendTimerUtils_8899.requestCount+"------------------->requestCount:"+requestcunt);
		if(MessageList.size()>0){
			SendMessageClass smc=MessageList.get(0);
			LogUtils.i(TAG+"发送数据"+MessageList.get(0).toString()+"---->"+sendTimerUtils_8899.requestCount);
			LogUtils.i("-------SendXorByte数据------------------->数据："+smc.getBuffer().toString());
			if(BaseUntil.baseSocket_8899!=null){
				BaseUntil.baseSocket_8899.sendData(smc.getBuffer(), smc.getIp());
			}else{
				BaseUntil.baseSocket_8899 = new BaseSocket_8899();
				new Thread(BaseUntil.baseSocket_8899).start();
				BaseUntil.baseSocket_8899.sendData(smc.getBuffer(), smc.getIp());
			}
			sendTime =20;
			Count = 0;
		}
	}



	/**
	 * The Timer is cancelled and rebuilt so that the new period applies.
	 */
	public static void setPeriod(int period){
		stopTime();
		sendTimerUtils_8899.period = period;
		init_Timer();
	}

	/**
	 * After this no ticks arrive, and queued commands stay unsent, until init_Timer runs again
	 * through setPeriod or the constructor.
	 */
	public static void stopTime(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	//****************************回调接口*********************************
	public interface RequestTimeout{
		void Timeout(int cmd);
	}
	public static void setmListener(RequestTimeout mListener) {
		sendTimerUtils_8899.mListener = null;
		sendTimerUtils_8899.mListener = mListener;
	}
}
