/*
 * Scans a QR code with the camera view or decodes one from a gallery image, and hands it back to
 * the caller only if its leading field decodes to the product name in BaseUntil.NameProductCode.
 * The camera path handles the result in onScanQRCodeSuccess. The gallery path decodes on a worker
 * thread and reports each failure to QrcodeScanHandler, which shows a toast and restarts spotting.
 * Both paths read characters 0–16 of the raw text as the name field and 16–24 as a product code.
 * On acceptance they set RESULT_QECODE_CODE with the raw text as "rawResult" and finish. The
 * gallery path also rejects data that the connected device's firmware is too old for.
 */
package com.fendeno.led.LEDQRCode;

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
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.LEDMainActivity;
import com.fendeno.led.LEDQRCode.utlis.FileAndSDKUtils;
import com.fendeno.led.tool.QrDataUlits;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.zxing.view.ZXingView;
import com.fendeno.zxing.zxiangUtlis.QRCodeDecoder;
import com.fendeno.zxing.zxiangUtlis.QRCodeView;

import java.io.UnsupportedEncodingException;

public class LEDQrcodeScanActivity extends Activity implements QRCodeView.Delegate, View.OnClickListener {
    private static final String TAG = "QrcodeScanActivity";
    private QRCodeView mQRCodeView;
    /**
     * Request code for the gallery picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int PHOTOREQUESTCODE = 0;

    /**
     * Message codes for QrcodeScanHandler: RESULT1 means nothing was decoded from the picked
     * image, RESULT2 means a result under 64 characters, and RESULT3 means a wrong product name or
     * data the device cannot take.
     */
    public static final int RESULT1 = 1;
    public static final int RESULT2 = 2;
    public static final int RESULT3 = 3;
    /**
     * Activity result code sent back on acceptance. It has the same value 2 as RESULT2, but the
     * two travel on separate channels: setResult versus handler messages.
     */
    public static final int RESULT_QECODE_CODE = 2;
    private ImageView iv_light;
    private String QRCodeData;
    /**
     * Mirrors whether the flashlight is on; every branch of onClick that touches the light updates
     * this flag together with the icon.
     */
    private boolean switchLight = false;
    private Handler QrcodeScanHandler;
    /**
     * Only written to the log when a scan is rejected as too short; acceptance never depends on
     * it.
     */
    private int mByteNum = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qrcode_scan);
        LanguageUtil.isLanguageChanged(this,WelcomFendenoMainActivity.class);
        // QR data supplied by the launching screen, forwarded as is to MyQRCodeActivity.
        QRCodeData = getIntent().getStringExtra("QRCodeData");
        findViewById(R.id.Image).setVisibility(View.GONE);
        findViewById(R.id.Hoem).setOnClickListener(this);
        ((ImageView) findViewById(R.id.MyQr)).setImageDrawable(getResources().getDrawable(R.drawable.shouquan_qrcode_ic_back));
        ((TextView) findViewById(R.id.TitleText)).setText(getString(R.string.QR_code_scan));
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        // Routes onScanQRCodeSuccess and onScanQRCodeOpenCameraError to this activity.
        mQRCodeView.setDelegate(this);
        iv_light = (ImageView) findViewById(R.id.iv_light);
        iv_light.setOnClickListener(this);
        findViewById(R.id.qrcode_g_gallery).setOnClickListener(this);
        findViewById(R.id.MyQr).setOnClickListener(this);
        mByteNum = (20 + (BaseUntil.TIME_SLOT * 4) + (BaseUntil.SEEKBAR_PROGRESS * 5) + 2 + 2) * 2;

        init_handler();
    }

    @SuppressLint("HandlerLeak")
    private void init_handler() {
        // Created on the main thread in onCreate, so handleMessage runs there; the gallery worker
        // posts here rather than touching views. Every case restarts spotting so the camera keeps
        // looking for codes after the toast.
        QrcodeScanHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case RESULT1:
                        ToastUtils.showToast(LEDQrcodeScanActivity.this, getResources().getString(R.string.No_picture_path_found), 1);
                        mQRCodeView.startSpot();
                        break;
                    case RESULT2:
                        ToastUtils.showToast(LEDQrcodeScanActivity.this, getResources().getString(R.string.Picture_is_wrong_or_image_fuzzy), 1);
                        mQRCodeView.startSpot();
                        break;
                    case RESULT3:
                        ToastUtils.showToast(LEDQrcodeScanActivity.this, getResources().getString(R.string.Scan_result_error), 1);
                        mQRCodeView.startSpot();
                        break;
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens on every start and is released in onStop, so it is not held while the
        // gallery picker or another screen is in front.
        mQRCodeView.startCamera();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // Recognition is stopped before the camera so nothing is processed while the preview shuts
        // down.
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @SuppressLint("MissingPermission")
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms buzz as feedback that some code was read, whatever its content.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String rawResult) {
        vibrate();
        try {
            // The 64-character minimum also keeps the substring bounds below, which reach index
            // 24, in range; a null or shorter result goes to the else branch.
            if (rawResult != null && !"".equals(rawResult) && rawResult.length() >= 64) {
                // The first 16 characters are parsed, converted from hex to bytes and read as
                // UTF-8 to give the name that is compared with the product name.
                String Name = QrDataUlits.parseQrData(rawResult.substring(0, 2 + 14));
                byte[] cardOid = BCDDecode.HexString2Bytes(Name);
                Name = new String(cardOid, "UTF-8");
                // Characters 16–24 are parsed into a product code that this path only logs.
                String code = rawResult.substring(2 + 14, 8 * 3);
                code = QrDataUlits.parseQrData(code);
                LogUtils.i(TAG + "扫描的名称rawResult111-=-=-=-=-=" + StringUtil.byte2String(cardOid));
                LogUtils.i(TAG + "扫描的名称rawResult222-=-=-=-=-=" + rawResult.length());
                LogUtils.i(TAG + "扫描的名称rawResult-=-=-=-=-=" + Name);
                LogUtils.i(TAG + "扫描的名称rawResult-=-=-=-=-=" + Name);
                LogUtils.i(TAG + "productCode-=-=-=-=-=" + code);
                LogUtils.i(TAG + "得到扫描的结果rawResult-=-=-=-=-=" + rawResult);
                // The camera path accepts on a name match alone, with no firmware check, and adds
                // the "QR_CODE" extra set to 1.
                if (Name.equals(BaseUntil.NameProductCode)) {
                    Intent intent = new Intent(LEDQrcodeScanActivity.this, LEDMainActivity.class);
                    intent.putExtra("rawResult", rawResult);
                    intent.putExtra("QR_CODE", 1);
                    setResult(RESULT_QECODE_CODE, intent);
                    finish();
                } else {
                    ToastUtils.showToast(LEDQrcodeScanActivity.this, getResources().getString(R.string.Scan_result_error), 1);
                    // A rejected scan restarts spotting so the user can try again without leaving
                    // the screen.
                    mQRCodeView.startSpot();
                }
            } else {
                LogUtils.i(TAG + "扫描的名称rawResult-=-=-=-=-=" + rawResult);
                LogUtils.i(TAG + "扫描的名称rawResult-=-=-=-=-=" + rawResult.length());
                LogUtils.i(TAG + "扫描的名称rawResult-=-=-=-=-=" + mByteNum);
                ToastUtils.showToast(LEDQrcodeScanActivity.this, getResources().getString(R.string.Picture_is_wrong_or_image_fuzzy), 1);
                mQRCodeView.startSpot();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera open failure is only logged; no message reaches the user.
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PHOTOREQUESTCODE) {
            if (data == null) {
                ToastUtils.showToast(this, getResources().getString(R.string.No_picture_path_found), 1);
                return;
            }
            // Resolves the picked content URI to a file path; a null or empty path ends here with
            // no decode and no message.
            final String imagePicturePath = FileAndSDKUtils.getImageAbsolutePath(LEDQrcodeScanActivity.this, data.getData());
            LogUtils.i(TAG + "=====imagePicturePath=" + imagePicturePath);
            if (imagePicturePath != null && !"".equals(imagePicturePath)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 传入照片的地址
                        String rawResult = QRCodeDecoder.syncDecodeQRCode(imagePicturePath);
                        // Vibrates before the result is checked, so a picture that fails to decode
                        // still gives feedback.
                        vibrate();
                        try {
                            if (TextUtils.isEmpty(rawResult)) {
                                Message msg = new Message();
                                msg.what = RESULT1;
                                QrcodeScanHandler.sendMessage(msg);

                            } else {
                                if (rawResult != null && !"".equals(rawResult) && rawResult.length() >= 64) {
                                    String Name = QrDataUlits.parseQrData(rawResult.substring(0, 2 + 14));
                                    byte[] cardOid = BCDDecode.HexString2Bytes(Name);
                                    Name = new String(cardOid, "UTF-8");
                                    String code = rawResult.substring(2 + 14, 8 * 3);
                                    code = QrDataUlits.parseQrData(code);
                                    LogUtils.i("-----------扫描的名称-------------->" + Name);
                                    LogUtils.i("-----------扫描的名称-------------->" + BaseUntil.NameProductCode);
                                    if (Name.equals(BaseUntil.NameProductCode)) {
                                        // The whole raw text is parsed and characters 40–80 are
                                        // cut out: 40 characters read as five 8-character groups.
                                        String lightData = QrDataUlits.parseQrData(rawResult);
                                        lightData = lightData.substring(8 * 5, 8 * 10);

                                        String LEDType = ToolUtli.getLEDType(BaseUntil.LEDTarget.getChanpingCode());
                                        LogUtils.i("-----------扫描的名称-------------->" + LEDType);
                                        LogUtils.i("-----------扫描的名称-------------->" + BaseUntil.LEDTarget.getSoftwareVersions());
                                        boolean isNewData = false;
                                        // A group whose first two characters equal its characters
                                        // 4–6 marks the data as needing newer firmware; for
                                        // example, "1A2B1A3C" matches "1A" with "1A". The flag is
                                        // set only if the device type is "LED" with a version
                                        // below 1.8, or "A200" below 1.0. The version comes from
                                        // Float.valueOf on the device's software version string.
                                        for (int i = 0; i < lightData.length() / 8; i++) {
                                            if (lightData.substring(i * 8, 2 + i * 8).equals(lightData.substring(4 + i * 8, 6 + i * 8))) {
                                                if (LEDType.equals("LED") && Float.valueOf(BaseUntil.LEDTarget.getSoftwareVersions()) < 1.8F) {
                                                    isNewData = true;
                                                }else if (LEDType.equals("A200") && Float.valueOf(BaseUntil.LEDTarget.getSoftwareVersions()) < 1.0F) {
                                                    isNewData = true;
                                                }
                                            }
                                        }
                                        // One flagged group is enough to reject the whole image
                                        // with RESULT3.
                                        if (isNewData) {
                                            Message msg = new Message();
                                            msg.what = RESULT3;
                                            QrcodeScanHandler.sendMessage(msg);
                                            return;
                                        }

                                        // Gallery acceptance returns "rawResult" but, unlike the
                                        // camera path, no "QR_CODE" extra.
                                        Intent intent = new Intent(LEDQrcodeScanActivity.this, LEDMainActivity.class);
                                        intent.putExtra("rawResult", rawResult);
                                        setResult(RESULT_QECODE_CODE, intent);
                                        finish();
                                    } else {
                                        Message msg = new Message();
                                        msg.what = RESULT3;
                                        QrcodeScanHandler.sendMessage(msg);
                                    }

                                } else {
                                    Message msg = new Message();
                                    msg.what = RESULT2;
                                    QrcodeScanHandler.sendMessage(msg);

                                }


                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Hoem://返回
                finish();
                break;
            case R.id.qrcode_g_gallery://相册

                // Opening the gallery turns the flashlight off and resets the icon, so the flag
                // and icon agree when the user returns.
                iv_light.setImageResource(R.drawable.light_up);
                if (switchLight) {
                    mQRCodeView.closeFlashlight();
                    switchLight = false;
                }
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, PHOTOREQUESTCODE);
                break;
            case R.id.MyQr: //我的二维码
                // Same flashlight reset before leaving for the user's own code screen.
                iv_light.setImageResource(R.drawable.light_up);
                if (switchLight) {
                    mQRCodeView.closeFlashlight();
                    switchLight = false;
                }
                Intent it = new Intent(LEDQrcodeScanActivity.this, MyQRCodeActivity.class);
                it.putExtra("QRCodeData", QRCodeData);
                LogUtils.i("---------我的二维码------------------------------->" + QrDataUlits.parseQrData(QRCodeData));
                startActivity(it);
                break;
            case R.id.iv_light://打开/关闭闪光灯



                // Toggles the light and swaps the icon, flipping switchLight to match.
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
        }
    }


}
