/*
 * Runs a firmware upgrade of one device over the 8899 socket. The bin image arrives as an Intent
 * extra and is split into 512-byte packets; each packet is written to the device, then read back
 * and compared. The update button sends the start command, and from then on the static Handler
 * drives the steps: each reply code stops the command timer and triggers the next send. mFrequency
 * indexes the packet being written and mReadFrequency the packet being checked, both against the
 * same byte array and the packet count in mProgressLength. onResume starts the socket thread if
 * none exists, and onStop and onDestroy close it.
 */
package com.fendeno.smartLink.OtherDevice_AI.UpdateDevice_AI;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.base.BaseActivity;
import com.fendeno.biz_8899.BaseSocket_8899;
import com.fendeno.smartLink.OtherDevice_AI.UpdateDevice_AI.entiny.ReadModle;
import com.fendeno.smartLink.OtherDevice_AI.UpdateDevice_AI.entiny.WriteModle;
import com.fendeno.smartLink.biz.SmartLink_ProcessingData;
import com.fendeno.smartLink.tool.SendIAPUpDeviceXorByte;
import com.fendeno.smartLink.view.ProgressBarView;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils_8899;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Handles clicks on the back arrow and the update button; the two network callbacks are
 * implemented with empty bodies.
 */
public class DeviceUpdateActivity extends BaseActivity implements NetworkToolsBroadCastReciver.MonitoringNetwork, View.OnClickListener {

    private ImageView back;
    private ImageView device_update_image;
    private Button device_update_bt;
    private TextView device_update_old_version;
    private TextView device_update_new_version;
    private LinearLayout device_update_linear1;
    private LinearLayout device_update_linear2;
    private ProgressBarView roundProgressBar;
    private TextView led_title;
    private TextView text_up_tv;

