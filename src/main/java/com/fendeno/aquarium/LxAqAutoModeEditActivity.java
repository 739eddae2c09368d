/*
 * An Android screen that shows and edits a dosing device's automatic-add schedule: a daily time, a
 * tank volume and a percentage, from which it derives the millilitres added each time. onCreate
 * builds the reply handler, reads the device item or scanned item from the Intent, wires the
 * controls, then queries the cloud "Product" table by barcode to load images, directions and the
 * two ratio parameters used in the dose formula. The tank volume can be typed in litres or in UK
 * or US gallons, and each field recomputes the other and the dose. Submitting builds a new
 * AqariumClass, sends it and starts a 5-second timeout. A matching reply copies the values back,
 * returns the item to the caller and finishes.
 */
package com.fendeno.aquarium;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.aquarium.mInterface.mSimpleImageLoadingListener;
import com.fendeno.aquarium.mInterface.mTextWatcher;
import com.fendeno.aquarium.tool.SendAquariumXorByte;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.CircularProgressBar.CustomProgressDialog;
import com.fendeno.view.CircularProgressBar.RateTextCircularProgressBar;
import com.fendeno.view.Popup.Error_Popup;
import com.fendeno.view.Popup.view.BaseDialogWindow;
import com.fendeno.view.simpleTooltip.SimpleTooltip;
import com.fendeno.view.simpleTooltip.SimpleTooltipUtils;
import com.fendeno.view.wheelpicker.WheelPicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * =========================================================================================
 * <p/>
 * 自动添加模式显示和设置界面
 * =========================================================================================
 */
