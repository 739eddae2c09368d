/*
 * Shows live video from every connected camera in a swipeable pager, one camera per page, with
 * snapshot, local recording, sensor settings and play mode gated by permission flags. onCreate
 * keeps only the connected cameras from CameraFragment.ipcams and builds one IPCamData per kept
 * camera, so the same index addresses connectipcam and ipcamdatas; the static pagePosition is that
 * index. Each page selection calls setipcam, which swaps the current camera, recomputes the flags
 * through get_group and asks for sensor params that fill the public static progress and check
 * fields. A Timer reads the current camera's frame rates and byte rate once per second and posts
 * the info line to the main thread. onBackPressed and onDestroy stop recording, the timer and the
 * streams.
 */
package com.fendeno.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamVideoView;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.fendeno.R;
import com.fendeno.camera.fragment.CameraFragment;
import com.fendeno.camera.unit.ChangeLanguageUtil;
import com.fendeno.camera.unit.IPCamData;
import com.fendeno.camera.unit.NoScrollViewPager;
import com.fendeno.camera.unit.PlayModeDialog;
import com.fendeno.camera.unit.ToastUntil;
import com.fendeno.camera.unit.video_setting_dialog;
import com.fendeno.utlis.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ViewPlayActivity extends Activity {

	 private IPCam ipcam;
	 private TextView ipcam_name_tv;
	 private NoScrollViewPager viewpager;//视频分屏控件
	 private Handler handler=new Handler();
	 private LinearLayout show,buttom,ll;
	 private TextView videoInfoTv,audioTv,warnTv;
	 private ImageButton video;
	 private RelativeLayout top;
	 private ImageButton mode;
	 private View slideLogoIv;
	 /**
	  * setipcam clears all three on each page change; the sensor callback then sets them from
	  * flip, where 0 clears both, 3 sets fzcheck and 1 sets jxcheck.
	  */
	 public static boolean videomode=false,jxcheck=false,fzcheck=false;//jxcheck视频画面状态的倒转
	 private List<IPCam> connectipcam;//获取的所有在线的摄像机
	 private int group;//摄像机权限
	 private boolean picpower = false,videopower = false,recordpower = false,controlpower = false,getsetting = false;
	 /**
	  * Same order and size as connectipcam; onDestroy sets it to null, which is why the timer's
	  * Runnable checks for null.
	  */
	 public static List<IPCamData> ipcamdatas;//设置播放方式
	 public static TimerTask task;//监听每秒的线程
	 public static Timer timer;//每秒线程的定时器
	 private StringBuilder sb;//拼接字符串
	 public static int pagePosition;//viewpager被选中的位置
	 /**
	  * These defaults stay until a camera returns non-null sensor params, which overwrite them.
	  */
	 public static int ldprogress=10,rdprogress=0,hdprogress=10,dbdprogress=10,bhdprogress=10;//存储编辑对话框的内容
	 /**
	  * Written on the Timer thread and read later inside the Runnable posted to the main thread.
	  */
	 private int shoudao,plays,bytes;//接收帧率，播放帧率，码率
	 private String pathss;//录像保存的路径
	 /**
	  * The blink thread checks this once per 1 s cycle, so clearing it ends the loop at the next
	  * check.
	  */
	 private boolean start=true;//开始录像的线程开关

	@Override//为新建时的初始化
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_view_play);
		MyAplication.getInstance().addActivity(this);//登记当前Activity
		ChangeLanguageUtil.isLanguageChanged(this);//管理多种语言
		// The same "id" extra is used below to choose the starting page.
		ipcam=IPCamMgr.get_camera(getIntent().getStringExtra("id"));//获取当前的IP摄像头
		connectipcam=new ArrayList<>();
		ipcamdatas=new ArrayList<>();
		// Only CONNECTED cameras are kept, and each gets a matching IPCamData at the same index.
		for(int i=0;i<CameraFragment.ipcams.size();i++)
		{
			if(CameraFragment.ipcams.get(i).status()== IPCam.CONN_STATUS.CONNECTED)
			{
				connectipcam.add(CameraFragment.ipcams.get(i));
				ipcamdatas.add(new IPCamData());
			}
		}//获取所有连接到的IP摄像头并且给每个ipcam设置初始信息
		// setinit runs after connectipcam is filled because initview reads its size, and it must
		// run before the adapter is set because it looks up viewpager.
		setinit();
		MyViewPagerAdapter adapter=new MyViewPagerAdapter();
		viewpager.setAdapter(adapter);//给分屏控件设置适配器
		viewpager.setNoScroll(false);
		setlistener();//分屏空间的滑动监听器
		for(int i=0;i<connectipcam.size();i++)
		{
			if(connectipcam.get(i).id().equals(getIntent().getStringExtra("id")))
			{
				// With more than two cameras getCount returns Integer.MAX_VALUE and pages wrap by
				// modulo, so the start lands far from position 0 and the user can swipe both ways;
				// e.g. 3 cameras and i=1 give item 3001, and 3001%3=1.
				viewpager.setCurrentItem(connectipcam.size()<=2?i:(connectipcam.size()*1000+i));//设置默认首选
				group=connectipcam.get(i).group();//获取当前摄像机的权限
				get_group(group);//解析摄像机的权限
				break;
			}
		}
		setipcam(ipcam);
		sb=new StringBuilder();
		timer=new Timer();
		task=new TimerTask() {//每秒统计的线程
			
			@Override
			public void run() {
				// ipcam is read through the activity field, so after setipcam swaps it on a page
				// change, the statistics follow the newly selected camera.
				shoudao=ipcam.video_recv_fps();//获取该台摄像机的接收帧率
				plays=ipcam.video_render_fps();//获取该台摄像机的播放帧率
				bytes=ipcam.video_byterate();//获取该台摄像机码率
				DecimalFormat df = new DecimalFormat("0.0");
				// The byte rate is shown in KB with one decimal, e.g. 2560 gives "2.5".
				final String value=df.format((double)bytes/1024);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if(ipcamdatas!=null&&pagePosition<ipcamdatas.size())
						{
							// The builder is reused each second and emptied on the main thread
							// before the new line is appended.
							sb.delete(0, sb.length());//将sb置空
							sb.append(getResources().getString(R.string.video1)+ipcamdatas.get(pagePosition).getResolution()+"\t,\t"+plays+"/"+shoudao+"("+getResources().getString(R.string.zhen)+")\t,\t"+value+"(KB)");//获取摄像机信息
							videoInfoTv.setText(sb);//显示播放信息
						}
						
					}
				});
			}
		};
		// The first run is immediate, then one runs every 1000 ms until onBackPressed or onDestroy
		// cancels it.
		timer.schedule(task, 0, 1000);//每秒执行
		if(ipcam.audio_status()==IPCam.PLAY_STATUS.STOPPED)//获取音频视频是否打开的信息
		{//设置显示的音频是否打开
			audioTv.setText(getResources().getString(R.string.audio));
		}else if(ipcam.audio_status()==IPCam.PLAY_STATUS.REQUESTING)
		{
			audioTv.setText(getResources().getString(R.string.audio));
		}else{
			audioTv.setText(getResources().getString(R.string.audio));
		}
		if(ipcam.alarm()==IPCam.ALARM.NONE)
		{//否则显示安全警报没有
			warnTv.setText(getResources().getString(R.string.alarm));
		}
		   }

   /**
    * Only 0 or 1 is ever stored; the checks use parity.
    */
   int recordToggle=0;//录像按钮的状态，奇数表示正在录像
   //新建时初始化视频界面
	private void setipcam(IPCam ipcam)
	{
		this.ipcam=ipcam;//将当前的ip设置并设置默认的控制全权为无，获取该IP摄像头的权限
		// All flags are cleared first because get_group only sets flags to true in most branches,
		// so flags left over from the previous camera would otherwise survive.
		videomode=false;jxcheck=false;fzcheck=false;
		controlpower = false;recordpower = false;picpower = false;videopower = false;
		getsetting=false;
		group=ipcam.group();
		get_group(group);
		if(!videopower)
		{
			ipcam.stop_video();
			ToastUntil.show(this, getString(R.string.nopower), 0);	
		}
		Log.i("tagpower", "picpower=="+picpower+"recordpower=="+recordpower+"control=="+controlpower+"videopower=="+videopower);
		// The result arrives asynchronously; getsetting stays false until non-null params come
		// back, and doclick refuses the settings dialog until then.
		ipcam.get_sensor_params(new IPCam.get_sensor_params_listener() {//获取在线摄像机的参数设置
			
			@Override
			public void on_result(IPCam ipc, IPCam.ERROR error,
					IPCam.get_sensor_params_listener.SENSOR_PARAMS param) {
				if(param!=null)
				{//获取各种参数设置
					getsetting=true;
					ldprogress=param.brightness;
					rdprogress=param.sharpness;
					bhdprogress=param.saturation;
					dbdprogress=param.contrast;
					hdprogress=param.brightness;
					// Any flip value other than 0, 1 or 3 leaves both flags as setipcam reset
					// them.
					if(param.flip==0)
					{
						fzcheck=false;
						jxcheck=false;
					}else if(param.flip==3)
					{
						fzcheck=true;
					}else if(param.flip==1)
					{
						jxcheck=true;
					}
				}
				
			}
		});
		if(!videopower)
		{
			ToastUntil.show(this, getString(R.string.nopower), 0);
		}
	}
	 private void setinit() {
		ipcam_name_tv=(TextView) findViewById(R.id.titile);
		ipcam_name_tv.setText(ipcam.alias());
		initview();
	 }

	 //初始化所有控件
