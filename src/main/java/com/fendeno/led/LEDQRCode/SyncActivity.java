/*
 * Shows LED channel data from a scanned or read QR payload in a paged preview, and lets the user
 * push that payload to the target device. onCreate decodes the payload, sends its slider values at
 * once, builds the pager and installs the static SyncHandler. Pressing SyncBt may first compare
 * product codes, then PageProcessing prepares a scale animation and sends the sync bytes. A
 * message with low byte 26 posted to SyncHandler starts that animation, and the animation's end
 * returns the payload to the caller with RESULT_SYNC_CODE. Timeouts reported through
 * sendTimerUtils show a toast.
 */
package com.fendeno.led.LEDQRCode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.LEDMainActivity;
import com.fendeno.led.LEDQRCode.adapter.MyPagerAdapter;
import com.fendeno.led.LEDQRCode.fragment.MyFragment;
import com.fendeno.led.LEDQRCode.view.MyLinearLayout;
import com.fendeno.led.entiny.LEDChannelValues;
import com.fendeno.led.tool.QrDataUlits;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.Popup.Prompt_Popup;

import java.util.ArrayList;
import java.util.List;

public class SyncActivity extends FragmentActivity implements View.OnClickListener ,sendTimerUtils.RequestTimeout{
    private final static String TAG = "SyncActivity";
    /**
     * Static reference to the latest created instance, set in onCreate.
     */
    public static SyncActivity instance=null;
    public ViewPager SyncViewPager;
    private Button SyncBt,cancelBt;
    private MyPagerAdapter adapter;
    private List<LEDChannelValues> data;
    private String BarData,rawResult;
    private Prompt_Popup promptPopup;
    /**
     * Static, so it is replaced on every onCreate; only messages whose low byte is 19 or 26 do
     * anything.
     */
    public static Handler SyncHandler;
    public static final float BIG_SCALE = 0.7f;
    public static final float SMALL_SCALE = 0.6f;
    /**
     * Works out to 0.7 - 0.6 = 0.1.
     */
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    public static final int FIRST_PAGE = 0;//第一页
    public static final int PAGES = 10;
    public static final int LOOPS = 10; //倍数
    /**
     * Result code that onAnimationEnd passes to setResult along with the payload bytes.
     */
    public static final int RESULT_SYNC_CODE = 3;
    public interface OnSyncListener{
        void SyncListener();
    }
    private MyLinearLayout ly;
    private Animation scaleAnimation;
    /**
     * Binary form of the QR payload built in init; bytes 8 to 11 hold the product code checked in
     * onClick.
     */
    private byte[] newResult;
    /**
     * Comes from the intent. 1 makes SyncBt compare product codes first, 0 syncs directly, and any
     * other value makes SyncBt do nothing.
     */
    private int QR_CODE=0;
    /**
     * Overwritten in onCreate with the intent extra, which defaults to 0.
     */
    private int WhichDevice=-1;
    // 下一页跳转动画
    MyLinearLayout nextMyLin;
    // 上一页跳转动画
    MyLinearLayout prevMyLin;
    @Override   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        // Places the window at the bottom of the display at full width and content height.
        WindowManager.LayoutParams params =getWindow().getAttributes();
        params.x = 0;
        params.y= getWindowManager().getDefaultDisplay().getHeight(); 
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);
        Intent intent=getIntent();
        WhichDevice=intent.getIntExtra(BaseUntil.HomeToActivity, 0);
        instance=this;
        rawResult=getIntent().getStringExtra("rawResult");
        QR_CODE=getIntent().getIntExtra("QR_CODE", 0);
        data=new ArrayList<LEDChannelValues>();
        // init must run before setFragment, because setFragment uses SyncViewPager, which init
        // finds.
        init();
        setFragment();
        Sync_Handler();
    }
    @SuppressLint("HandlerLeak")
    private void Sync_Handler(){
        SyncHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                byte[] result=(byte[])msg.obj;
                // Only the low byte picks the case; for example, what = 0x11A masks to 0x1A = 26.
                switch (msg.what&0xff) {
                case 19://动态设置时间亮度
                    // The full what value is handed on, not the masked one.
                    sendTimerUtils.receiveMessage(msg.what);
                    if(result!=null)try {
                        // Bytes 8 to 13 of the reply are read as UTF-8 and compared with the
                        // target's facility name as processed by getStringTOSub. A reply shorter
                        // than 14 bytes throws here, and the catch below handles it.
                        byte[] devType=new byte[6];
                        System.arraycopy(result, 8, devType, 0, devType.length);
                        String a1 = new String(devType,"UTF-8");
                        if(ToolUtli.getStringTOSub(BaseUntil.LEDTarget.getFacilityName(),1).equals(a1)){
                            Log.e("SyncActivity", "接收到设置时间亮度的回复");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case
                26://二维码数据同步
                    sendTimerUtils.receiveMessage(msg.what);
                    if(result!=null)try {
                            byte[] devType=new byte[6];
                            System.arraycopy(result, 8, devType, 0, devType.length);
                            String a1 = new String(devType,"UTF-8");
                            if(ToolUtli.getStringTOSub(BaseUntil.LEDTarget.getFacilityName(),1).equals(a1)){
                                Log.e("SyncActivity", "接收到二维码数据同步的回复");
                                // ly and scaleAnimation are set in PageProcessing, so the
                                // animation can only start after a sync was sent. An empty payload
                                // never animates, so the activity stays open.
                                if(newResult!=null&&newResult.length>0){
                                    Log.e("tag", "SyncUlits.newResult="+BCDDecode.Bytes2HexString(newResult));
                                    ly.startAnimation(scaleAnimation);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    break;
                default:
                    break;
                }
            }
        };
    }
    private void init(){
        BaseUntil.CURRENT_ACTIVITY=SyncActivity.class.getSimpleName();
        // The raw QR text is reduced by parseQrData to a hex string and then turned into bytes.
        newResult=BCDDecode.HexString2Bytes(QrDataUlits.parseQrData(rawResult));
        Log.e(TAG, "newResultBYTE====="+BCDDecode.Bytes2HexString(newResult));
        SyncViewPager=(ViewPager)findViewById(R.id.SyncViewPager);
        SyncBt=(Button)findViewById(R.id.SyncBt);
        cancelBt=(Button)findViewById(R.id.cancelBt);
        SyncBt.setOnClickListener(this);
        cancelBt.setOnClickListener(this);
        
        
    }
    private void setFragment(){
        // Handed to MyFragment through a static field before the adapter creates any fragments.
        MyFragment.rawResult=rawResult;
        LogUtils.i("---------------setFragment--------------------->"+rawResult);
        sendTimerUtils.stopSend();
        sendEditData();
        adapter=new MyPagerAdapter(this,getSupportFragmentManager(),WhichDevice);
        SyncViewPager.setAdapter(adapter);
        SyncViewPager.setOnPageChangeListener(adapter);
        SyncViewPager.setCurrentItem(FIRST_PAGE);
        SyncViewPager.setPageMargin(20);
        // Keeps neighbouring pages alive, so PageProcessing can find their fragments by tag.
        SyncViewPager.setOffscreenPageLimit(4);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Replaces the margin of 20 set above. A negative half-width margin, such as -540 on a
        // 1080-pixel screen, lets neighbouring pages overlap the current one.
        SyncViewPager.setPageMargin(-width/2);
    }
    private void sendEditData(){
        // Each channel takes two characters of BarData. "AA" means 100, and anything else is
        // parsed as a decimal number; for example, "50AA07" gives 50, 100, 7. BarData must hold at
        // least 2 × SEEKBAR_PROGRESS characters, or substring throws.
        BarData=QrDataUlits.getSeekBarData(rawResult);
        LogUtils.i("-----BarData1-------->"+BarData);
        if(data==null){
            data=new ArrayList<LEDChannelValues>();
        }
        data.clear();
        if(BarData!=null&&!BarData.equals("")){
            for(int i=0;i<BaseUntil.SEEKBAR_PROGRESS;i++){
                LEDChannelValues values=new LEDChannelValues();
                values.setSeekBerProgress(BarData.substring(i*2, (i+1)*2).equals("AA")?100:Integer.parseInt(BarData.substring(i*2, (i+1)*2)));
                data.add(values);
            }
            LogUtils.i("-------------sendEditData---------------->"+data.size());
            LogUtils.i("-------------sendEditData---------------->"+data.toString());
            // Sent only when BarData is non-empty, so the device previews the scanned values
            // before the user confirms.
            SendLEDAndAlgaeXorByte.sendlightH(0, data, 1, BaseUntil.LEDTarget.getAddress(), WhichDevice,true);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case 
        R.id.SyncBt:
            byte Type[]=new byte[4];
            // Copied for both QR_CODE values, so newResult needs at least 12 bytes even when no
            // comparison follows.
            System.arraycopy(newResult, 8, Type, 0, Type.length);
            if(QR_CODE==1){
                LogUtils.i("json Data------------------>"+(QR_CODE==0?"读取数据":"扫描数据")+"  产品编码："+LEDMainActivity.LEDAPPOINTTYPE);
                LogUtils.i("json Data------------------>"+(QR_CODE==0?"读取数据":"扫描数据")+"  产品编码："+BCDDecode.Bytes2HexString(Type));
                // Both sides are compared as hex strings, so the four code bytes must match
                // exactly.
                if(LEDMainActivity.LEDAPPOINTTYPE.equals(BCDDecode.Bytes2HexString(Type))){
                    PageProcessing();
                }else{
                    // On a mismatch the user decides. OK continues the sync, and Cancel only
                    // closes the prompt and leaves the screen as it was.
                    promptPopup=new Prompt_Popup(this, R.string.Prompt, R.string.Product_model_is_not_the_same_whether_to_continue_to_synchronize, new Prompt_Popup.onPromptListener() {
                        @Override
                        public void onOK() {
                            promptPopup.dismiss();
                            PageProcessing();
                        }
                        @Override
                        public void onCancel() {
                            promptPopup.dismiss();
                            promptPopup=null;
                        }
                    });
                    promptPopup.showDialogWindow();
                }
            }else if(QR_CODE==0){
                PageProcessing();
            }
            break;
        case R.id.cancelBt:
            // Leaves without a result after sending the start command to the target, and switches
            // the marker back to the LED main screen.
            BaseUntil.CURRENT_ACTIVITY=LEDMainActivity.class.getSimpleName();
            SendLEDAndAlgaeXorByte.sendStart(BaseUntil.LEDTarget.getAddress(), WhichDevice);
            finish();       
            break;
        default:
            break;
        }
    }
    private void PageProcessing(){
        // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<item id>". This
        // finds the root layout of the visible page, which the reply handler animates.
        ly=(MyLinearLayout) ((MyFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:"+SyncViewPager.getId()+":"+adapter.getItemId(SyncViewPager.getCurrentItem()))).getView().findViewById(R.id.root);
        // Page 0 has only a next neighbour and page 4 only a previous one; pages 1 to 3 have both.
        // The neighbours are hidden once the animation starts. The fields keep values from earlier
        // calls when the current page has no such neighbour.
        if(SyncViewPager.getCurrentItem()==0){//第一页
            nextMyLin = ((MyLinearLayout)((MyFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:"+ SyncViewPager.getId()+ ":"+adapter.getItemId(SyncViewPager.getCurrentItem()+1))).getView().findViewById(R.id.root));
        }else if(SyncViewPager.getCurrentItem()>0&&SyncViewPager.getCurrentItem()!=4){
            prevMyLin = ((MyLinearLayout)((MyFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:"+ SyncViewPager.getId()+ ":"+adapter.getItemId(SyncViewPager.getCurrentItem()-1))).getView().findViewById(R.id.root));
            nextMyLin = ((MyLinearLayout)((MyFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:"+ SyncViewPager.getId()+ ":"+adapter.getItemId(SyncViewPager.getCurrentItem()+1))).getView().findViewById(R.id.root));
        }else if(SyncViewPager.getCurrentItem()==4){
            prevMyLin = ((MyLinearLayout)((MyFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:"+ SyncViewPager.getId()+ ":"+adapter.getItemId(SyncViewPager.getCurrentItem()-1))).getView().findViewById(R.id.root));
        }
        // The animation and its listener are ready before the send below, so a reply of type 26
        // can start it at once.
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scaleanim);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Marks the LED main screen as current as soon as the sync is confirmed, and hides
                // the buttons and neighbouring pages so only the synced page scales.
                BaseUntil.CURRENT_ACTIVITY=LEDMainActivity.class.getSimpleName();
                SyncBt.setVisibility(View.GONE);
                cancelBt.setVisibility(View.GONE);
                if(nextMyLin!=null){
                    nextMyLin.setVisibility(View.GONE);
                }
                if(prevMyLin!=null){
                    prevMyLin.setVisibility(View.GONE);
                }
                    
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                    
            }
            @Override
            public void onAnimationEnd(Animation animation) {  
                   Intent intent=new Intent(SyncActivity.this, LEDMainActivity.class);
                   // The extra named "rawResult" carries the decoded bytes, not the original text.
                   intent.putExtra("rawResult",newResult);
                   SyncActivity.this.setResult(RESULT_SYNC_CODE,intent);
                   SyncActivity.this.finish();
            }
            });
        // Its reply, case 26 in SyncHandler, is what starts the animation and so ends the
        // activity.
        SendLEDAndAlgaeXorByte.sendSyncDataH(newResult, BaseUntil.LEDTarget.getAddress(), WhichDevice);
    }
    @Override
    protected void onResume() {
        super.onResume();
        BaseUntil.CURRENT_ACTIVITY=SyncActivity.class.getSimpleName();
        // Registered again on every resume, so Timeout reaches this instance.
        sendTimerUtils.setmListener(this);
    }
    @Override
    public void Timeout(int what) {
        // Only timeouts whose low byte is 26 show a toast; a timeout of the type-19
        // time/brightness message passes silently.
        if((what&0xff)==26){
            ToastUtils.showToast(this, this.getResources().getString(R.string.Sync_data_timeout_please_try_agains),Toast.LENGTH_LONG);
        }
    }
}
