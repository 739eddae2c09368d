/*
 * Scans a barcode, either live through the camera view or from a picture picked in the gallery,
 * and hands the decoded text back to the calling activity. The camera view reports through the
 * Delegate callbacks. A successful scan vibrates, puts the text under "bar_code" and finishes with
 * result code 3. Gallery pictures are decoded on a worker thread, and an empty decode is passed
 * back to the UI thread through a Handler that shows a toast. switchLight keeps the torch and its
 * icon in step, and the lifecycle methods start and stop scanning and page statistics.
 */
package com.fendeno.aquarium;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.LEDQRCode.utlis.FileAndSDKUtils;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.zxing.view.ZXingView;
import com.fendeno.zxing.zxiangUtlis.QRCodeDecoder;
import com.fendeno.zxing.zxiangUtlis.QRCodeView;

public class LxAqQrcodeScanActivity extends Activity implements QRCodeView.Delegate,View.OnClickListener {

    private String TAG = "LxAqQrcodeScanActivity";
    private ZXingView mQRCodeView;
    private ImageView iv_light;
    private boolean switchLight = false;
    /**
     * Result code set on every successful scan. ProductListActivity accepts a result only when
     * both its request code and this result code equal 3, so changing this value breaks that
     * hand-off.
     */
    public static final int RESULT_SCAN_CODE = 3;
    /**
     * Request code for the gallery pick, checked again in onActivityResult.
     */
    private static final int PHOTOREQUESTCODE = 0;
    /**
     * Created in onCreate so the decoding thread can post a failure notice back to the UI thread.
     */
    private Handler QrcodeScanHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        findViewById(R.id.Image).setVisibility(View.GONE); //隐藏头部ImageView
        findViewById(R.id.Hoem).setOnClickListener(this);
        ((TextView)findViewById(R.id.TitleText)).setText(getString(R.string.Bar_code_scanning));
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        iv_light = (ImageView) findViewById(R.id.iv_light);
        iv_light.setOnClickListener(this);
        findViewById(R.id.qrcode_g_gallery).setOnClickListener(this);
        findViewById(R.id.MyQrLayout).setVisibility(View.GONE);
        //二维码扫描Handler
        init_Handler();
    }

    @SuppressLint("HandlerLeak")
    private void init_Handler(){
        // A Handler built without a Looper binds to the thread that creates it, which is the UI
        // thread here, so handleMessage may show a toast.
        QrcodeScanHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                // Only what == 0 is handled; it is sent when a gallery picture decodes to empty
                // text.
                if (msg.what==0){
                    ToastUtils.showToast(LxAqQrcodeScanActivity.this, LxAqQrcodeScanActivity.this
                            .getResources().getString(R.string.No_picture_path_found),Toast.LENGTH_LONG);
                }
            }
        };

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so scanning resumes each time the screen becomes visible again.
        // The style and scan rectangle are set before spotting starts.
        mQRCodeView.changeToScanBarcodeStyle();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // Spotting is stopped before the camera is released, the reverse of the start order in
        // onStart.
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // A null or empty result counts as a failed read: it shows a toast, vibrates and calls
        // startSpot so another attempt can be made.
        if(result != null && !"".equals(result)){
            vibrate();
            Intent intent = new Intent(this, ProductListActivity.class);
            LogUtils.i("--------扫描后的结果----------->"+result);
            intent.putExtra("bar_code", result);
            // The receiver reads only the "bar_code" extra, not the Intent's target class.
            setResult(RESULT_SCAN_CODE,intent);
            finish();
        }else {
            ToastUtils.showToast(this,getResources().getString(R.string.Picture_is_wrong_or_image_fuzzy),Toast.LENGTH_LONG);
            vibrate();
            mQRCodeView.startSpot();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.Hoem:
                finish();
                break;
            case R.id.iv_light:
                // Toggles the torch, using switchLight as the only record of its state.
                if (!switchLight) {
                    mQRCodeView.openFlashlight();
                    iv_light.setImageResource(R.drawable.light_down);
                    switchLight = true;
                } else {
                    mQRCodeView.closeFlashlight();
                    iv_light.setImageResource(R.drawable.light_up);
                    switchLight = false;
                }
                break;
            case R.id.qrcode_g_gallery:
                // The torch is switched off and the icon reset before the gallery opens, so both
                // match when the user returns.
                iv_light.setImageResource(R.drawable.light_up);
                if (switchLight) {
                    mQRCodeView.closeFlashlight();
                    switchLight = false;
                }
                Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(innerIntent, PHOTOREQUESTCODE); // 打开手机中的相册
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK, so it is ignored.
        if (resultCode == RESULT_OK && requestCode == PHOTOREQUESTCODE) {// 打开相册Activity的结果

            // Turns the picked content Uri into a file path. A null or empty path ends the method
            // silently, with no toast.
            String imagePicturePath = FileAndSDKUtils.getImageAbsolutePath(this, data.getData());
            Log.e(TAG, "=====imagePicturePath=" + imagePicturePath);
            if(null != imagePicturePath && !"".equals(imagePicturePath)){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 解析二维码图片
                        String result = QRCodeDecoder.syncDecodeQRCode(imagePicturePath);
                        // Toasts need the UI thread, so failure is signalled as message 0 through
                        // QrcodeScanHandler instead of being shown here.
                        if (TextUtils.isEmpty(result)) {
                            Message msg = new Message();
                            msg.what = 0;
                            QrcodeScanHandler.sendMessage(msg);
                        } else {
                            // Success takes the same steps as the camera path: vibrate, set result
                            // code 3 with "bar_code", then finish.
                            vibrate();
                            Intent intent = new Intent(LxAqQrcodeScanActivity.this, LxAQMainActivity.class);
                            intent.putExtra("bar_code",result);
                            setResult(RESULT_SCAN_CODE,intent);
                            finish();
                        }
                    }
                }).start();
            }
        }
    }
}