private void initview() {
	show=(LinearLayout) findViewById(R.id.show);
	videoInfoTv=(TextView) findViewById(R.id.tv1);
	audioTv=(TextView) findViewById(R.id.tv2);
	warnTv=(TextView) findViewById(R.id.tv3);
	video=(ImageButton) findViewById(R.id.videobotton);
	mode=(ImageButton) findViewById(R.id.mode);
	top=(RelativeLayout) findViewById(R.id.top);
	ll=(LinearLayout) findViewById(R.id.ll);
	buttom=(LinearLayout) findViewById(R.id.buttom);
	viewpager =  (NoScrollViewPager)findViewById(R.id.viewpager);
	slideLogoIv=findViewById(R.id.slidelogo_iv);
	// The swipe hint appears one second after loading, and only when there are at least two
	// cameras to swipe between; onPageScrollStateChanged hides it again.
	if(connectipcam.size()>=2)
	{
		new Thread(){
			public void run() {
				try {
					sleep(1000);//加载完以后显示滑动
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							slideLogoIv.setVisibility(View.VISIBLE);
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
		
	}else{
		slideLogoIv.setVisibility(View.GONE);
	}
}

//控件监听事件
@SuppressLint("NewApi")
public void doclick(View v)
{
	// Dispatches on the clicked view's id; snapshot, record and settings each check their
	// permission flag first.
	switch(v.getId())
	{
		case R.id.ivback://退出播放界面
			onBackPressed();
			break;
		case R.id.photo://抓拍，需要权限
			if(picpower)
			{
				ipcam.snapshot();
				ToastUntil.show(this, getResources().getString(R.string.paizhang), 0);
			}else{
				ToastUntil.show(this, getResources().getString(R.string.nopower), 0);
			}
			break;
		case R.id.videobotton://录像，需要权限
			if(recordpower)
			{
			// An even recordToggle means not recording; starting recording locks paging and the
			// mode button so the recorded camera cannot change mid-recording.
			if(recordToggle%2==0)
			{
				video.setBackgroundResource(R.drawable.videoyellow);
				recordToggle=1;
				// The returned path is kept so stopping can register the file through
				// Tools.add_media.
				pathss=ipcam.start_local_record();
				viewpager.setNoScroll(true);
				mode.setEnabled(false);
				Log.i("tag", pathss);
				start=true;//显示每500ms变换的录像
				// Toggles show between hidden and visible every 500 ms while start stays true.
				new Thread(){
					public void run() {
						super.run();
						try {
							while (start) {
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										show.setVisibility(View.GONE);
									}
								});
								sleep(500);
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										show.setVisibility(View.VISIBLE);
									}
								});
								sleep(500);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
				ToastUntil.show(this, getResources().getString(R.string.luxiang), 0);
			}else{
				video.setBackgroundResource(R.drawable.videogray);
				recordToggle=0;
				start=false;//停止线程
				ipcam.stop_local_record();
				viewpager.setNoScroll(false);
				mode.setEnabled(true);
				Tools.add_media(this, pathss);//将录像添加到视频播放中显示
				// Stopping only clears start, so the loop can still post one more pass; this
				// delayed hide leaves show hidden.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						show.setVisibility(View.GONE);
					}
				}, 500);
			}
			}else{
				ToastUntil.show(this, getString(R.string.nopower), 0);
			}
			break;
		case R.id.play://设置为全屏
			// Only switches to landscape; onConfigurationChanged hides the bars, and back returns
			// to portrait.
			if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置为横屏
			}
			break;
		case R.id.setting://设置参数，需要权限
			if(controlpower)
			{
			// Needs both the control permission and sensor params already delivered by setipcam's
			// callback.
			if(getsetting)
			{
				video_setting_dialog.Builder builder=new video_setting_dialog.Builder(this,ipcam);
				Dialog create = builder.create();
				create.show();
			}else{
				ToastUntil.show(this, getString(R.string.nogetsetting), 0);
			}
			}else{
				ToastUntil.show(this, getString(R.string.nopower), 0);
			}
			break;
		case R.id.mode://播放模式
			// The dialog gets sb, handler and videoInfoTv so it can write to the same info line as
			// the timer.
			PlayModeDialog.Builder builder=new PlayModeDialog.Builder(this,ipcam,sb,handler,videoInfoTv);
			Dialog create=builder.create();
			create.show();
			break;
	}
}
@Override//点击返回按钮
public void onBackPressed() {
	// In landscape, back only returns to portrait and keeps the activity open.
	if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
	{//横屏回到竖屏，不退出
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置为竖屏
	}else{
		// An odd toggle means a recording is running, so it is stopped before finishing.
		if(recordToggle%2!=0)
		{
			ipcam.stop_local_record();
			viewpager.setNoScroll(false);
			mode.setEnabled(true);
		}
		start=false;
	if(task!=null)
	{
		task.cancel();
		task=null;
	}
	if(timer!=null)
	{
		timer.cancel();
		timer=null;
	}
	finish();//完成请求退出播放界面
	}
}
@Override
protected void onStop() {
	super.onStop();
}
@Override//退出时执行
protected void onDestroy() {
	// For each connected camera, stores its cover, saves the camera list and stops its stream.
	for(int i=0;i<connectipcam.size();i++)
	{//保存摄像机封面并停止视频
		Storage.update_camera_cover(connectipcam.get(i).id(), connectipcam.get(i).cover);
		Storage.save_cameras();
		connectipcam.get(i).stop_video();
	}
	// Timer Runnables still queued after this see null and skip their update.
	ipcamdatas=null;
	start=false;
	if(task!=null)
	{
		task.cancel();
		task=null;
	}
	if(timer!=null)
	{
		timer.cancel();
		timer=null;
	}
	// The static fields outlive the activity, so the page index is reset for the next launch.
	pagePosition=0;
	viewpager=null;
	super.onDestroy();
	
}
//获取权限请求
private void get_group(int operatingPermissions)
{
	switch(operatingPermissions)
	{
	// 131071 grants all four flags at once.
	case 131071:
		picpower = true;
		videopower = true;
		recordpower = true;
		controlpower = true;
		break;
	default:
	// Subtracts thresholds step by step; e.g. 65511 gives 7 (control), 3 (record), 1 (picture) and
	// 0 (video), so all four are set, while exactly 65504 gives only control.
	int flag=operatingPermissions-65504;
	if(flag>=0)
	{
		controlpower = true;
		flag-=4;
		if(flag>=0)
		{
			recordpower = true;
			flag-=2;
			if(flag>=0)
			{
				picpower = true;
				flag-=1;
				if(flag>=0)
				{
					videopower = true;
				}
			}else
			{
				flag=operatingPermissions-65504-4-1;
				if(flag>=0)
				{
					videopower = true;
				}
			}
		}
		else
		{
			flag=operatingPermissions-65504-2;
			if(flag>=0)
			{
				picpower = true;
				flag-=1;
				if(flag>=0)
				{
					videopower = true;
				}
			}else
			{
				flag=operatingPermissions-65504-1;
				if(flag>=0)
				{
					videopower = true;
				}
			}
		}
	}
	else
	{
		// Values below 65504 are tested against 65476, then 65474, then 65473 in turn; e.g. 65476
		// grants only record.
		flag=operatingPermissions-65476;
		if(flag>=0)
		{
			recordpower = true;
			flag-=2;
			if(flag>=0)
			{
				picpower = true;
				flag-=1;
				if(flag>=0)
				{
					videopower = true;
				}
			}else
			{
				flag=operatingPermissions-65476-1;
				if(flag>=0)
				{
					videopower = true;
				}
			}
		}else
		{
			flag=operatingPermissions-65474;
			if(flag>=0)
			{
				picpower = true;
				flag-=1;
				if(flag>=0)
				{
					videopower = true;
				}
			}
			else
			{
				flag=operatingPermissions-65473;
				if(flag>=0)
				{
					videopower = true;
				}
				else
				{
					// Anything below 65473 leaves every flag false.
					controlpower = false;
					recordpower = false;
					picpower = false;
					videopower = false;
				}
			}
		}
	}
	break;
	}
}
@Override
public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	// Any orientation other than portrait hides top, ll and buttom so the video fills the screen.
	if(getResources().getConfiguration().orientation!=Configuration.ORIENTATION_PORTRAIT)
	{//设置横屏为无标题栏和无功能栏
		top.setVisibility(View.GONE);
		ll.setVisibility(View.GONE);
		buttom.setVisibility(View.GONE);
	}else{//否则恢复竖屏
		top.setVisibility(View.VISIBLE);
		ll.setVisibility(View.VISIBLE);
		buttom.setVisibility(View.VISIBLE);
	}
}
//自定义适配器维护分屏控件
class MyViewPagerAdapter extends PagerAdapter
{
	@Override
	public int getCount() {
		// Two or fewer cameras use their real count with no wrapping; more than two use a very
		// large count that instantiateItem maps back by modulo.
		if (connectipcam.size() <= 2) {
			return connectipcam.size();
		}
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	@SuppressLint("ResourceType")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Maps the virtual position to a camera, e.g. position 3001 with 3 cameras gives index 1.
		final int index=position%connectipcam.size();
		final IPCamVideoView view=new IPCamVideoView(ViewPlayActivity.this,
				ViewPlayActivity.this.getResources().getXml(R.layout.ipcamvideopager));
			// The camera renders into whichever of its pages was instantiated last, and each
			// instantiated page starts that camera's stream in mode 0.
			connectipcam.get(index).set_video_view(view);//保存当前界面视图
		connectipcam.get(index).play_video(0);//重新播放视频播放
		view.setOnTouchListener(new View.OnTouchListener() {//设置播放版面的触摸监听
			
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Uses pagePosition rather than index, so a touch restarts the selected camera's
				// stream if it has stopped, in mode 1 when its IPCamData asks for it.
				if(connectipcam.get(pagePosition).video_status().toString().equals(IPCam.PLAY_STATUS.STOPPED.toString()))
				{//判断视频是否停止了
					LogUtils.i("------------setOnTouchListener---------------------A------>");
					if(ipcamdatas.get(pagePosition).getVideomode())//按所选模式播放视频
					{
						LogUtils.i("------------setOnTouchListener---------------------B------>");
						connectipcam.get(pagePosition).play_video(1);
					}
					else//按默认模式播放视频
					{
						LogUtils.i("------------setOnTouchListener---------------------C------>");
						connectipcam.get(pagePosition).play_video(0);
					}
				}
				// Returning false leaves the touch unconsumed, so it can still reach other
				// handlers.
				return false;
			}
		});
		ViewParent vp =view.getParent();
		if (vp!=null){
		ViewGroup parent = (ViewGroup)vp;
		parent.removeView(view);
		}
		container.addView(view);
		return view;
	}
	
}

//拖动滑动的监听
private void setlistener() {
	viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// Reduces the virtual position to a camera index; setipcam swaps the camera before
			// pagePosition and the title are updated.
			final int pposition=position%connectipcam.size();
			setipcam(connectipcam.get(pposition));
			pagePosition=pposition;
		ipcam_name_tv.setText(connectipcam.get(pposition).alias());
			LogUtils.i("--------setOnPageChangeListener------------>onPageSelected");
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			  LogUtils.i("--------setOnPageChangeListener------------>onPageScrolled");
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			  LogUtils.i("--------setOnPageChangeListener------------>onPageScrollStateChanged");
			  		// Any drag hides the swipe hint for good.
			  		slideLogoIv.setVisibility(View.GONE);//拖动隐藏滑动图标
		}
	});
	
	}
}