    //一包单片机数据长度
    private int mWriteSize = 512;
    // 请求、发送、验证次数
    private int mFrequency = 0;
    /**
     * Index of the packet currently being read back and compared. It is reset to 0 before the
     * first read request and again after the last packet matches.
     */
    private int mReadFrequency = 0;
    // 进度条长度
    private float mProgressLength = 0;
    // 一次进度条长度
    private float mProgressPX = 0;
    // bin文件
    private byte[] mWriteByte = null;
    // 设备ID
    private String mDeviceCode = "00000000";
    // IP地址
    private String mAddress = "203.0.113.1";
    // 本地旧版本号
    private String version_old = "0";
    // 服务器的最新版本号
    private String version_new = "0";
    // 设备ID
    private String FacilityID = "000000";
    /**
     * Written only through setStatu; onClick checks it for "1" to decide whether the back arrow
     * works.
     */
    private String mStatu ="0";
    /**
     * Public and static, so any class can reach it without a reference to the activity.
     * handleMessage casts msg.obj to a byte array, so every message must carry the received bytes
     * there. It is created in initView and set to null in onDestroy.
     */
    public static Handler DeviceUpdateHandle = null;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_update;
    }

    @Override
    public void initBindingID() {
        back = (ImageView) findViewById(R.id.back);
        roundProgressBar = (ProgressBarView) findViewById(R.id.round_progressbar1);
        device_update_image = (ImageView) findViewById(R.id.device_update_image);
        device_update_linear1 = (LinearLayout) findViewById(R.id.device_update_linear1);
        device_update_linear2 = (LinearLayout) findViewById(R.id.device_update_linear2);
        device_update_old_version = (TextView) findViewById(R.id.device_update_old_version);
        device_update_new_version = (TextView) findViewById(R.id.device_update_new_version);
        device_update_bt = (Button) findViewById(R.id.device_update_bt);
        led_title = (TextView) findViewById(R.id.led_title);
        text_up_tv = ((TextView) findViewById(R.id.text_up_tv));

        back.setOnClickListener(this);
        device_update_bt.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // The timer helper is constructed with this activity before any command goes out; the
        // handler later calls its static receiveMessage and stopSend.
        new sendTimerUtils_8899(this);
        BaseUntil.CURRENT_ACTIVITY = DeviceUpdateActivity.class.getSimpleName();
        // Each extra replaces the field default above; getStringExtra returns null for a key that
        // is absent.
        mDeviceCode = getIntent().getStringExtra("item_code");
        mAddress = getIntent().getStringExtra("item_ip");
        version_old = getIntent().getStringExtra("version_old");
        version_new = getIntent().getStringExtra("version_new");
        FacilityID = getIntent().getStringExtra("FacilityID");


    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        device_update_old_version.setText(getResources().getString(R.string.device_update_old_version) + " V" + version_old);
        device_update_new_version.setText(getResources().getString(R.string.device_update_new_version) + " V" + version_new);

        // The handler is created here, so DeviceUpdateHandle exists before the update button can
        // start the exchange.
        init_Handler();
        try {
            // 动态将Bin文件字节流读取出来
            mWriteByte = readLocalFile();
            LogUtils.i("initView-------------------------->"+ StringUtil.byte2String(mWriteByte));
            // The packet count is the ceiling of length / 512. A 1300-byte image gives 1300 / 512
            // = 2 with 276 bytes left over, so 3 packets (0..2); a 1024-byte image gives exactly
            // 2. The division is done on integers before the result is stored in the float.
            if (mWriteByte.length % mWriteSize != 0) {
                mProgressLength = mWriteByte.length / mWriteSize + 1;
            } else {
                mProgressLength = mWriteByte.length / mWriteSize;
            }
            //初始进度条
            mProgressPX = 100f / mProgressLength;
        } catch (IOException e) {
            e.printStackTrace();
        }
        //"0"/0未开始   "1"/正在升级中    "2"/升级完成
        setStatu("0");
    }

    /**
     * Any value other than "0" or "1" counts as finished. That branch also swaps the image, shows
     * the new version in the old-version text and relabels the button with the back string that
     * onClick checks for.
     */
    private void setStatu(String mStatu){
        this.mStatu =mStatu;
        //"0"/未开始   "1"/正在升级中    "2"/升级完成
        if (mStatu.equals("0")) {
            device_update_linear1.setVisibility(View.GONE);
            device_update_linear2.setVisibility(View.VISIBLE);
        } else if(mStatu.equals("1")){
            device_update_linear1.setVisibility(View.VISIBLE);
            device_update_linear2.setVisibility(View.GONE);
        } else{
            device_update_linear1.setVisibility(View.GONE);
            device_update_linear2.setVisibility(View.VISIBLE);
            device_update_old_version.setVisibility(View.VISIBLE);
            device_update_new_version.setVisibility(View.GONE);
            device_update_image.setImageDrawable(getResources().getDrawable(R.drawable.xld_device_update_ok));
            device_update_old_version.setText(getResources().getString(R.string.device_update_new_version_ok) + ": V" + version_new);
            device_update_bt.setText(getResources().getString(R.string.back));
        }
    }

    @SuppressLint("HandlerLeak")
    private void init_Handler() {
        DeviceUpdateHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Buffer for one full packet; the shorter last packet is copied into a fresh array
                // instead.
                byte[] btBytes =new byte[mWriteSize];
                byte[] Receive =(byte[]) msg.obj;

                // Only the low 8 bits select the case, while the full msg.what is passed on to
                // receiveMessage.
                switch (msg.what & 0xff) {
                    //返回指令包
                    case 160:
                        //接收命令停止定时
                        sendTimerUtils_8899.receiveMessage(msg.what);
                        SmartLink_ProcessingData.SuccessPrograMes(Receive, mAddress);
                        // Whenever the start reply arrives, writing restarts at packet 0 and the
                        // bar is reset to 0.
                        mFrequency = 0;
                        roundProgressBar.setProgress(0);
                        System.arraycopy(mWriteByte, mFrequency * mWriteSize, btBytes, 0, btBytes.length);
                        SendIAPUpDeviceXorByte.sendIpWriteDate(mDeviceCode, btBytes, mFrequency, mAddress);
                        break;
                    //命令超时
                    case 161:
                        //接收命令停止定时
                        sendTimerUtils_8899.receiveMessage(msg.what);
                        break;
                    //返回Writ状态
                    case 162:
                        //接收命令停止定时
                        sendTimerUtils_8899.receiveMessage(msg.what);
                        LogUtils.i("Suress----------------->收到应答");
                        WriteModle writeModle = SmartLink_ProcessingData.SuccessWriteMes(Receive, mAddress);
                        // A packet number outside 0..count−1 is ignored: nothing changes and
                        // nothing is sent.
                        if (!isFrameIndex(Integer.valueOf(writeModle.getWrite_frequency()))) {
                            break;
                        }
                        mFrequency = Integer.valueOf(writeModle.getWrite_frequency());
                        LogUtils.i("Suress---------------------->"+writeModle.getWrite_frequency());
                        // If the acknowledged packet is not the last, the next one is sent;
                        // acknowledging the last packet switches to read-back. With 3 packets, ack
                        // 0 sends packet 1 and sets the bar to rint(2 × 33.33) = 67. Ack 1 sends
                        // packet 2 and sets rint(3 × 33.33) = 100. Ack 2 starts verification.
                        if (Integer.valueOf(writeModle.getWrite_frequency()) == mFrequency && Integer.valueOf(writeModle.getWrite_frequency()) != mProgressLength - 1) {
                            mFrequency += 1;
                            DecimalFormat numberFormat = new DecimalFormat("0");
                            numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);
                            double v = Math.rint((mFrequency + 1) * mProgressPX);
                            String s = numberFormat.format(v);
                            roundProgressBar.setProgress(Integer.valueOf(s + ""));

                            showTextContent(getResources().getString(R.string.device_update_tv1));
                            // The next packet is the last one. It holds length − index × 512 bytes
                            // (276 in the example) and is padded to 512 with 0xFF before sending.
                            if (Integer.valueOf(writeModle.getWrite_frequency()) + 1 == mProgressLength - 1) {

                                btBytes = new byte[mWriteByte.length - mFrequency * mWriteSize];
                                System.arraycopy(mWriteByte, mFrequency * mWriteSize, btBytes, 0, btBytes.length);
                                SendIAPUpDeviceXorByte.sendIpWriteDate(mDeviceCode, ByteForDate(btBytes), mFrequency, mAddress);
                            } else {
                                System.arraycopy(mWriteByte, mFrequency * mWriteSize, btBytes, 0, btBytes.length);
                                SendIAPUpDeviceXorByte.sendIpWriteDate(mDeviceCode, btBytes, mFrequency, mAddress);
                            }
                        } else {
                            // All packets are written, so read-back starts from packet 0.
                            // Verification then sets the bar from its own packet index, which
                            // moves the bar back down to the first packet's share.
                            mFrequency = 0;
                            roundProgressBar.setProgress(100);
                            mReadFrequency = 0;

                            showTextContent(getResources().getString(R.string.device_update_tv2));
                            SendIAPUpDeviceXorByte.sendIPAReadDate(mDeviceCode, mReadFrequency, mAddress);
                        }
                        break;
                    //返回read状态
                    case 163:
                        //接收命令停止定时
                        sendTimerUtils_8899.receiveMessage(msg.what);
                        ReadModle readModle = SmartLink_ProcessingData.SuccessReadMes(Receive, mAddress);
                        if (!isFrameIndex(Integer.valueOf(readModle.getRead_frequency()))) {
                            break;
                        }
                        mReadFrequency = Integer.valueOf(readModle.getRead_frequency());
                        LogUtils.i("Suress---------------------->收到的次数："+mReadFrequency);
                        // Every packet before the last is compared over the full 512 bytes. The
                        // next read is requested only when the bytes match; a mismatch writes that
                        // packet again.
                        if (Integer.valueOf(readModle.getRead_frequency()) < mProgressLength - 1) {
                            System.arraycopy(mWriteByte, mReadFrequency * mWriteSize, btBytes, 0, btBytes.length);
                            if (ToolUtli.memcmp(btBytes, readModle.getRead_data(), btBytes.length)) {
                                LogUtils.i("Suress---------------------->验证成功第" + mReadFrequency + "次");
                                DecimalFormat numberFormat = new DecimalFormat("0");
                                numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);
                                // Progress for verified packet i is rint((i + 1) × per-packet
                                // percent), for example 33 for packet 0 of 3.
                                double v = Math.rint((mReadFrequency + 1) * mProgressPX);
                                String s = numberFormat.format(v);
                                roundProgressBar.setProgress(Integer.valueOf(s + ""));
                                SendIAPUpDeviceXorByte.sendIPAReadDate(mDeviceCode, mReadFrequency + 1, mAddress);
                            } else {
                                SendIAPUpDeviceXorByte.sendIpWriteDate(mDeviceCode, btBytes, mReadFrequency, mAddress);
                            }
                        } else {
                            LogUtils.i("Suress---------------------->验证最后一步");
                            // The last packet is rebuilt and padded the same way it was written,
                            // so all 512 returned bytes, padding included, must match.
                            btBytes = new byte[mWriteByte.length - mReadFrequency * mWriteSize];
                            System.arraycopy(mWriteByte, mReadFrequency * mWriteSize, btBytes, 0, btBytes.length);
                            if (ToolUtli.memcmp(ByteForDate(btBytes), readModle.getRead_data(), mWriteSize)) {
                                LogUtils.i("Suress---------------------->验证成功第" + mReadFrequency + "次");
                                mReadFrequency = 0;
                                SendIAPUpDeviceXorByte.sendFunctionDate(mDeviceCode,"255.255.255.255",FacilityID);
                            } else {
                                SendIAPUpDeviceXorByte.sendIpWriteDate(mDeviceCode, ByteForDate(btBytes), mReadFrequency, mAddress);
                            }
                        }
                        break;
                    //升级完成
                    case 164:
                        // Here stopSend ends the timer instead of receiveMessage. The finished
                        // state relabels the button so its next press closes the screen.
                        sendTimerUtils_8899.stopSend();
                        roundProgressBar.setProgress(100);
                        showTextContent(getResources().getString(R.string.device_update_tv3));
                        setStatu("2");
                        break;
                }
            }
        };

    }

    @Override
    public void haveNetwork(int type, String ssid) {

    }

    @Override
    public void noNetwork() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        //只有打开 8899连接才会执行指令
        BaseUntil.reciver.setmListener(this);
        BaseUntil.CURRENT_ACTIVITY = DeviceUpdateActivity.class.getSimpleName();
        // A socket thread is started only when none exists. onStop clears the field, so coming
        // back to the screen opens a new one.
        if (BaseUntil.baseSocket_8899 == null) {
            BaseUntil.baseSocket_8899 = new BaseSocket_8899();
            new Thread(BaseUntil.baseSocket_8899).start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        //关闭8899连接
        if (BaseUntil.baseSocket_8899 != null) {
            BaseUntil.baseSocket_8899.stop();
            BaseUntil.baseSocket_8899 = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and the static field is nulled, so nothing reaches this
        // activity's views through it after it is destroyed.
        if (DeviceUpdateHandle != null) {
            DeviceUpdateHandle.removeCallbacksAndMessages(null);
            DeviceUpdateHandle = null;
        }
        if (BaseUntil.baseSocket_8899 != null) {
            BaseUntil.baseSocket_8899.stop();
            BaseUntil.baseSocket_8899 = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // During the upgrade, the back arrow does nothing. Before and after the
                // upgrade it closes the screen.
                if(mStatu.equals("1")){
                    return;
                }
                finish();
                break;
            case R.id.device_update_bt:
                // The button's label decides its action. setStatu gives it the back string only
                // after completion; any other press enters state "1" and sends the start command,
                // whose reply is handled as case 160.
                if (device_update_bt.getText().toString().equals(getResources().getString(R.string.back))) {
                    //关闭界面
                    finish();
                } else {
                    // 开始升级
                    setStatu("1");
                    SendIAPUpDeviceXorByte.sendIAPUpdateDate(mDeviceCode, mAddress);
                }
                break;
        }

    }


    private void showTextContent(String text){
        text_up_tv.setText(text);
    }

    /*----------------------------局部方法-----------------------------*/

    /**
     * 包序号是否在bin文件包数范围内
     */
    private boolean isFrameIndex(int index) {
        // Valid packet numbers run from 0 to count − 1, for example 0..2 for 3 packets.
        // mProgressLength is a float, but it holds a whole number.
        return index >= 0 && index <= mProgressLength - 1;
    }

    /**
     * 单片机数据处理：
     * 如果byte 小于预定长，则后面补充 FF
     */
    private byte[] ByteForDate(byte[] btd) {

        // Always returns exactly 512 bytes. Shorter input is padded with 0xFF (276 data bytes
        // leave 236 bytes of 0xFF), and longer input is cut to its first 512 bytes.
        byte[] sb = new byte[mWriteSize];
        byte b = (byte) 0xff;
        for (int i = 0; i < mWriteSize; i++) {
            if (i >= btd.length) {
                sb[i] = b;
            } else {
                sb[i] = btd[i];
            }

        }
        return sb;
    }

    /**
     * 动态将bin文件字节流读取出来
     */
    private byte[] readLocalFile() throws IOException {
        // The image comes from the "version_data" byte-array extra of the launching Intent.
        Intent intent = getIntent();
        return intent.getByteArrayExtra("version_data");
    }

    /**
     * 将输入流转化为byte[]
     */
    private byte[] toByteArray(InputStream input) throws IOException {
        // Copies the stream in 4096-byte chunks until read returns -1; the stream is not closed
        // here.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }
}
