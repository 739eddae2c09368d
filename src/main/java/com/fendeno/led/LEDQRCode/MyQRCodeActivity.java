/*
 * Shows a QR code for a string passed in the launching Intent under "QRCodeData", labelled with
 * the LED target's name and the current time. onCreate wires the views, creates the Handler and
 * only then starts a worker thread that encodes the code with a logo and posts the bitmap back to
 * the main thread, where it is shown and the save and share buttons are enabled. Tapping the small
 * image opens a dialog to rename the label, with a TextWatcher that grows the input box by line
 * count. Save and share both watermark the kept bitmap with the current name and time and write it
 * through FileAndSDKUtils before reporting or sending it.
 */
package com.fendeno.led.LEDQRCode;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.LEDQRCode.utlis.FileAndSDKUtils;
import com.fendeno.utlis.BaseDialog;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.BitmapUtlis;
import com.fendeno.utlis.DporXp;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.camera.zxing.result.QRCodeEncoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles its own clicks, so every listener set in init routes into onClick by view id.
 */
public class MyQRCodeActivity extends Activity implements View.OnClickListener{

    private RelativeLayout my_qrcode_Relat;
    private TextView edit_qrcode_name;
    private TextView edit_qrcode_time;
    private ImageView edit_qrcode_image;
    private ImageView iv2Code;
    private Button save;
    private BaseDialog exitdialog;
    private EditText updae_qrcode_name;
    /**
     * Label text shown under the code and stamped into saved images; starts empty and is replaced
     * in init and by the rename dialog's OK button.
     */
    private String QrCodeName="";
    /**
     * Last generated QR bitmap, set only by the Handler; save and share stay disabled until it is
     * non-null.
     */
    private Bitmap bitmap;
    private Handler HoemHandler;
    private Button share;
    private boolean lenTips = true;
    /**
     * Single-line height of the rename box, measured once after its first layout; stays 0 until
     * then.
     */
    private int mHeight;
    /**
     * Heights for two lines and three or more, derived from mHeight. For a 50 px box: 50*8/5 = 80
     * px and 50*21/10 = 105 px, using integer division.
     */
    private int middleHeight;
    private int maxHeight;
    private int MAX_LENGTH = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        Intent intent = getIntent();
        // May be null if the extra is missing; it is passed unchanged to the encoder.
        String QRCodeData = intent.getStringExtra("QRCodeData");
        LogUtils.i("---------MyQRCodeActivity---------------->"+ QRCodeData);
        init();
        // Must run before create2Code, because the worker thread sends to HoemHandler and would
        // hit a null field if the Handler did not exist yet.
        init_Handler();
        create2Code(QRCodeData);

    }
    private void init_Handler() {
        // Built on the main thread in onCreate, so it binds to the main Looper and handleMessage
        // can touch views.
        HoemHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bitmap bitmap = (Bitmap) msg.obj;
                switch (msg.what) {
                    case 1:
                        // A null bitmap means encoding failed; the buttons then stay disabled and
                        // only a toast is shown.
                        if (bitmap != null) {
                            iv2Code.setImageBitmap(bitmap);
                            MyQRCodeActivity.this.bitmap = bitmap;
                            save.setEnabled(true);
                            share.setEnabled(true);
                        } else {
                            ToastUtils.showToast(MyQRCodeActivity.this, getResources().getString(R.string.Failed_to_generate_two_dimensional_code), 1);
                        }
                        break;
                }

            }
        };
    }
    /**
     * 描述：生成二维码图片.
     */
    private void create2Code(final String QRCodeData) {
        //使用子线程生成二维码
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap logo = BitmapFactory.decodeResource(MyQRCodeActivity.this.getResources(), R.drawable.uilogo);
                Bitmap bitmap2 = QRCodeEncoder.syncEncodeQRCode(QRCodeData, DporXp.dp2px(MyQRCodeActivity.this, 300), Color.BLACK, Color.WHITE, logo);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = bitmap2;
                HoemHandler.sendMessage(msg);
            }
        });
        thread.start();
    }

    private void init() {
        my_qrcode_Relat = (RelativeLayout) findViewById(R.id.my_qrcode_Relat);
        edit_qrcode_name = (TextView)findViewById(R.id.edit_qrcode_name);
        edit_qrcode_time = (TextView)findViewById(R.id.edit_qrcode_time);
        edit_qrcode_image = (ImageView)findViewById(R.id.edit_qrcode_image);
        iv2Code = (ImageView)findViewById(R.id.iv_2_code);
        save = (Button)findViewById(R.id.save);
        // A renamed target takes priority over its factory name.
        if(BaseUntil.LEDTarget.getChangeName()!=null){
            QrCodeName = BaseUntil.LEDTarget.getChangeName();
        }else {
            QrCodeName = BaseUntil.LEDTarget.getFacilityName();
        }
        edit_qrcode_name.setText(QrCodeName);
        // Time is taken once when the screen opens. The same text is later read back from the view
        // for the watermark, so it reflects opening time, not save time.
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
        Date curDate =   new Date(System.currentTimeMillis());
        String  QrCodeTime    =     simpleDateFormat.format(curDate);
        edit_qrcode_time.setText(QrCodeTime);
        my_qrcode_Relat.setOnClickListener(this);
        edit_qrcode_image.setOnClickListener(this);
        save.setOnClickListener(this);
        // Disabled until a bitmap arrives, which keeps Watermark from getting a null bitmap.
        save.setEnabled(false);
        share = (Button)findViewById(R.id.share);
        share.setOnClickListener(this);
        share.setEnabled(false);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_qrcode_Relat:
                break;
            case R.id.edit_qrcode_image:
                exitdialog  = new BaseDialog.Builder(this, R.layout.edit_qrcode_name_dialog, true, new BaseDialog.Builder.OnShowDialogListener() {
                    @Override
                    public void onShowDialog(View view) {
                        Button qrcode_cancel = view.findViewById(R.id.qrcode_cancel);
                        Button qrcode_OK = view.findViewById(R.id.qrcode_OK);
                        updae_qrcode_name = view.findViewById(R.id.updae_qrcode_name);
                        // The current name is both the starting text and the hint, with the cursor
                        // placed at its end. The watcher is attached after setText, so it does not
                        // fire for this initial value.
                        updae_qrcode_name.setText(QrCodeName);
                        updae_qrcode_name.setHint(QrCodeName);
                        updae_qrcode_name.setSelection(QrCodeName.length());
                        updae_qrcode_name.addTextChangedListener(mTextWatcher);
                        // Heights can only be read once the box has been laid out. The listener
                        // removes itself so the values are measured once, from the one-line size.
                        updae_qrcode_name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                updae_qrcode_name.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                mHeight = updae_qrcode_name.getHeight();
                                middleHeight = mHeight*8/5;
                                maxHeight = mHeight*21/10;
                            }
                        });
                        qrcode_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitdialog.dismiss();
                            }
                        });
                        qrcode_OK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the label and QrCodeName change; the QR code itself is not
                                // re-encoded. The text is trimmed, so a name of only spaces
                                // becomes empty.
                                edit_qrcode_name.setText(updae_qrcode_name.getText().toString().trim());
                                QrCodeName = updae_qrcode_name.getText().toString().trim();
                                exitdialog.dismiss();
                            }
                        });
                    }
                }).create();
                Window window = exitdialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                window.setAttributes(params);
                // With both cancel paths off, the dialog closes only through its Cancel or OK
                // button.
                exitdialog.setCanceledOnTouchOutside(false);
                exitdialog.setCancelable(false);
                exitdialog.show();
                break;

            case R.id.save:
                //保存图片
                String uri = FileAndSDKUtils.saveCroppedImage(this, BitmapUtlis.Watermark(bitmap, QrCodeName, edit_qrcode_time.getText().toString().trim(), MyQRCodeActivity.this));
                if (uri != null) {
                    ToastUtils.showToastLong(this, getResources().getString(R.string.Save_successful));
                }else {
                    ToastUtils.showToastLong(this, getResources().getString(R.string.Save_failure));
                }
                // The screen closes after either outcome.
                finish();
                break;
            case R.id.share:
                //分享
                String fname = FileAndSDKUtils.saveCroppedImage(this, BitmapUtlis.Watermark(bitmap, QrCodeName, edit_qrcode_time.getText().toString().trim(), MyQRCodeActivity.this));
                if (fname != null) {
                    File file = null;
                    LogUtils.i("uri:"+ file);
                    Intent shareIntent = new Intent();
                    Uri uri1;
                    if (Build.VERSION.SDK_INT < 24) {
                        shareIntent.putExtra(MediaStore.EXTRA_OUTPUT, (Parcelable) null);
                        uri1 = Uri.fromFile(new File(fname));
                    } else {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, fname);
                        uri1 = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri1);
                    shareIntent.setType("image/*");

                    // A chooser lets the user pick the receiving app each time.
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.Share_to)));
                } else {
                    ToastUtils.showToastLong(this,  getResources().getString(R.string.No_picture_path_found));
                }
                break;
        }
    }
    /**
     * 覆写 TextWatcher
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the trimmed text so afterTextChanged can measure its length; leading and
                // trailing spaces are not counted.
                temp = s.toString().trim();
        }
        @Override
        public void afterTextChanged(Editable arg0) {
                int number = temp.length();
                // The line count comes from the EditText's current layout, not from newline
                // characters, so wrapped text counts too.
                int Lines= updae_qrcode_name.getLineCount();
                if (number != 0 && number > MAX_LENGTH && lenTips) {
                    lenTips = false;
                }
                // 根据行数调整输入框高度
                ViewGroup.LayoutParams params = updae_qrcode_name.getLayoutParams();
                // Steps the height among three fixed sizes. For example, going from one to two
                // lines with mHeight 50 sets 80 px. The cast assumes the box's parent is a
                // RelativeLayout and would throw ClassCastException for any other parent.
                if(Lines<=1){
                    params.height=mHeight;
                    updae_qrcode_name.setLayoutParams((RelativeLayout.LayoutParams)params);
                }else if(Lines==2){
                    params.height=middleHeight;
                    updae_qrcode_name.setLayoutParams((RelativeLayout.LayoutParams)params);
                }else if(Lines>=3){
                    params.height=maxHeight;
                    updae_qrcode_name.setLayoutParams((RelativeLayout.LayoutParams)params);
                }
            }
    };
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only touches that no child view consumed reach here, so a press on empty space closes
        // the screen. Returning false leaves the event unconsumed.
        if (action == MotionEvent.ACTION_DOWN ) {
            finish();
        }
        return false;
    }
}