public class LxAqAutoModeEditActivity extends Activity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {
    /**
     * Public result codes; this class only passes MAINRESULT_CODE to setResult, when a device
     * reply confirms the new settings.
     */
    public static final int AUTOMODE_RESULT_CODE = 3;
    public static final int MAINRESULT_CODE = 4;
    private DisplayImageOptions options;
    private TextView NameText, InfoText, TimeEditText, MilliliterText, SeekBarProportionText;
    private EditText MLEditText, GallonEditText;
    private Button GALLONSelectBT;
    private SeekBar ProportionSeekBar;

    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private ImageView Image1, Image2;
    private RateTextCircularProgressBar circularProgressBar1, circularProgressBar2;
    /**
     * Scheduled time that is sent on submit. It starts from the edited item, is updated by the
     * hour and minute wheels, and stays 0 when the screen opened from a scan.
     */
    private int Hour, Minute;
    /**
     * Ratio parameters read from the product record (YB_param2 and YB_param1). Dose = litres /
     * lite * percentage/100 * literMl. They stay 0 until the query callback sets them.
     */
    private float lite, literMl;
    private String medicineInfo;
    /**
     * ac is the item passed as "AUTODATA" and takes priority everywhere. ScanItme is used only
     * when ac is null. aqc holds the values last submitted, so the reply handler can copy them
     * back.
     */
    private AqariumClass ac, ScanItme, aqc;
    private String TAG = "LxAqAutoModeEditActivity", bar_code;
    /**
     * Public and static, so it can be reached without a reference to this activity. onDestroy
     * clears its queue and sets it to null.
     */
    public static Handler AutoModeHandler;
    private CustomProgressDialog progress;
    private Error_Popup errorPopup;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    //Dialog
    private SimpleTooltip tooltip;
    /**
     * isUK and isUS pick the gallon unit and are restored from preferences. isMLOrGallon records
     * which volume field was focused last, so the seek bar and unit buttons know which field to
     * convert from.
     */
    private boolean isUK = true, isUS = false, isMLOrGallon = true;;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lx_aq_auto_mode_edit);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        //初始化控件
        initHandler();
        initView();
        //设置监听事件
        bindEvent();
        //设置回显数据
        initData();
    }

    /**
     * The annotation suppresses the lint warning for an anonymous Handler. The handler runs on the
     * main looper because it is created in onCreate.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        AutoModeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The payload is cast before the key check, so any message posted here must carry
                // a byte[] or null in obj.
                byte[] obj = (byte[]) msg.obj;
                // Only the low byte of what is compared. For example, what = 0x113 masks to 0x13
                // and is accepted.
                int key = msg.what & 0xff;
                if ((key == 0x13) || (key == 0x23) || (key == 0x43) || (key == 0x83)) {
                    //移除发送超时请求
                    sendTimerUtils.receiveMessage(msg.what);
                    // Only a reply with a payload applies the settings. A null payload still
                    // clears the send timeout above, but it leaves the screen open.
                    if (obj != null) {
                        try {
                            LogUtil.log.e(TAG, "接收到设定自动添加参数的回复");
                            // aqc is the object built on submit. Its values are written into
                            // whichever source item the screen was opened with, so the caller gets
                            // the updated item.
                            if (ac != null) {
                                ac.setAoutAddHour(aqc.getAoutAddHour());
                                ac.setAoutAddMinute(aqc.getAoutAddMinute());
                                ac.setAoutAddPercentage(aqc.getAoutAddPercentage());
                                ac.setAutoEachAddedAmount(aqc.getAutoEachAddedAmount());
                                ac.setFishTankCapacity(aqc.getFishTankCapacity());
                                ac.setBarCode(aqc.getBarCode());
                            } else {
                                if (ScanItme != null) {
                                    ScanItme.setAoutAddHour(aqc.getAoutAddHour());
                                    ScanItme.setAoutAddMinute(aqc.getAoutAddMinute());
                                    ScanItme.setAoutAddPercentage(aqc.getAoutAddPercentage());
                                    ScanItme.setAutoEachAddedAmount(aqc.getAutoEachAddedAmount());
                                    ScanItme.setFishTankCapacity(aqc.getFishTankCapacity());
                                    ScanItme.setBarCode(aqc.getBarCode());
                                }
                            }
                            stopProgressDialog();//停止显示进度条
                            // The updated item travels back in the "AUTOITEM" extra with operation
                            // mode 1, and MAINRESULT_CODE tells the caller which screen answered.
                            Intent intent = new Intent(LxAqAutoModeEditActivity.this, LxAQMainActivity.class);
                            if (ac != null) {
                                ac.setOperationMode(1);
                                intent.putExtra("AUTOITEM", ac);
                            } else {
                                if (ScanItme != null) {
                                    ScanItme.setOperationMode(1);
                                    intent.putExtra("AUTOITEM", ScanItme);
                                }
                            }
                            setResult(MAINRESULT_CODE, intent);
                            // Finishing right after setResult delivers the result to the caller.
                            // Any exception here is printed and reported to analytics, and the
                            // screen stays open.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(LxAqAutoModeEditActivity.this, e);
                        }
                    }
                }
            }
        };
    }

    //初始化View
    private void initView() {
        // The "selectgrll" preferences keep the gallon unit across visits. The defaults are UK
        // true and US false.
        sp = getSharedPreferences("selectgrll", 0);
        ed = sp.edit();
        isUK = sp.getBoolean("isUK", true);
        isUS = sp.getBoolean("isUS", false);
        // Image options shared by both product images: the logo shows for an empty URI or a failed
        // load, and images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.uilogo)//资源不存在
                .showImageOnFail(R.drawable.uilogo)//加载失败
                .cacheInMemory(true)//内存cache
                .cacheOnDisk(true)//多级cache
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//缩放类型
                .bitmapConfig(Bitmap.Config.RGB_565)//图片色讲
                .delayBeforeLoading(0)//设置图片加载前的延迟时间
                .build();
        Intent intent = getIntent();
        // When "AUTODATA" is absent, the else branches below dereference ScanItme directly, so the
        // Intent must carry one of the two items.
        ac = (AqariumClass) intent.getSerializableExtra("AUTODATA");
        ScanItme = (AqariumClass) intent.getSerializableExtra("ScanItme");
        bar_code = intent.getStringExtra("bar_code");
        Image1 = (ImageView) findViewById(R.id.Image1);
        Image2 = (ImageView) findViewById(R.id.Image2);
        TextView TitleText = (TextView) findViewById(R.id.TitleText);
        if (ac != null) {
            // A user-given name is preferred over the device's default name when it is not null.
            if (ac.getChangeName() == null) {
                TitleText.setText(ac.getFacilityName());
                LogUtils.i("-----------LxAqAutoModeEditActivity------------->" + ac.getFacilityName());
            } else {
                TitleText.setText(ac.getChangeName());
                LogUtils.i("----------LxAqAutoModeEditActivity-------------->" + ac.getChangeName());
            }
            // The stored hour and minute are strings, so they must parse as integers. A
            // non-numeric value throws here and aborts onCreate.
            Hour = Integer.parseInt(ac.getAoutAddHour());
            Minute = Integer.parseInt(ac.getAoutAddMinute());
        } else {
            if (ScanItme.getChangeName() == null) {
                TitleText.setText(ScanItme.getFacilityName());
                LogUtils.i("---------LxAqAutoModeEditActivity--------------->" + ScanItme.getFacilityName());
            } else {
                TitleText.setText(ScanItme.getChangeName());
                LogUtils.i("---------LxAqAutoModeEditActivity--------------->" + ScanItme.getChangeName());
            }
        }
        findViewById(R.id.Hoem).setOnClickListener(this);  //返回
        findViewById(R.id.Image).setVisibility(View.GONE);
        NameText = (TextView) findViewById(R.id.MedicineNameText);
        InfoText = (TextView) findViewById(R.id.InfoText);
        InfoText.setOnClickListener(this);//药型信息

        MLEditText = (EditText) findViewById(R.id.MLEditText);  //升EditText
        GallonEditText = (EditText) findViewById(R.id.GallonEditText); //加仑EditText
        GALLONSelectBT = (Button) findViewById(R.id.GALLONSelectBT);//加仑选择
        GALLONSelectBT.setOnClickListener(this);
        // The unit label is set only for an edited item. A scanned item keeps the button text from
        // the layout even though isUK or isUS were restored.
        if (ac != null) {
            if (isUK) {
                GALLONSelectBT.setText(getResources().getString(R.string.UK));
            } else {
                if (isUS) {
                    GALLONSelectBT.setText(getResources().getString(R.string.US));
                }
            }
        }
        TimeEditText = (TextView) findViewById(R.id.DailyDoseTimeEditText);  //时间选择
        TimeEditText.setOnClickListener(this);

        MilliliterText = (TextView) findViewById(R.id.Milliliter);  //毫升
        if (ac != null) {
            // replacNumToStr turns a comma decimal separator into a dot so the text can be parsed
            // back by Float.parseFloat later.
            MilliliterText.setText(replacNumToStr(ac.getAutoEachAddedAmount() + " mL"));
        } else {
            MilliliterText.setText(replacNumToStr("0.0 mL"));
        }
        SeekBarProportionText = (TextView) findViewById(R.id.SeekBarProportionText);//自动添加比例
        SeekBarProportionText.setOnClickListener(this);
        ProportionSeekBar = (SeekBar) findViewById(R.id.ProportionSeekBar);    //自动比例
        if (ac != null) {
            // The percentage is used directly as progress, so it is expected to be in the seek
            // bar's range.
            ProportionSeekBar.setProgress(ac.getAoutAddPercentage());
            SeekBarProportionText.setText(format2LenStr(ac.getAoutAddPercentage()) + "%");
        }
        findViewById(R.id.auotModeOKBT).setOnClickListener(this);  //提交
        circularProgressBar1 = (RateTextCircularProgressBar) findViewById(R.id.circularProgressBar1);
        circularProgressBar2 = (RateTextCircularProgressBar) findViewById(R.id.circularProgressBar2);
        if (ac != null) {
            // The cursor moves to the end of the restored volume. MlPerGallon then fills the
            // gallon field and the dose from it, which needs the unit flags already read above.
            MLEditText.setText(replacNumToStr(ac.getFishTankCapacity() + ""));
            MLEditText.setSelection(MLEditText.getText().length());
            MlPerGallon();
            // Time is shown as HH:MM, e.g. hour 7 and minute 5 become "07:05".
            TimeEditText.setText(format2LenStr(Integer.parseInt(ac.getAoutAddHour())) + ":" + format2LenStr(Integer.parseInt(ac.getAoutAddMinute())));
            MilliliterText.setText(replacNumToStr(ac.getAutoEachAddedAmount() + " mL"));
        }
        // This popup reports a failed product lookup. Its OK button both closes it and finishes
        // the activity, so the user cannot edit without product data.
        errorPopup = new Error_Popup(LxAqAutoModeEditActivity.this, R.layout.aq_error_dialog);
        errorPopup.setmShowListener(new BaseDialogWindow.onShowDialogListener() {

            @Override
            public void onShow(View view) {
                TextView textView = (TextView) view.findViewById(R.id.Aq_error_content);
                textView.setText(R.string.Request_data_timeout_please_check_the_network);
                //按Ok按钮关闭dailog
                view.findViewById(R.id.aq_error_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        errorPopup.dismiss();
                        LxAqAutoModeEditActivity.this.finish();
                    }
                });
            }
        });
    }

    //设置监听事件
    private void bindEvent() {
        // Three watchers take the same 10000 L volume in each unit: 10000 × 0.2199692 ≈ 2199.6 UK
        // gallons and 10000 × 0.2641721 ≈ 2641.7 US gallons. Each calls back after the text
        // changes to recompute the other field.
        final mTextWatcher MilliliterTextListener = new mTextWatcher(10000f, true, 4, MLEditText, new mTextWatcher.onafterTextChangedListener() {
            @Override
            public void onafterTextChanged(EditText editText) {
                MlPerGallon();
            }
        });
        final mTextWatcher UKTextListener = new mTextWatcher(2199.6f, true, 4, GallonEditText, new mTextWatcher.onafterTextChangedListener() {
            @Override
            public void onafterTextChanged(EditText editText) {
                GallonToHouse();
            }
        });
        final mTextWatcher USTextListener = new mTextWatcher(2641.7f, true, 4, GallonEditText, new mTextWatcher.onafterTextChangedListener() {
            @Override
            public void onafterTextChanged(EditText editText) {
                GallonToHouse();
            }
        });
        // A watcher is attached only while its field has focus. When a conversion writes into the
        // other, unfocused field, that field has no watcher, so the two conversions never call
        // each other back and forth.
        MLEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    isMLOrGallon = true;
                    MLEditText.addTextChangedListener(MilliliterTextListener);
                } else {
                    MLEditText.removeTextChangedListener(MilliliterTextListener);
                }
            }
        });
        // Both gallon watchers are removed on focus loss, so a unit switch made while unfocused
        // never leaves the wrong one attached.
        GallonEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isMLOrGallon = false;
                    // The watcher matches the unit selected when the field gains focus; both
                    // watchers are removed on focus loss.
                    if (isUK) {
                        GallonEditText.addTextChangedListener(UKTextListener);
                    } else {
                        if (isUS) {
                            GallonEditText.addTextChangedListener(USTextListener);
                        }
                    }
                } else {
                    GallonEditText.removeTextChangedListener(UKTextListener);
                    GallonEditText.removeTextChangedListener(USTextListener);
                }
            }
        });
        // Progress also changes when the wheel picker calls setProgress, so that path recomputes
        // the dose as well.
        ProportionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SeekBarProportionText.setText(progress + "%");
                // The dose is recomputed from the field the user typed in last, and the other
                // field is rewritten from it.
                if (isMLOrGallon) {
                    MlPerGallon();
                } else {
                    GallonToHouse();
                }
            }
        });
    }

    /**
     * =========================================================================================
     * 换算加仑到升 1.000 L = 0.2199692 UK Gal
     * =========================================================================================
     */
    protected void GallonToHouse() {
        // Converts the gallon field into litres, writes the litres field, then derives the dose.
        // If neither unit flag is set it returns without changing anything. Any parse failure is
        // printed and reported instead of thrown.
        try {
            float Gallon = 0;//升
            float Gallon_Me = 0;
            // US is checked first. Since the unit buttons always set one flag true and the other
            // false, only one branch applies.
            if (isUS) {
                String GALLON_ME = GallonEditText.getText().toString();
                if ("".equals(GALLON_ME) || GALLON_ME == null) {
                    MLEditText.setText("");
                    MilliliterText.setText("0.0 mL");
                    return;
                } else {
                    Gallon_Me = Float.parseFloat(GALLON_ME);
                    // Dividing by gallons per litre gives litres, e.g. 10 US gal / 0.2641721 ≈
                    // 37.85 L, shown as "37.9".
                    Gallon = (float) (Gallon_Me / 0.2641721);
                }
            } else {
                if (isUK) {
                    String GALLON = GallonEditText.getText().toString();
                    if ("".equals(GALLON) || GALLON == null) {
                        MLEditText.setText("");
                        MilliliterText.setText("0.0 mL");
                        return;
                    } else {
                        Gallon = Float.parseFloat(GALLON);
                        // For example, 10 UK gal / 0.2199692 ≈ 45.46 L, shown as "45.5".
                        Gallon = (float) (Gallon / 0.2199692);
                    }
                } else {
                    return;
                }
            }
            //不使用科学计数法
            DecimalFormat def = new DecimalFormat("0.0");
            //保留1位小数
            String houseText = def.format(Gallon);
            // DecimalFormat follows the default locale and may write "37,9". The replacement keeps
            // the field parseable on the next line.
            MLEditText.setText(replacNumToStr(houseText));
            // The dose uses the rounded one-decimal litres read back from the field, not the
            // unrounded value.
            float h = Float.parseFloat(MLEditText.getText().toString());
            // The dose is litres / lite × percentage/100 × literMl. For example, with 200 L, lite
            // 100, literMl 10 and 50%, the dose is 200/100 × 0.5 × 10 = 10.0 mL.
            float Proportion = ProportionSeekBar.getProgress() / 100.0f;
            //保留1位小数
            String MilliliterText_number = def.format(h / lite * Proportion * literMl);
            MilliliterText.setText(replacNumToStr(MilliliterText_number + " mL"));
            Log.e(TAG, (isUS ? "美加仑转升 = " : "英加仑转升 = ") + houseText);
            Log.e(TAG, "每天天加的药水 = " + MilliliterText_number);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(this, e);
        }
    }

    /**
     * =========================================================================================
     * 升换算加仑 1.000 L = 0.2199692 UK Gal
     * =========================================================================================
     */
    private void MlPerGallon() {
        // Converts the litres field into the selected gallon unit, then derives the dose from the
        // same litres. This mirrors GallonToHouse.
        float Ml = 0, Ml_Me;
        float MiltoGall = 0;
        try {
            if (isUS) {
                String UsGallonText = MLEditText.getText().toString();
                // An empty litres field clears the gallon field and resets the dose text to "0.0
                // mL" without touching the percentage.
                if ("".equals(UsGallonText) || UsGallonText == null) {
                    GallonEditText.setText("");
                    MilliliterText.setText("0.0 mL");
                    return;
                } else {
                    // Litres per US gallon is used as a divisor, e.g. 100 L / 3.7854 ≈ 26.4 US
                    // gal.
                    Ml_Me = Float.parseFloat(UsGallonText);
                    //换算升到美加仑
                    MiltoGall = (float) (Ml_Me / 3.78541110132372);
                }
            } else {
                if (isUK) {
                    String UkGallonText = MLEditText.getText().toString();
                    if ("".equals(UkGallonText) || UkGallonText == null) {
                        GallonEditText.setText("");
                        MilliliterText.setText("0.0 mL");
                        return;
                    } else {
                        // Litres per UK gallon is used as a divisor, e.g. 100 L / 4.5461 ≈ 22.0 UK
                        // gal.
                        Ml = Float.parseFloat(UkGallonText);
                        //换算升到英加仑
                        MiltoGall = (float) (Ml / 4.546090998194293);
                    }
                } else {
                    return;
                }
            }
            //不使用科学计数法
            DecimalFormat def = new DecimalFormat("0.0");
            //保留1位小数
            String GallonText_number = def.format(MiltoGall);
            // Writing the gallon field does not trigger GallonToHouse, because that field has no
            // watcher while the litres field is being edited.
            GallonEditText.setText(replacNumToStr(GallonText_number));
            // The litres text is read back as typed, not rounded, so the dose uses the full value
            // entered.
            Ml = Float.parseFloat(MLEditText.getText().toString());
            //比例加，除以100
            float Proportion = ProportionSeekBar.getProgress() / 100.0f;
            //保留1位小数
            String MilliliterText_number = def.format(Ml / lite * Proportion * literMl);
            MilliliterText.setText(replacNumToStr(MilliliterText_number + " mL"));
            Log.e(TAG, "升转美加仑 = " + GallonText_number);
            Log.e(TAG, "每天天加的药水 = " + MilliliterText_number);
        } catch (Exception e) {
            // Errors from parsing text such as "." are printed and reported to analytics, and the
            // fields keep their previous values.
            e.printStackTrace();
            MobclickAgent.reportError(this, e);
        }
    }

    //设备回显参数
    private void initData() {
        // The progress dialog also starts the 5-second timeout on connectHandler. If the query
        // takes longer, the dialog is closed by that timer.
        startProgressDialog();//显示进度条
        AVQuery<AVObject> Aquarium_Query = new AVQuery<AVObject>("Product");
        if (ac != null) {
            // An edited item is looked up by its stored barcode. A scanned item is looked up by
            // the barcode string passed as "bar_code".
            Aquarium_Query.whereEqualTo("YB_barCode", ac.getBarCode());  //条形码
            LogUtil.log.e(TAG, "设备bar_code条形码=" + ac.getBarCode());
        } else {
            if (!"".equals(bar_code) && bar_code != null) {
                //把字符串转换条形码的另一种形式
                if (bar_code.startsWith("0")) {
                    // A barcode starting with "0" gets one more leading zero, e.g. "0123" becomes
                    // "00123". This changed value is also the barcode sent on submit.
                    bar_code = "0" + bar_code;
                }
                Aquarium_Query.whereEqualTo("YB_barCode", bar_code);
                LogUtil.log.e(TAG, "扫描出来的bar_code结果=" + bar_code);
            }
        }
        // The query runs in the background. The callback updates views directly, relying on the
        // library delivering it on the main thread.
        Aquarium_Query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {//查询完成回调
                // Only the first matching product is used. A null or empty result shows the error
                // popup, whose OK button finishes the screen.
                if (list != null && !list.isEmpty()) {
                    AVObject object = list.get(0);
                    Log.i(TAG, "object.getString(YB_brandImage)=" + object.getString("YB_brandImage"));
                    Log.e(TAG, "object=" + object.toJSONObject());
                    imageLoader.displayImage(object.getString("YB_brandImage"), Image1, options,
                            new mSimpleImageLoadingListener(circularProgressBar1, Image1),
                            new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                    // Download progress is scaled to a percentage, e.g. 512 of
                                    // 2048 bytes gives 25.
                                    circularProgressBar1.setProgress(Math.round(100.0f * current / total));
                                }
                            }
                    );
                    imageLoader.displayImage(object.getString("YB_image"), Image2, options,
                            new mSimpleImageLoadingListener(circularProgressBar2, Image2),
                            new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                    circularProgressBar2.setProgress(Math.round(100.0f * current / total));
                                }
                            }
                    );
                    NameText.setText(getResources().getString(R.string.NAME) + " " + object.getString("YB_name"));
                    // Directions are kept in medicineInfo so the InfoText tooltip can show the
                    // full text later.
                    medicineInfo = object.getString("YB_direction");
                    InfoText.setText(medicineInfo);
                    stopProgressDialog();  //停止显示进度条
                    // Both parameters must parse as floats. Until this line runs they are 0, so
                    // any dose computed earlier does not use product data.
                    lite = Float.parseFloat(object.getString("YB_param2"));
                    literMl = Float.parseFloat(object.getString("YB_param1"));
                }else {//未查到信息
                    stopProgressDialog();  //停止显示进度条
                    errorPopup.showDialogWindow();
                }
            }
        });
    }

    //单位补0
    public static String format2LenStr(int timeStr) {
        // Pads values below 10 with a leading zero, e.g. 5 gives "05" and 12 gives "12".
        return timeStr < 10 ? "0" + timeStr : String.valueOf(timeStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Hoem://返回
                finish();
                break;
            case R.id.GALLONSelectBT://加仑选择
                // PopupDialog replaces the tooltip field before the lookups below, so the buttons
                // are found in the tooltip that was just shown.
                PopupDialog(v, Gravity.BOTTOM, R.layout.aq_tooltip_bottom_selectbt_popup);
                tooltip.findViewById(R.id.UKBt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing a unit sets exactly one flag, saves both flags to preferences
                        // with commit, and recomputes from the field edited last, so the new unit
                        // shows at once.
                        isUK = true;
                        isUS = false;
                        GALLONSelectBT.setText(getResources().getString(R.string.UK));
                        GallonEditText.setHint(getResources().getString(R.string.UKHINT));
                        ed.putBoolean("isUK", isUK);
                        ed.putBoolean("isUS", isUS);
                        ed.commit();
                        if (isMLOrGallon) {
                            MlPerGallon();
                        } else {
                            GallonToHouse();
                        }
                        tooltip.dismiss();
                    }
                });
                tooltip.findViewById(R.id.USBt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isUK = false;
                        isUS = true;
                        GALLONSelectBT.setText(getResources().getString(R.string.US));
                        GallonEditText.setHint(getResources().getString(R.string.USHINT));
                        ed.putBoolean("isUK", isUK);
                        ed.putBoolean("isUS", isUS);
                        ed.commit();
                        if (isMLOrGallon) {
                            MlPerGallon();
                        } else {
                            GallonToHouse();
                        }
                        tooltip.dismiss();
                    }
                });
                break;
            case R.id.SeekBarProportionText://自动添加比例
                PopupDialog(v, Gravity.TOP, R.layout.aq_tooltip_top_select_popup);
                WheelPicker Tooltip_wheelPicker = (WheelPicker) tooltip.findViewById(R.id.Tooltip_wheelPicker);
                // Items "00" to "100" give a position equal to the percentage, so the position is
                // used directly as seek bar progress.
                Tooltip_wheelPicker.setData(getList(101));
                Tooltip_wheelPicker.setSelectedItemPosition(ProportionSeekBar.getProgress());
                Tooltip_wheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
                    @Override
                    public void onWheelScrolled(int offset) {
                    }

                    @Override
                    public void onWheelScrollStateChanged(int state) {
                    }

                    @Override
                    public void onWheelSelected(int position) {
                        // setProgress fires the seek bar listener, which also recomputes the dose.
                        ProportionSeekBar.setProgress(position);
                        SeekBarProportionText.setText(position + "%");
                    }

                });
                break;
            case R.id.DailyDoseTimeEditText://定时器
                PopupDialog(v, Gravity.TOP, R.layout.aq_tooltip_top_select_time_popup);
                final WheelPicker Tooltip_Picker_hour = (WheelPicker) tooltip.findViewById(R.id.Tooltip_Picker_hour);
                final WheelPicker Tooltip_Picker_minute = (WheelPicker) tooltip.findViewById(R.id.Tooltip_Picker_minute);
                // Hours 00–23 and minutes 00–59 are listed so that a wheel position equals the
                // value. Only an edited item preselects its saved time.
                Tooltip_Picker_hour.setData(getList(24));
                if (ac != null) {
                    Tooltip_Picker_hour.setSelectedItemPosition(Integer.parseInt(ac.getAoutAddHour()));
                }
                Tooltip_Picker_minute.setData(getList(60));
                if (ac != null) {
                    Tooltip_Picker_minute.setSelectedItemPosition(Integer.parseInt(ac.getAoutAddMinute()));
                }
                //设置选中监听器
                Tooltip_Picker_hour.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
                    @Override
                    public void onWheelScrolled(int offset) {
                    }

                    @Override
                    public void onWheelScrollStateChanged(int state) {
                    }

                    @Override
                    public void onWheelSelected(int position) {
                        // Hour takes the selected position, while the label is rebuilt from both
                        // wheels' current positions.
                        Hour = position;
                        TimeEditText.setText(format2LenStr(Tooltip_Picker_hour.getCurrentItemPosition()) + ":" + format2LenStr(Tooltip_Picker_minute.getCurrentItemPosition()));
                    }
                });

                Tooltip_Picker_minute.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
                    @Override
                    public void onWheelScrolled(int offset) {
                    }

                    @Override
                    public void onWheelScrollStateChanged(int state) {
                    }

                    @Override
                    public void onWheelSelected(int position) {
                        // Only the changed wheel updates its field. The other field keeps its
                        // earlier value, which matches the other wheel's position only if it was
                        // set the same way.
                        Minute = position;
                        TimeEditText.setText(format2LenStr(Tooltip_Picker_hour.getCurrentItemPosition()) + ":" + format2LenStr(Tooltip_Picker_minute.getCurrentItemPosition()));
                    }
                });
                break;
            case R.id.InfoText://药品说明
                // The directions tooltip closes on an outside touch, unlike the picker tooltips.
                PopupAnimatedDialog(v, Gravity.BOTTOM, R.layout.aq_tooltip_bottom_text_popup, false);
                TextView Popup_InfoText = (TextView) tooltip.findViewById(R.id.Popup_InfoText);
                Popup_InfoText.setText(medicineInfo);
                break;
            case R.id.auotModeOKBT://提交
                String MLText = MLEditText.getText().toString().trim();//升
                // k is -1 when the litres text has no dot. The length check below then rejects
                // only an empty field or text ending in ".".
                int k = MLText.indexOf(".");
                String GallonText = GallonEditText.getText().toString().trim();//加仑
                String MilliliterTextP = MilliliterText.getText().toString();
                // The dose text looks like "12.5 mL". Cutting one character past the dot gives
                // "12.5". Text with no dot, or a value of 0 or below, is rejected.
                if (MilliliterTextP.indexOf(".") < 0 || Float.parseFloat(MilliliterTextP.substring(0, MilliliterTextP.indexOf(".") + 2).trim()) <= 0) {
                    ToastUtils.showToast(this, getResources().getString(R.string.Auto_add_amount_can_not_be_zero), 1);
                    return;
                }
                int m = GallonText.indexOf(".");
                //一次加液升量小数位，
                if (MLText.length() - k - 1 == 0) {
                    // For example, "120." has length 4 and a dot at 3, so 4 - 3 - 1 = 0 and the
                    // input is rejected. An empty field gives 0 - (-1) - 1 = 0 and is rejected
                    // too.
                    ToastUtils.showToast(this, getResources().getString(R.string.Input_format_error), 1);
                    return;
                }
                if ((GallonText.length() - m - 1) == 0) {
                    ToastUtils.showToast(this, getResources().getString(R.string.Input_format_error), 1);
                    return;
                }
                // The timeout starts before sending. Either the reply in AutoModeHandler or
                // connectHandler after 5 seconds closes the dialog.
                startProgressDialog();  //显示进度条
                //开始设置参数过程
                aqc = new AqariumClass();
                // The new settings are built in aqc and are only copied into the source item once
                // the device reply arrives.
                aqc.setAoutAddHour(String.valueOf(Hour));
                aqc.setAoutAddMinute(String.valueOf(Minute));
                aqc.setAoutAddPercentage(ProportionSeekBar.getProgress());
                aqc.setAutoEachAddedAmount(Float.parseFloat(MilliliterTextP.substring(0, MilliliterTextP.indexOf(".") + 2).trim()));
                // The tank volume sent is always the litres field, even when the user typed
                // gallons, because every gallon edit rewrites that field.
                aqc.setFishTankCapacity(Float.parseFloat(MLText));
                if (ac != null) {
                    aqc.setAddress(ac.getAddress());
                    aqc.setBarCode(ac.getBarCode());
                } else {
                    if (ScanItme != null) {
                        aqc.setAddress(ScanItme.getAddress());
                        // A scanned item sends the bar_code string, including any zero added in
                        // initData, instead of ScanItme's own barcode.
                        aqc.setBarCode(bar_code);
                    }
                }
                LogUtils.i("---------------sendAutoAddParameterCmd----------------->" + aqc.toString());
                // The command is addressed by the item's address. The reply is expected through
                // AutoModeHandler.
                SendAquariumXorByte.sendAutoAddParameterCmd(aqc, aqc.getAddress());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Records this screen as current and registers it with the shared network receiver, so
        // noNetwork and haveNetwork reach this instance while it is resumed.
        BaseUntil.CURRENT_ACTIVITY = LxAqAutoModeEditActivity.class.getSimpleName();
        BaseUntil.reciver.setmListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Drops pending timeout messages so they cannot fire after the screen leaves the
        // foreground. The handler is kept for later use.
        if (connectHandler != null) {
            //清除消息
            connectHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Both handlers drop queued messages so no reply or timeout runs against a destroyed
        // activity.
        super.onDestroy();
        if (AutoModeHandler != null) {
            AutoModeHandler.removeCallbacksAndMessages(null);
            AutoModeHandler = null;
        }
        if (connectHandler != null) {
            //清除消息
            connectHandler.removeCallbacksAndMessages(null);
            connectHandler = null;
        }
    }

    @Override
    public void noNetwork() {
        // Losing the network closes the screen, and any pending request is abandoned without a
        // result.
        finish();
    }

    @Override
    public void haveNetwork(int i, String s) {

    }

    /**
     * Tooltip Popup
     */
    private void PopupDialog(final View v, int Gravity, int layoutResId) {
        // Builds a modal tooltip anchored to the tapped view and stores it in tooltip, which
        // callers read right after to find its child views.
        tooltip = new SimpleTooltip.Builder(this)
                .anchorView(v)
                .gravity(Gravity)
                .dismissOnInsideTouch(false)
                .modal(true)
                .animationDuration(2000L)
                .animationPadding(SimpleTooltipUtils.pxFromDp(50))
                .contentView(layoutResId)
                .build();
        tooltip.show();
    }

    private void PopupAnimatedDialog(final View v, int Gravity, int layoutResId, boolean isTransparentOverlay) {
        // Unlike PopupDialog, this tooltip closes on an outside touch, and its animation follows
        // the boolean argument.
        tooltip = new SimpleTooltip.Builder(this)
                .anchorView(v)
                .gravity(Gravity)
                .dismissOnInsideTouch(false)
                .transparentOverlay(false)
                .dismissOnOutsideTouch(true)
                .modal(true)
                .animated(isTransparentOverlay)
                .animationDuration(2000L)
                .animationPadding(SimpleTooltipUtils.pxFromDp(50))
                .contentView(layoutResId)
                .build();
        tooltip.show();
    }

    /**
     * 获取数据
     */
    private List<String> getList(int i) {
        // Returns i zero-padded labels from "00" up to i - 1, so list index and value always
        // match.
        List<String> mlist = new ArrayList<String>();
        for (int j = 0; j < i; j++) {
            mlist.add(format2LenStr(j));
        }
        return mlist;
    }

    /**
     * 弹出框
     */
    private void startProgressDialog() {
        try {
            // Any pending timeout is cleared first, so a new request restarts the full 5 seconds.
            if (connectHandler != null) {
                //清除消息
                connectHandler.removeCallbacksAndMessages(null);
            }
            connectHandler.sendEmptyMessageDelayed(1, 5000);
            // The dialog is created once and reused until stopProgressDialog sets it to null, so
            // repeated calls do not stack dialogs.
            if (progress == null) {
                progress = CustomProgressDialog.createDialog(this, R.layout.customprogress_text_dialog);
                progress.setCancelable(false);
                progress.setCanceledOnTouchOutside(false);
                progress.setMessage(getResources().getString(R.string.please_wait));//loadingTip
            }
            progress.show();
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
        }
    }

    /**
     * Timeout handler created at construction, so it exists before onCreate calls initData. Any
     * message it receives closes the progress dialog and stops the pending send.
     */
    @SuppressLint("HandlerLeak")
    private Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.i("---------------->开始关机定时器");
            stopProgressDialog();
            sendTimerUtils.stopSend();
        }
    };

    /**
     * 关闭弹出框
     */
    private void stopProgressDialog() {
        // Setting progress to null makes the next startProgressDialog build a fresh dialog.
        // Calling this twice is harmless.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    //替换逗号为可显示小数点
    private String replacNumToStr(String s) {
        // Only commas are replaced, e.g. "37,9" becomes "37.9". Text without a comma is returned
        // unchanged.
        if (String.valueOf(s).contains(",")) {
            return String.valueOf(s).replaceAll(",", ".");
        }
        return s;
    }
}
