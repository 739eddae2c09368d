/*
 * Shows nine preset lighting images in a gallery-style ViewPager and drives one LED device through
 * them. Each page index selects one of nine encoded preset strings. initData decodes four channel
 * values per preset into list. Selecting a page or resuming sends that page's channel values to
 * the device, and OK sends the whole decoded preset. Replies come back through the static handler,
 * which either opens LEDMainActivity or returns the chosen preset string to the caller, then
 * finishes. The pos field and the static BaseUntil.LEDTarget are shared by the listeners, the
 * handler and the send calls.
 */
package com.fendeno.led;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendeno.R;
import com.fendeno.led.adapter.MyViewPagerAdapter;
import com.fendeno.led.entiny.LEDChannelValues;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.led.tool.QrDataUlits;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.led.utils.GallyPageTransformer;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * CF800的程控灯的方案是
 * - 9张图片,9个位置
 */
public class LEDCF800Activity extends FragmentActivity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {
    /**
     * Result code used with setResult when this screen hands the selected preset string back to a
     * caller that named itself LEDMainActivity.
     */
    public static final int RESULT_UCF_CODE = 1;
    /**
     * Static so code outside this instance can post to it; handleMessage reads the low byte of
     * msg.what as an opcode and msg.obj as a byte array. Each onCreate replaces it with a handler
     * bound to the new instance.
     */
    public static android.os.Handler LEDCF800Handler;

    private ViewPager mViewPager;
    private LinearLayout ll_main;
    private int pagerWidth;
    private List<ImageView> imageViews;
    private Button led_ok;
    private Button led_no;
    /**
     * Index of the selected page, 0 to 8, read by the page listener, onResume, the OK click and
     * the handler's result branch.
     */
    private int pos = 0;
    /**
     * Device value from the intent, 0 when absent; passed to sendStart and forwarded to
     * LEDMainActivity.
     */
    private int WhichDevice = 0;
    /**
     * Name of the launching screen from the "Activity" extra; the handler compares it to choose
     * between opening LEDMainActivity and returning a result.
     */
    private String TAGActivity = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ledcf800);
        // The target is kept in a static BaseUntil field so the handler and every send call read
        // the same object; the next lines read it, so the "Itme" extra has to be present.
        BaseUntil.LEDTarget= (LEDTarget) getIntent().getSerializableExtra("Itme");
        WhichDevice = getIntent().getIntExtra(BaseUntil.HomeToActivity, 0);
        TAGActivity = getIntent().getStringExtra("Activity");
        BaseUntil.LEDTarget.setIsUpdate(true);
        LEDMainActivity.LEDAPPOINTTYPE = BaseUntil.LEDTarget.getChanpingCode();
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        ll_main = (LinearLayout) findViewById(R.id.activity_main);
        led_ok = (Button) findViewById(R.id.led_ok);
        led_no = (Button) findViewById(R.id.led_no);
        led_ok.setOnClickListener(this);
        led_no.setOnClickListener(this);
        BaseUntil.TIME_SLOT = 5;
        BaseUntil.SEEKBAR_PROGRESS = 4;
        // initData must run before initView, because the adapter takes imageViews and the page
        // listener indexes list by position.
        initData();
        init_handler();
        initView();
    }

    private void initView() {
        //设置加载出屏幕外的个数
        mViewPager.setOffscreenPageLimit(3);
        //ViewPager的宽度为屏幕宽度的 3/4.5
        pagerWidth = (int) (getResources().getDisplayMetrics().widthPixels * 3.0f / 4.5f);
        //ViewPager布局参数
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // If the layout gave the pager no params, new ones are made with pagerWidth and full
        // parent height; otherwise only the width is changed.
        if (params == null) {
            params = new ViewGroup.LayoutParams(pagerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params.width = pagerWidth;
        }
        mViewPager.setLayoutParams(params);
        //设置左右两边图片与中间的间距(负值使相邻图片重叠)
        mViewPager.setPageMargin(-50);
        //将点击事件交由mViewPager处理
        ll_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        //viewpager 切换特效(3D画廊)
        mViewPager.setPageTransformer(true, new GallyPageTransformer());
        mViewPager.setAdapter(new MyViewPagerAdapter(imageViews));
        // pos starts at 0 on a fresh create, so the gallery opens on the first preset.
        mViewPager.setCurrentItem(pos);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int position) {
                pos = position;
                SendLEDAndAlgaeXorByte.sendlightH(0, list.get(position), 1, BaseUntil.LEDTarget.getAddress(), 1, false);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    @SuppressLint("HandlerLeak")
    private void init_handler() {
        LEDCF800Handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The buffer is only read by case 0x1a, which copies bytes 3 to 6, so that message
                // must carry at least 7 bytes.
                byte[] buffer = (byte[]) msg.obj;
                int op = msg.what & 0xFF;
                switch (op) {
                    case 0x1a:
                        sendTimerUtils.receiveMessage(msg.what);
                        byte data[] = new byte[4];
                        System.arraycopy(buffer, 3, data, 0, data.length);
                        String address = "";
                        if (BCDDecode.Bytes2HexString(data).length() <= 7) {
                            address = "0" + BCDDecode.Bytes2HexString(data);
                        } else {
                            address = BCDDecode.Bytes2HexString(data);
                        }

                        // Only these two values end the screen; any other 0x1a reply is just
                        // acknowledged to sendTimerUtils. When TAGActivity matches neither name,
                        // the activity finishes without starting anything or setting a result.
                        if (BCDDecode.Bytes2HexString(data).equals("01029901") ||
                                BCDDecode.Bytes2HexString(data).equals("01029902")) {
                            Intent intent = new Intent(LEDCF800Activity.this, LEDMainActivity.class);
                            if (TAGActivity.equals("LEDListActivity")) {
                                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                                BaseUntil.LEDTarget.setIsUpdate(true);
                                intent.putExtra("Itme", BaseUntil.LEDTarget);
                                LogUtils.i("----------ABCDEFGHJK--------------->" + BaseUntil.LEDTarget.toString());
                                startActivity(intent);
                            } else if (TAGActivity.equals("LEDMainActivity")) {
                                // Maps pos to the raw preset string, not the decoded hex; a pos
                                // outside 0 to 8 keeps the first preset.
                                String str = "";
                                str = LEDLightOne;
                                if (pos == 0) {
                                    str = LEDLightOne;
                                } else if (pos == 1) {
                                    str = LEDLightTwo;
                                } else if (pos == 2) {
                                    str = LEDLightThree;
                                } else if (pos == 3) {
                                    str = LEDLightFour;
                                } else if (pos == 4) {
                                    str = LEDLightFive;
                                } else if (pos == 5) {
                                    str = LEDLightSix;
                                } else if (pos == 6) {
                                    str = LEDLightSeven;
                                } else if (pos == 7) {
                                    str = LEDLightEight;
                                } else if (pos == 8) {
                                    str = LEDLightNine;
                                }
                                // The caller reads the string under "rawResult" together with
                                // RESULT_UCF_CODE.
                                intent.putExtra("rawResult", str);
                                setResult(RESULT_UCF_CODE, intent);
                            }
                            LEDCF800Activity.this.finish();
                        }

                        break;
                    // Acknowledges the reply and stops the send timer, but the screen stays open.
                    case 0x13:
                        sendTimerUtils.receiveMessage(msg.what);
                        sendTimerUtils.stopSend();
                        break;
                    // Acknowledges, stops the timer and closes the screen; this is the path that
                    // closes it after back or the cancel button sends the start command.
                    case 0x1e:
                        sendTimerUtils.receiveMessage(msg.what);
                        sendTimerUtils.stopSend();
                        LogUtils.i("--------ABCDEFGHJK-----结束----------->");
                        LEDCF800Activity.this.finish();
                        break;
                }
            }

        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here means a noNetwork callback closes whichever screen is in front.
        BaseUntil.reciver.setmListener(this);
        BaseUntil.CURRENT_ACTIVITY = LEDCF800Activity.class.getSimpleName();
        // Resends the current page's channel values on every return to the foreground, so the
        // device again shows the preset that is on screen.
        SendLEDAndAlgaeXorByte.sendlightH(0, list.get(pos), 1, BaseUntil.LEDTarget.getAddress(), 1, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Sends the start command and returns false without calling super, so the default back
            // handling is skipped; closing is left to the 0x1e reply.
            case KeyEvent.KEYCODE_BACK:
                SendLEDAndAlgaeXorByte.sendStart(BaseUntil.LEDTarget.getAddress(), WhichDevice);
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Nine encoded presets indexed by page 0 to 8. Each is decoded with QrDataUlits.parseQrData
     * for sending and for channel levels, and the raw string itself is what the handler returns as
     * rawResult.
     */
    public String LEDLightOne = "FKEFFEEMEJEHEIFEABACJJABAAAAAAAAAAAAAAAAAFDAAHDAAHDAAJAAAJAABJAABJAACADACADAABAAACACAAAABDAGEEAGAAKKCFAACCBGGHBDABAAAAAAAAAAAAAB";
    public String LEDLightTwo = "FKEFFEEMEJEHEIFEABACJJABAAAAAAAAAAAAAAAAAFDAAHDAAHDAAJAAAJAABJAABJAACADACADAABAAACACAAAABDFCAAAAEDIGAAAACCHAAAAAABAAAAAAAAAAAAAB";
    public String LEDLightThree = "FKEFFEEMEJEHEIFEABACJJABAAAAAAAAAAAAAAAAAFDAAHDAAHDAAJAAAJAABJAABJAACADACADAABAAACACAAAABDAGEEAGFAJAIFAFCCBGGHBDABAAAAAAAAAAAAAB";
    public String LEDLightFour = "FKEFFEEMEJEHEIFEABACJJABAAAAAAAAAAAAAAAAAFDAAHDAAHDAAJAAAJAABJAABJAACADACADAABAAACACAAAABDAGEEAGGFKKEFHACCBGGHBDABAAAAAAAAAAAAAB";
    public String LEDLightFive = "FKEFFEEMEJEHEIFEABACJJABAAAAAAAAAAAAAAAAAFDAAHDAAHDAAJAAAJAABJAABJAACADACADAABAAACACAAAADGAGEEHHFFBAGFJIEFAHFFIGABAAAAAAAAAAAAAB";
    public String LEDLightSix = "FKEFFEEMEJEHEIFEABACJJABAAAAAAAAAAAAAAAAAFDAAHDAAHDAAJAAAJAABJAABJAACADACADAABAAACACAAAABDFGAAAAFCJHAAAACCHAAAAAABAAAAAAAAAAAAAB";
    public String LEDLightSeven = "FKEFFEEMEJEHEIFEABACJJABAAAAAAAAAAAAAAAAAFDAAHDAAHDAAJAAAJAABJAABJAACADACADAABAAACACAAAABDAGEEAGDHKKAAAACCBGGHBDABAAAAAAAAAAAAAB";
    public String LEDLightEight = "FKEFFEEMEJEHEIFEABACJJACAAAAAAAAAAAAAAAAAFDAAHDAAHDAAJAAAJAABJAABJAACADACADAABAAACACAAAABDHIAFEBGFEFCFJACAIGBCGIABAAAAAAAAAAAAAB";
    public String LEDLightNine = "FKEFFEEMEJEHEIFEABACJJABAAAAAAAAAAAAAAAAAFDAAHDAAHDAAJAAAJAABJAABJAACADACADAABAAACACAAAABDAGEEAGCFKKAAAACCBGGHBDABAAAAAAAAAAAAAB";

    /**
     * One entry per page in page order, each holding four LEDChannelValues built by initData.
     */
    private List<List<LEDChannelValues>> list = new ArrayList<List<LEDChannelValues>>();

    /**
     * Builds the nine gallery images in the same order as the presets, then decodes each preset
     * once per channel to fill list with four channel levels per page.
     */
    private void initData() {
        imageViews = new ArrayList<ImageView>();
        ImageView imageView1 = new ImageView(this);
        imageView1.setImageResource(R.drawable.led_one);

        ImageView imageView2 = new ImageView(this);
        imageView2.setImageResource(R.drawable.led_two);

        ImageView imageView3 = new ImageView(this);
        imageView3.setImageResource(R.drawable.led_three);

        ImageView imageView4 = new ImageView(this);
        imageView4.setImageResource(R.drawable.led_four);

        ImageView imageView5 = new ImageView(this);
        imageView5.setImageResource(R.drawable.led_five);

        ImageView imageView6 = new ImageView(this);
        imageView6.setImageResource(R.drawable.led_six);

        ImageView imageView7 = new ImageView(this);
        imageView7.setImageResource(R.drawable.led_seven);

        ImageView imageView8 = new ImageView(this);
        imageView8.setImageResource(R.drawable.led_eight);

        ImageView imageView9 = new ImageView(this);
        imageView9.setImageResource(R.drawable.led_nine);

        imageViews.add(imageView1);
        imageViews.add(imageView2);
        imageViews.add(imageView3);
        imageViews.add(imageView4);
        imageViews.add(imageView5);
        imageViews.add(imageView6);
        imageViews.add(imageView7);
        imageViews.add(imageView8);
        imageViews.add(imageView9);
        for (int i = 0; i < imageViews.size(); i++) {
            List<LEDChannelValues> listOne = new ArrayList<LEDChannelValues>();
            // Four channels per preset, named by the first four entries of ToolUtli.Letter.
            for (int j = 0; j < 4; j++) {
                LEDChannelValues channel = new LEDChannelValues();
                channel.setChannel(ToolUtli.Letter[j]);
                String hex = "";
                if (i == 0) {
                    hex = QrDataUlits.parseQrData(LEDLightOne);
                } else if (i == 1) {
                    hex = QrDataUlits.parseQrData(LEDLightTwo);
                } else if (i == 2) {
                    hex = QrDataUlits.parseQrData(LEDLightThree);
                } else if (i == 3) {
                    hex = QrDataUlits.parseQrData(LEDLightFour);
                } else if (i == 4) {
                    hex = QrDataUlits.parseQrData(LEDLightFive);
                } else if (i == 5) {
                    hex = QrDataUlits.parseQrData(LEDLightSix);
                } else if (i == 6) {
                    hex = QrDataUlits.parseQrData(LEDLightSeven);
                } else if (i == 7) {
                    hex = QrDataUlits.parseQrData(LEDLightEight);
                } else if (i == 8) {
                    hex = QrDataUlits.parseQrData(LEDLightNine);
                }

                // 控件显示光照度
                String nub = hex.substring(96, 104);
                // The 8 characters at offsets 96 to 103 of the decoded hex hold two characters per
                // channel; channel j takes positions j*2 and j*2+1, so j = 2 reads positions 4 and
                // 5.
                String seekBerProgress = nub.substring(j * 2, (j + 1) * 2);
                // "AA" is treated as full level 100; any other pair is parsed as a decimal number,
                // so "45" gives 45, and a pair holding other letters throws NumberFormatException.
                if (seekBerProgress.equals("AA")) {
                    channel.setSeekBerProgress(100);
                } else {
                    channel.setSeekBerProgress(Integer.valueOf(seekBerProgress));
                }
                listOne.add(channel);
            }
            list.add(listOne);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.led_ok:
                String hexString = "";
                if (pos == 0) {
                    hexString = QrDataUlits.parseQrData(LEDLightOne);
                } else if (pos == 1) {
                    hexString = QrDataUlits.parseQrData(LEDLightTwo);
                } else if (pos == 2) {
                    hexString = QrDataUlits.parseQrData(LEDLightThree);
                } else if (pos == 3) {
                    hexString = QrDataUlits.parseQrData(LEDLightFour);
                } else if (pos == 4) {
                    hexString = QrDataUlits.parseQrData(LEDLightFive);
                } else if (pos == 5) {
                    hexString = QrDataUlits.parseQrData(LEDLightSix);
                } else if (pos == 6) {
                    hexString = QrDataUlits.parseQrData(LEDLightSeven);
                } else if (pos == 7) {
                    hexString = QrDataUlits.parseQrData(LEDLightEight);
                } else if (pos == 8) {
                    hexString = QrDataUlits.parseQrData(LEDLightNine);
                }
                // OK sends the selected preset's full decoded hex, converted to bytes, to the
                // target address; the device's reply arrives through the handler.
                SendLEDAndAlgaeXorByte.sendSyncDataH(BCDDecode.HexString2Bytes(hexString), BaseUntil.LEDTarget.getAddress(), 0);
                break;
            case R.id.led_no:
                // Cancel sends the same start command as the back key.
                SendLEDAndAlgaeXorByte.sendStart(BaseUntil.LEDTarget.getAddress(), WhichDevice);
                break;
        }
    }

    @Override
    public void noNetwork() {
        // Closes the screen when the network receiver reports no network, since commands can no
        // longer reach the device.
        this.finish();
    }

    @Override
    public void haveNetwork(int whichType, String name) {
    }

}
