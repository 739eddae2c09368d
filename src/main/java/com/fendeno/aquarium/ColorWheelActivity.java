/*
 * Edits a device's display name and color, and for some aquarium controllers a total amount, then
 * hands the updated item back to the list screen that opened it. The "activity" extra picks one of
 * eight device kinds. initView copies the passed item into a matching static field of BaseUntil
 * and fills the name and ID views. saveUserName later rewrites the item at "position" inside a
 * Gson list kept in the "name" preferences and finishes with RESULT_CODE. For the TAG1 and TAG8
 * kinds a save may first send commands through SendAquariumXorByte and return at once;
 * colorWheelHandler then takes the replies (types 24 and 4), sends the name command after the
 * total command, and finishes the screen.
 */
package com.fendeno.aquarium;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.aquarium.tool.SendAquariumXorByte;
import com.fendeno.aquarium.view.ColorPickerView.ColorPickView;
import com.fendeno.dcPump.eggs.entiny.Eggs;
import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.algae.entiny.AlgaeTarget;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.otherfunction.entiny.CalciumReactorClass;
import com.fendeno.smartLink.entiny.SmartLinkClass;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.DporXp;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolDialog;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.wave.modle.WaveModle;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 设备命名界面
 */
public class ColorWheelActivity extends Activity implements View.OnClickListener, sendTimerUtils.RequestTimeout {
    /**
     * TAG is also the page name given to MobclickAgent in onResume and onPause. TAG1 to TAG8 are
     * matched against the "activity" intent extra to choose the device kind, its preference key
     * and the extra name of the result.
     */
    private static final String TAG = "ColorWheelActivity";
    private static final String TAG1 = "LxAquariumListActivity";//设备Item点击界面
    private static final String TAG2 = "PumpListActivity";//泵Item点击界面
    private static final String TAG3 = "EggsListActivity";//孵化机点击界面
    private static final String TAG4 = "LEDListActivity";//灯具点击界面
    private static final String TAG5 = "CalciumReactorListActivity";//钙反应器点击界面
    private static final String TAG6 = "AlgaeListActivity";//植物灯点击界面
    private static final String TAG7 = "WAveListActivity";//造浪点击界面
    private static final String TAG8 = "SmartLinkListActivity";//Zetlink点击界面
    /**
     * Unit radio buttons; checking one sets devicesize and rescales whatever is typed in
     * total_water_txt.
     */
    private RadioButton sheng, yingjialun, meijialun;
    // change name
    private ColorPickView colorPickView;
    private TextView colorText, IDText;
    private EditText NameEditText;
    private Button ColorBt;
    /**
     * The "name" preferences hold, per user, one Gson list per device kind under
     * MyApplication.getUserDeviceName() plus a kind suffix. ed is the single editor for it, and
     * every write goes through commit, which writes synchronously before the screen finishes.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private String name;
    private int position;//标记点击了那颜色值 列表Item 下标，用于存储修改后的信息，在返回上一页刷新
    private String activity = "";//标记是来自那个设备Item点击的信息
    /**
     * Stays 0 until the picker reports a change; while it is 0 a save keeps the item's stored
     * color. It is saved as a signed decimal string, so opaque red 0xFFFF0000 is stored as "-65536".
     */
    private int color = 0x00000000;//颜色值
    private byte[] namePassword;
    private EditText total_water_txt;//总换水
    /**
     * Factor from the stored base amount to the shown amount: shown = base × devicesize and base =
     * shown ÷ devicesize. It is 1.0 for sheng, 0.000219969 for yingjialun and 0.0002641792 for
     * meijialun. The text watcher and saveUserName compare against these exact float literals, so
     * every place must use the same literal.
     */
    private float devicesize = 1f;//默认为升
    private ImageView devicesizeiv;
    private RelativeLayout tatal_water_rll,//灯具
            tatal_water_Company_rll,//换水单位
            otherrl;//下方装载的信息
    /**
     * Aquarium entry reloaded from preferences in saveUserName. It is null until a TAG1 save has
     * run, and the handler later puts it into the result intent and reads its address.
     */
    private AqariumClass ACdate;
    /**
     * Result code passed to setResult on every save path; the Hoem button finishes without it, so
     * the caller then gets RESULT_CANCELED and no item.
     */
    public static final int RESULT_CODE = 5;
    /**
     * Public and static so that device replies can be posted to this screen. It is created in
     * init_Handler and set to null in onDestroy, so a sender must expect null once the screen is
     * gone.
     */
    public static Handler colorWheelHandler;
    private boolean updateNameState = false;//标记是否执行了修改名称命令,true,执行了，false,未执行
    private boolean updateTotalState = false;//标记是否执行了修改维护液名称命令,true,执行了，false,未执行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_color_wheel);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        // initView must run first because bindEvent attaches listeners to the views it looks up.
        // The name is filled in before bindEvent adds its TextWatcher, so the starting name is not
        // passed through stringFilter.
        initView();
        bindEvent();
        init_Handler();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread running onCreate, the
     * main thread, so the cases below may touch views. Only the low byte of msg.what picks a case:
     * 0x118 goes to the same branch as 24, while the full value still reaches
     * sendTimerUtils.receiveMessage. All other types are ignored.
     */
    @SuppressLint("HandlerLeak")
    private void init_Handler() {
        colorWheelHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The cast runs before the switch, so an obj that is neither null nor a byte array
                // throws ClassCastException even for a type that would be ignored.
                byte[] data = (byte[]) msg.obj;
                switch (msg.what & 0xff) {
                    // Reply to the total command sent by saveUserName. If the edited name also
                    // differs from the stored one, updateNameState is true and the name command
                    // goes out next, its reply coming back as case 4; otherwise the aquarium item
                    // returns to the list screen here.
                    case 24:
                        sendTimerUtils.receiveMessage(msg.what);
                        if (updateNameState) {//调用Wifi名称修改命令
                            try {
                                LogUtils.i("ColorWheelActivityjson----->执行wifi名称修改提交");
                                // For the name Tank the text is Tank in quotes, a comma, then
                                // eight zeros in quotes, 17 characters in all, sent as UTF-8
                                // bytes. name here is the field set from NameEditText in onClick.
                                String json = "\"" + name + "\"," + "\"" + "00000000" + "\"";
                                byte[] nameChanges = json.getBytes("UTF8");
                                LogUtils.i("ColorWheelActivityjson----------------->" + json);
                                SendAquariumXorByte.sendModifyNameAndPassword(nameChanges, ACdate.getAddress(), ACdate.getChanpingCode());

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                MobclickAgent.reportError(ColorWheelActivity.this, e);
                            }
                        } else {//否则的话不改wifi名称，返回设备列表
                            // Stops the progress dialog opened before the total command. If ACdate
                            // is null nothing happens and the dialog stays up.
                            if (ACdate != null) {
                                ToolDialog.stopProgressDialog();
                                Intent intent = new Intent(ColorWheelActivity.this, LxAquariumListActivity.class);
                                intent.putExtra("ACItems", ACdate);
                                setResult(RESULT_CODE, intent);
                                finish();
                            }
                        }
                        break;
                    // Reply to the name command, handled only when it carries data. The TAG1 kind
                    // returns the entry already saved in saveUserName. The TAG8 kind stores the
                    // new name and color only now, after the device has replied.
                    case 4:
                        sendTimerUtils.receiveMessage(msg.what);
                        if (data != null) {
                            try {

                                if (activity.equals(TAG1)) {
                                    ToolDialog.stopProgressDialog();
                                    Intent intent1 = new Intent(ColorWheelActivity.this, LxAquariumListActivity.class);
                                    intent1.putExtra("ACItems", ACdate);
                                    setResult(RESULT_CODE, intent1);
                                    finish();
                                } else if (activity.equals(TAG8)) {
                                    ToolDialog.stopProgressDialog();
                                    Intent intent = new Intent();
                                    SharedPreferences sp = ColorWheelActivity.this.sp;
                                    SmartLinkClass smartLinkClass = null;
                                    // Reads the stored list again, changes the entry at position
                                    // and writes the whole list back. The name is the edit text
                                    // and IDText joined by an underscore, and a color of 0 keeps
                                    // the stored color.
                                    String SmartLinkClass = sp.getString(MyApplication.getUserDeviceName() + "SmartLinkClass", null);
                                    if (SmartLinkClass != null) {
                                        Gson gson = new Gson();
                                        List<SmartLinkClass> ACL = gson.fromJson(SmartLinkClass, new TypeToken<List<SmartLinkClass>>() {
                                        }.getType());
                                        smartLinkClass = ACL.get(position);
                                        smartLinkClass.setChangeName(NameEditText.getText().toString().trim() + "_" + IDText.getText().toString().trim());
                                        smartLinkClass.setColor(color != 0 ? color + "" : smartLinkClass.getColor());
                                        SmartLinkClass = gson.toJson(ACL);
                                        ed.putString(MyApplication.getUserDeviceName() + "SmartLinkClass", SmartLinkClass);
                                        ed.commit();
                                    }
                                    LogUtils.i("ColorWheelActivityABCD----------------->接收到修改名称和密码命令的回复" + smartLinkClass.toString());
                                    intent.putExtra("SlItems", smartLinkClass);
                                    setResult(RESULT_CODE, intent);
                                    finish();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                MobclickAgent.reportError(ColorWheelActivity.this, e);
                            }
                        }
                        break;
                }
            }
        };
    }

    private void initView() {
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is missing, and the equals calls below would
        // then throw NullPointerException, so every caller must pass "activity".
        activity = intent.getStringExtra("activity");
        position = intent.getIntExtra("position", 0);
        // Private preferences file shared with the list screens that read the same keys.
        sp = getSharedPreferences("name", Context.MODE_PRIVATE);
        ed = sp.edit();

        colorPickView = (ColorPickView) findViewById(R.id.ColorPickView);
        colorText = (TextView) findViewById(R.id.ColorText);
        ColorBt = (Button) findViewById(R.id.ColorBt);
        sheng = (RadioButton) findViewById(R.id.sheng);
        yingjialun = (RadioButton) findViewById(R.id.yingjialun);
        meijialun = (RadioButton) findViewById(R.id.meijialun);
        devicesizeiv = (ImageView) findViewById(R.id.devicesizeiv);
        NameEditText = (EditText) findViewById(R.id.NameEditText);
        IDText = (TextView) findViewById(R.id.IDText);
        tatal_water_rll = (RelativeLayout) findViewById(R.id.tatal_water_rll);
        tatal_water_Company_rll = (RelativeLayout) findViewById(R.id.tatal_water_Company_rll);
        otherrl = (RelativeLayout) findViewById(R.id.otherrl);
        tatal_water_rll.setVisibility(View.GONE);
        tatal_water_Company_rll.setVisibility(View.GONE);
        otherrl.setVisibility(View.GONE);
        total_water_txt = (EditText) findViewById(R.id.total_water_txt);
        TextView title = (TextView) findViewById(R.id.TitleText);
        findViewById(R.id.ColorWheelBTOK).setOnClickListener(this);
        findViewById(R.id.Hoem).setOnClickListener(this);
        findViewById(R.id.Image).setVisibility(View.GONE);

        // These locals hide the name field. They only seed the views; the field is set later from
        // the edit text in onClick.
        String name = null;
        String devid = null;
        // Every kind stores its "Items" extra in a BaseUntil static that saveUserName reads again.
        // A changed name is used when present, otherwise the factory name. ToolUtli.getStringTOSub
        // with 0 gives the text for the edit box, with 1 the text for the read-only IDText, and
        // the title shows the whole string.
        if (activity.equals(TAG1)) {//修改设备名称
            BaseUntil.aqariumClass = (AqariumClass) intent.getSerializableExtra("Items");
            LogUtils.i("ColorWheelActivity查看滴定数据：" + BaseUntil.aqariumClass.toString());
            BaseUntil.aqariumClass.getChanpingCode();
            // same stays 0 for a single facility name and takes ToolUtli.getKeyTime's result when
            // the name holds a comma. It decides whether the total rows appear and which comma
            // part supplies the ID.
            int same = 0;
            //第一种情况 维护液名称相同 比如A160 A200为 BBBBBB
            //第二种情况 维护液名称不相同 比如A1000  A200为 CCCCCC,DDDDDD
            //第一种情况的时候只有相同的时候才可以修改 维护液的名称
            if (BaseUntil.aqariumClass.getFacilityName().contains(",")) {
                same = ToolUtli.getKeyTime(BaseUntil.aqariumClass.getFacilityName(), ",");
            }
            // Float.valueOf throws NumberFormatException when the version text is not a number.
            // The rows show only for version 0.3 or above with same at 0, the same test
            // saveUserName uses before it sends the total command.
            if (Float.valueOf(BaseUntil.aqariumClass.getSoftwareVersions()) >= 0.3 && same == 0) {//如果是主控版本大于0.3并且只有一个维护液名称的显示总维护液参数
                tatal_water_rll.setVisibility(View.VISIBLE);
                tatal_water_Company_rll.setVisibility(View.VISIBLE);
                otherrl.setVisibility(View.VISIBLE);
            }
            if (BaseUntil.aqariumClass.getChangeName() == null) {//第一次情况，存着的数据为空（没有更改过）
                if (BaseUntil.aqariumClass.getFacilityName().contains(",")) {//第一次改多个灯名称
                    same = ToolUtli.getKeyTime(BaseUntil.aqariumClass.getFacilityName(), ",");
                    // Joins the first comma part with the ID part of the part at index same, so
                    // same must be a valid index into the split array or
                    // ArrayIndexOutOfBoundsException is thrown.
                    devid = BaseUntil.aqariumClass.getFacilityName().split(",")[0] + "_" + ToolUtli.getStringTOSub(BaseUntil.aqariumClass.getFacilityName().split(",")[same], 1);
                } else {//第一次改单个灯名称
                    devid = ToolUtli.getStringTOSub(BaseUntil.aqariumClass.getFacilityName(), 0) + "_" + ToolUtli.getStringTOSub(BaseUntil.aqariumClass.getFacilityName(), 1);
                }
                // Splits the joined text again: the first part goes to the edit box, the whole
                // string to the title and the second part to IDText.
                name = ToolUtli.getStringTOSub(devid, 0);
                title.setText(devid);
                devid = ToolUtli.getStringTOSub(devid, 1);
            } else {//更改过名称的情况
                if (BaseUntil.aqariumClass.getChangeName().contains(",")) {//第二次改多个灯名称
                    same = ToolUtli.getKeyTime(BaseUntil.aqariumClass.getChangeName(), ",");
                    devid = BaseUntil.aqariumClass.getChangeName().split(",")[0] + "_" + ToolUtli.getStringTOSub(BaseUntil.aqariumClass.getChangeName().split(",")[same], 1);
                } else {//第二次改单个灯名称
                    devid = ToolUtli.getStringTOSub(BaseUntil.aqariumClass.getChangeName(), 0) + "_" + ToolUtli.getStringTOSub(BaseUntil.aqariumClass.getChangeName(), 1);
                }

                name = ToolUtli.getStringTOSub(devid, 0);
                title.setText(devid);
                devid = ToolUtli.getStringTOSub(devid, 1);
            }
        } else if (activity.equals(TAG2)) {
            BaseUntil.upWaterBen = (UpWaterBen) intent.getSerializableExtra("Items");
            if (BaseUntil.upWaterBen.getChangeName() == null) {
                name = ToolUtli.getStringTOSub(BaseUntil.upWaterBen.getFacilityName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.upWaterBen.getFacilityName(), 1);
                title.setText(BaseUntil.upWaterBen.getFacilityName());
            } else {
                name = ToolUtli.getStringTOSub(BaseUntil.upWaterBen.getChangeName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.upWaterBen.getChangeName(), 1);
                title.setText(BaseUntil.upWaterBen.getChangeName());
            }
        } else if (activity.equals(TAG3)) {
            BaseUntil.eggs = (Eggs) intent.getSerializableExtra("Items");
            if (BaseUntil.eggs.getChangeName() == null) {
                name = ToolUtli.getStringTOSub(BaseUntil.eggs.getFacilityName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.eggs.getFacilityName(), 1);
                title.setText(BaseUntil.eggs.getFacilityName());
            } else {
                name = ToolUtli.getStringTOSub(BaseUntil.eggs.getChangeName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.eggs.getChangeName(), 1);
                title.setText(BaseUntil.eggs.getChangeName());
            }
        } else if (activity.equals(TAG4)) {
            BaseUntil.LEDTarget = (LEDTarget) intent.getSerializableExtra("Items");
            if (BaseUntil.LEDTarget.getChangeName() == null) {
                name = ToolUtli.getStringTOSub(BaseUntil.LEDTarget.getFacilityName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.LEDTarget.getFacilityName(), 1);
                title.setText(BaseUntil.LEDTarget.getFacilityName());
            } else {
                name = ToolUtli.getStringTOSub(BaseUntil.LEDTarget.getChangeName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.LEDTarget.getChangeName(), 1);
                title.setText(BaseUntil.LEDTarget.getChangeName());
            }
        } else if (activity.equals(TAG5)) {
            BaseUntil.CalciumReactor = (CalciumReactorClass) intent.getSerializableExtra("Items");
            if (BaseUntil.CalciumReactor.getChangeName() == null) {
                name = ToolUtli.getStringTOSub(BaseUntil.CalciumReactor.getFacilityName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.CalciumReactor.getFacilityName(), 1);
                title.setText(BaseUntil.CalciumReactor.getFacilityName());
            } else {
                name = ToolUtli.getStringTOSub(BaseUntil.CalciumReactor.getChangeName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.CalciumReactor.getChangeName(), 1);
                title.setText(BaseUntil.CalciumReactor.getChangeName());
            }
        } else if (activity.equals(TAG6)) {
            BaseUntil.AlgaeTarget = (AlgaeTarget) intent.getSerializableExtra("Items");
            if (BaseUntil.AlgaeTarget.getChangeName() == null) {
                name = ToolUtli.getStringTOSub(BaseUntil.AlgaeTarget.getFacilityName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.AlgaeTarget.getFacilityName(), 1);
                title.setText(BaseUntil.AlgaeTarget.getFacilityName());
            } else {
                name = ToolUtli.getStringTOSub(BaseUntil.AlgaeTarget.getChangeName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.AlgaeTarget.getChangeName(), 1);
                title.setText(BaseUntil.AlgaeTarget.getChangeName());
            }
        } else if (activity.equals(TAG7)) {
            BaseUntil.wavemole = (WaveModle) intent.getSerializableExtra("Items");
            if (BaseUntil.wavemole.getChangeName() == null) {
                name = ToolUtli.getStringTOSub(BaseUntil.wavemole.getDeviceName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.wavemole.getDeviceName(), 1);
                title.setText(BaseUntil.wavemole.getDeviceName());
            } else {
                name = ToolUtli.getStringTOSub(BaseUntil.wavemole.getChangeName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.wavemole.getChangeName(), 1);
                title.setText(BaseUntil.wavemole.getChangeName());
            }
        } else if (activity.equals(TAG8)) {
            BaseUntil.smartLinkClass = (SmartLinkClass) intent.getSerializableExtra("Items");
            if (BaseUntil.smartLinkClass.getChangeName() == null) {
                name = ToolUtli.getStringTOSub(BaseUntil.smartLinkClass.getFacilityName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.smartLinkClass.getFacilityName(), 1);
                title.setText(BaseUntil.smartLinkClass.getFacilityName());
            } else {
                name = ToolUtli.getStringTOSub(BaseUntil.smartLinkClass.getChangeName(), 0);
                devid = ToolUtli.getStringTOSub(BaseUntil.smartLinkClass.getChangeName(), 1);
                title.setText(BaseUntil.smartLinkClass.getChangeName());
            }
        }

        // The cursor starts at the end so typing adds to the existing name.
        NameEditText.setText(name);
        IDText.setText(devid);
        NameEditText.setSelection(NameEditText.getText().length());//输入位置为尾部

        // Each unit button divides the shown value by the old factor to get the base amount,
        // switches devicesize, slides the marker under the button and writes base × new factor.
        // Example: 1000 shown with factor 1, then yingjialun: 1000 ÷ 1 = 1000, 1000 × 0.000219969
        // = 0.219969, shown as 0.2200.
        sheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    float getTotal = 0f;
                    // lastData has to be read before devicesize is reassigned below, or the
                    // division would use the new factor.
                    float lastData = Float.valueOf(devicesize);
                    //总参数不为空
                    total_water_txt.setHint(getString(R.string.input_value_range_ml));//设置默认值
                    if (!getTotal().equals("")) {
                        // Float.valueOf throws NumberFormatException on text it cannot parse, such
                        // as a lone dot, and nothing here catches it.
                        float getTotalData = Float.valueOf(getTotal());
                        getTotal = getTotalData / lastData;
                    } else {
                        total_water_txt.setHint(getString(R.string.input_value_range_ml));//设置默认值
                    }
                    devicesize = 1.0f;
                    // Animates translationX from the marker's current x less 5 dp to the chosen
                    // button's x, over 500 ms.
                    ObjectAnimator oa = ObjectAnimator.ofFloat(devicesizeiv,
                            "translationX", devicesizeiv.getX() - DporXp.Dp2Px(ColorWheelActivity.this, 5), sheng.getX());
                    oa.setDuration(500);
                    oa.start();
                    if (!getTotal().equals("")) {
                        // "%.0f" rounds to a whole number for factor 1: 0.2200 ÷ 0.000219969 ≈
                        // 1000.14, shown as 1000.
                        String getTotalString = String.format("%.0f", (getTotal * devicesize));
                        //小数点为逗号时换成点
                        if (getTotalString.contains(",")) {
                            getTotalString = getTotalString.replaceAll(",", ".");
                        }
                        total_water_txt.setText(getTotalString);
                    }
                }
            }
        });
        yingjialun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    float getTotal = 0f;
                    float lastData = Float.valueOf(devicesize);
                    //总参数不为空
                    total_water_txt.setHint(getString(R.string.input_value_range_yjl));//设置默认值
                    if (!getTotal().equals("")) {
                        float getTotalData = Float.valueOf(getTotal());
                        getTotal = getTotalData / lastData;
                    } else {
                        total_water_txt.setHint(getString(R.string.input_value_range_yjl));//设置默认值
                    }
                    // Four decimals are kept for the small factors; with "%.0f" most totals would
                    // show as 0.
                    devicesize = 0.000219969f;
                    ObjectAnimator oa = ObjectAnimator.ofFloat(devicesizeiv,
                            "translationX", devicesizeiv.getX() - DporXp.Dp2Px(ColorWheelActivity.this, 5), yingjialun.getX());
                    oa.setDuration(500);
                    oa.start();

                    if (!getTotal().equals("")) {
                        String getTotalString = String.format("%.4f", (getTotal * devicesize));
                        //小数点为逗号时换成点
                        if (getTotalString.contains(",")) {
                            getTotalString = getTotalString.replaceAll(",", ".");
                        }
                        total_water_txt.setText(getTotalString);
                    }
                }
            }
        });
        meijialun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    float getTotal = 0f;
                    float lastData = Float.valueOf(devicesize);
                    //总参数不为空
                    total_water_txt.setHint(getString(R.string.input_value_range_mjl));//设置默认值
                    if (!getTotal().equals("")) {
                        float getTotalData = Float.valueOf(getTotal());
                        getTotal = getTotalData / lastData;
                    } else {
                        total_water_txt.setHint(getString(R.string.input_value_range_mjl));//设置默认值
                    }
                    // Same conversion as the other buttons: 1000 with factor 1 becomes 1000 ×
                    // 0.0002641792 = 0.2641792, shown as 0.2642.
                    devicesize = 0.0002641792f;
                    ObjectAnimator oa = ObjectAnimator.ofFloat(devicesizeiv,
                            "translationX", devicesizeiv.getX() - DporXp.Dp2Px(ColorWheelActivity.this, 5), meijialun.getX());
                    oa.setDuration(500);
                    oa.start();

                    if (!getTotal().equals("")) {
                        String getTotalString = String.format("%.4f", (getTotal * devicesize));
                        //小数点为逗号时换成点
                        if (getTotalString.contains(",")) {
                            getTotalString = getTotalString.replaceAll(",", ".");
                        }
                        total_water_txt.setText(getTotalString);
                    }
                }
            }
        });
    }

    private void bindEvent() {
        // Each pick stores the full ARGB int in color and previews it on the label and the button.
        // color is set only here, so without a pick it stays 0 and saves keep the stored color.
        colorPickView.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
            @Override
            public void onColorChange(int value) {
                color = value;
                colorText.setTextColor(value);
                ColorBt.setBackgroundColor(value);
            }
        });

        NameEditText.addTextChangedListener(new TextWatcher() {

            // Where the last edit started and how many characters it inserted, so afterTextChanged
            // can remove that span.
            private int start;
            private int add, remove;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                add = count;
                remove = before;
                String editable = NameEditText.getText().toString();
                String str = stringFilter(editable.toString());
                if (!editable.equals(str)) {
                    NameEditText.setText(str);
                    NameEditText.setSelection(str.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String strAlter = s + "";
                    if (strAlter.equals(""))
                        return;
                    // A comma anywhere deletes the span just typed, start to start + add; pasting
                    // x,y at index 3 removes indexes 3 to 5. Stored facility names use commas to
                    // separate several names, and initView splits them on ",".
                    if (strAlter.contains(",")) {
                        s.delete(start, start + add);//不支持逗号
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(ColorWheelActivity.this, e);
                }
            }
        });
        // With factor 1 only digits are kept and a value of 10000 or more becomes 9999, so typing
        // 12345 gives 9999. With either of the other factors the text is filtered only when it
        // holds a dot: a second dot drops the last character, otherwise everything but digits and
        // dots is removed. Each setText re-enters the watcher, which stops once the text stays the
        // same.
        total_water_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = total_water_txt.getText().toString();
                // Exact float comparison works here because devicesize is only ever assigned these
                // same literals.
                if (devicesize == 1.0f) {
                    //升为单位的话
                    if (editable.equals("") || editable.length() == 0)
                        return;
                    String str = Pattern.compile("[^0-9]").matcher(editable).replaceAll("").trim();
                    if (!editable.equals(str)) {
                        total_water_txt.setText(str);
                        total_water_txt.setSelection(str.length());
                    }
                    if (str.length() > 0 && Float.valueOf(str) >= 10000) {
                        total_water_txt.setText("9999");
                        total_water_txt.setSelection(4);
                    }
                } else if (devicesize == 0.000219969f || devicesize == 0.0002641792f) {
                    //加仑或者美加仑
                    if (editable.equals("") || editable.length() == 0)
                        return;
                    if (total_water_txt.getText().toString().indexOf(".") >= 0) {
                        if (total_water_txt.getText().toString().indexOf(".", total_water_txt.getText().toString().indexOf(".") + 1) > 0) {
                            // Takes the second dot to be the last character typed: 1.2. becomes
                            // 1.2.
                            total_water_txt.setText(total_water_txt.getText().toString().substring(0, total_water_txt.getText().toString().length() - 1));
                            total_water_txt.setSelection(total_water_txt.getText().toString().length());
                        } else {
                            LogUtils.i("ColorWheelActivity-----json--------------------------没有或者有小数点------->");
                            String str = Pattern.compile("[^0-9.]").matcher(editable).replaceAll("").trim();
                            if (!editable.equals(str)) {
                                total_water_txt.setText(str);
                                total_water_txt.setSelection(str.length());
                            }
                        }
                    } else {
                        LogUtils.i("ColorWheelActivity-----json--------------------------------->小数点的个数" + total_water_txt.getText().toString().indexOf("."));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*
     * 去掉所有字符
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // "." matches any character except a line terminator, so single-line input such as abc
        // becomes the empty string.
        String regEx = ".";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    public static String stringFilter(String str) throws PatternSyntaxException {
        // Only characters in this one range are removed; Latin letters, digits and punctuation
        // pass through unchanged.
        String regEx = "[\u4e00-\u9fa5]";//中文
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ColorWheelBTOK:
                // Stored in the field that saveUserName and the handler read; trimming makes a
                // name of only spaces count as empty and show the toast.
                name = NameEditText.getText().toString().trim();
                if (name.equals("") || name == null) {
                    ToastUtils.showToast(ColorWheelActivity.this, getResources().getString(R.string.Can_not_be_empty), Toast.LENGTH_LONG);
                } else {
                    saveUserName();
                }
                break;
            case R.id.Hoem:
                finish();
                break;
        }
    }

    public void saveUserName() {
        // Returns at once when ToolUtli.isFastClick() is false, so that click saves nothing and
        // the screen stays open.
        if (!ToolUtli.isFastClick()) {
            return;
        }
        // Each kind reads its list from preferences, updates the entry at position with name + "_"
        // + IDText and the picked color, commits, and puts the item in the result under its own
        // key (ACItems, UPItems, EgsItems, LEDItems, CCItems, LTItems, WmlItems or SlItems). If
        // the stored list is missing, the result holds no item or a null one.
        Intent intent = new Intent();
        if (activity.equals(TAG1)) {
            LogUtils.i("LxAquariumListActivity---------------------->1");
            String AqariumClass = sp.getString(MyApplication.getUserDeviceName() + "AqariumClass", null);
            if (AqariumClass != null) {
                LogUtils.i("LxAquariumListActivity---------------------->2");
                Gson gson = new Gson();
                List<AqariumClass> ACL = gson.fromJson(AqariumClass, new TypeToken<List<AqariumClass>>() {
                }.getType());
                // position must lie inside the stored list; otherwise get throws
                // IndexOutOfBoundsException, which nothing here catches.
                ACdate = ACL.get(position);
                ACdate.setChangeName(name + "_" + IDText.getText().toString().trim());
                // Only this kind also overwrites facilityName in the stored entry.
                // BaseUntil.aqariumClass still holds the item as passed in, and the comparisons
                // below use it.
                ACdate.setFacilityName(name + "_" + IDText.getText().toString().trim());
                ACdate.setColor(color != 0 ? color + "" : ACdate.getColor());
                AqariumClass = gson.toJson(ACL);
                ed.putString(MyApplication.getUserDeviceName() + "AqariumClass", AqariumClass);
                // Adds a second key built from the new facility name; it is written by the same
                // commit as the list.
                ed.putString(ACdate.getFacilityName() + "day", ToolUtli.isYYMMDD("DD"));
                // The commit comes before any device command, so the local name and color change
                // even if the device never replies.
                ed.commit();
                /**
                 * 判断是否是主控版本 如果为1以上的版本修改或增加的总维护液情况需要单独去处理
                 * 若是0.1-0.3版本就不显示该信息了以及可进行修改维护液总量信息
                 */
                //总维护液
                String getTotal = total_water_txt.getText().toString().trim();
                int same = 0;
                // Same test as in initView, so this path runs exactly when the total rows were
                // visible.
                if (BaseUntil.aqariumClass.getFacilityName().contains(",")) {
                    same = ToolUtli.getKeyTime(BaseUntil.aqariumClass.getFacilityName(), ",");
                }
                if (Float.valueOf(BaseUntil.aqariumClass.getSoftwareVersions()) >= 0.3 && same == 0) {
                    //总参数改变了
                    float lastData = 0;
                    int data = 0;
                    // A blank total leaves data at 0, so no total command is sent and only the
                    // name comparison runs.
                    if (getTotal.length() != 0 && !getTotal.equals("")) {
                        lastData = Float.valueOf(devicesize);
                        float getTotalData;
                        try {
                            getTotalData = Float.valueOf(getTotal);
                        } catch (NumberFormatException e) {
                            ToastUtils.showToastLong(getApplicationContext(), getString(R.string.total_amount_of_water_no_null));
                            return;
                        }
                        // Turns the shown value back into the base amount and rounds to the
                        // nearest whole number, ties to even: 0.2200 ÷ 0.000219969 ≈ 1000.14 gives
                        // 1000, while 2.2 with yingjialun ≈ 10001.4 gives 10001, which is rejected
                        // below with a range toast. With factor 1 the watcher already caps input
                        // at 9999.
                        float DataSuccess = getTotalData / lastData;
                        data = (int) Math.rint(DataSuccess);
                        if (data >= 10000) {
                            if (devicesize == 0.000219969f) {
                                ToastUtils.showToastLong(getApplicationContext(), getResources().getString(R.string.input_value_range_max) + getString(R.string.input_value_range_yjl));
                            } else if (devicesize == 0.0002641792f) {
                                ToastUtils.showToastLong(getApplicationContext(), getResources().getString(R.string.input_value_range_max) + getString(R.string.input_value_range_mjl));
                            }
                            return;
                        }
                    }

                    // The stored facility name must contain "_", else substring(0, -1) throws
                    // StringIndexOutOfBoundsException. updateNameState has to be set before the
                    // total command goes out, because the handler's case 24 reads it to decide
                    // whether to send the name.
                    if (!name.equals(BaseUntil.aqariumClass.getFacilityName().substring(0, BaseUntil.aqariumClass.getFacilityName().indexOf("_")))) {//修改后跟数据库保存名字不一样
                        LogUtils.i("ColorWheelActivityABCD----->数据不相同");
                        updateNameState = true;
                    } else {
                        updateNameState = false;
                    }
                    LogUtils.i("LxAquariumListActivity---------------------->3");
                    // A nonzero total shows the progress dialog, sends the total command with the
                    // base amount as text and returns. The name command, if needed, is left to the
                    // handler.
                    if (data != 0) {
                        LogUtils.i("LxAquariumListActivity---------------------->3----》");
                        updateTotalState = true;
                        ToolDialog.startProgressDialog(ColorWheelActivity.this);//有发送修改总参数命令的话执行转圈
                        SendAquariumXorByte.sendAddTotalPotionCmd(ACdate.getAddress(), data + "", 5);
                        return;
                    } else {
                        LogUtils.i("LxAquariumListActivity---------------------->4");
                        updateTotalState = false;
                    }
                    // Reached only when there is no total to send; a changed name is sent here and
                    // the method returns, and case 4 of the handler finishes the screen.
                    if (updateNameState) {
                        //灯具名字不一致才进行name的命令发送
                        try {
                            LogUtils.i("LxAquariumListActivity---------------------->5");
                            String json = "\"" + name + "\"," + "\"" + "00000000" + "\"";
                            byte[] nameChanges = json.getBytes("UTF8");
                            LogUtils.i("ColorWheelActivityABCD----------------->" + json);
                            SendAquariumXorByte.sendModifyNameAndPassword(nameChanges, ACdate.getAddress(), ACdate.getChanpingCode());
                            return;//跳出传递回上一个Activity
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(ColorWheelActivity.this, e);
                        }
                    } else {
                        LogUtils.i("ColorWheelActivityABCD----->退出计算");
                        intent.putExtra("ACItems", ACdate);
                    }
                } else if (Float.valueOf(BaseUntil.aqariumClass.getSoftwareVersions()) >= 1 && same > 0) {
                    LogUtils.i("LxAquariumListActivity---------------------->6");
                    if (BaseUntil.aqariumClass.getFacilityName().contains(",")) {//修改多个设备名称情况
                        same = ToolUtli.getKeyTime(BaseUntil.aqariumClass.getFacilityName(), ",");
                        String temp = BaseUntil.aqariumClass.getFacilityName().split(",")[0] + "_" + BaseUntil.aqariumClass.getFacilityName().split(",")[same].split("_")[1];
                        // This overwrites the name field with the stored name. The save above
                        // already used the edited name, and the command below reads the edit text
                        // directly.
                        name = temp.substring(0, temp.indexOf("_"));
                    } else {
                        name = BaseUntil.aqariumClass.getFacilityName();
                        name = name.substring(0, name.indexOf("_"));
                    }
                    //第二种情况 维护液名称不相同 比如A1000  A200为 CCCCCC,DDDDDD
                    //第一种情况的时候只有相同的时候才可以修改 维护液的名称
                    if (!name.equals(NameEditText.getText().toString().trim())) {
                        //灯具名字不一致才进行name的命令发送
                        try {
                            LogUtils.i("LxAquariumListActivity---------------------->7");
                            String json = "\"" + NameEditText.getText().toString().trim() + "\"," + "\"" + "00000000" + "\"";
                            byte[] nameChanges = json.getBytes("UTF8");
                            LogUtils.i("ColorWheelActivityABCD----------------->" + json);
                            SendAquariumXorByte.sendModifyNameAndPassword(nameChanges, ACdate.getAddress(), ACdate.getChanpingCode());
                            return;//跳出传递回上一个Activity
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(ColorWheelActivity.this, e);
                        }
                    } else {
                        LogUtils.i("LxAquariumListActivity---------------------->7.1");
                        intent.putExtra("ACItems", ACdate);
                    }
                } else {
                    LogUtils.i("LxAquariumListActivity---------------------->8");
                    intent.putExtra("ACItems", ACdate);
                }
            }
        } else if (activity.equals(TAG2)) {
            String UpWaterBenString = sp.getString(MyApplication.getUserDeviceName() + "UpWaterBen", null);
            Log.i(TAG, "yizhiqiang-------本地数据：" + UpWaterBenString);
            UpWaterBen UpBen = null;
            if (UpWaterBenString != null) {
                Gson gson = new Gson();
                List<UpWaterBen> UpBenl = gson.fromJson(UpWaterBenString, new TypeToken<List<UpWaterBen>>() {
                }.getType());
                UpBen = UpBenl.get(position);
                UpBen.setChangeName(name + "_" + IDText.getText().toString().trim());
                UpBen.setColor(color != 0 ? color + "" : UpBen.getColor());
                UpWaterBenString = gson.toJson(UpBenl);
                Log.i(TAG, "yizhiqiang-------存储数据：" + UpWaterBenString);
                ed.putString(MyApplication.getUserDeviceName() + "UpWaterBen", UpWaterBenString);
                ed.commit();
            }
            intent.putExtra("UPItems", UpBen);
        } else if (activity.equals(TAG3)) {
            String EggsString = sp.getString(MyApplication.getUserDeviceName() + "Eggs", null);
            Log.i(TAG, "yizhiqiang-------本地数据：" + EggsString);
            Eggs Eggss = null;
            if (EggsString != null) {
                Gson gson = new Gson();
                List<Eggs> Eggse = gson.fromJson(EggsString, new TypeToken<List<Eggs>>() {
                }.getType());
                Eggss = Eggse.get(position);
                Eggss.setChangeName(name + "_" + IDText.getText().toString().trim());
                Eggss.setColor(color != 0 ? color + "" : Eggss.getColor());
                EggsString = gson.toJson(Eggse);
                Log.i(TAG, "yizhiqiang-------存储数据：" + EggsString);
                ed.putString(MyApplication.getUserDeviceName() + "Eggs", EggsString);
                ed.commit();
            }
            intent.putExtra("EgsItems", Eggss);
        } else if (activity.equals(TAG4)) {
            String LEDTargetString = sp.getString(MyApplication.getUserDeviceName() + "LEDTarget", null);
            Log.i(TAG, "yizhiqiang-------LEDTarget本地数据：" + LEDTargetString);
            LEDTarget LEDs = null;
            if (LEDTargetString != null) {
                Gson gson = new Gson();
                List<LEDTarget> LEDt = gson.fromJson(LEDTargetString, new TypeToken<List<LEDTarget>>() {
                }.getType());
                LEDs = LEDt.get(position);
                LEDs.setChangeName(name + "_" + IDText.getText().toString().trim());
                LEDs.setColor(color != 0 ? color + "" : LEDs.getColor());
                LEDTargetString = gson.toJson(LEDt);
                Log.i(TAG, "yizhiqiang-------存储数据：" + LEDTargetString);
                ed.putString(MyApplication.getUserDeviceName() + "LEDTarget", LEDTargetString);
                ed.commit();
            }
            intent.putExtra("LEDItems", LEDs);
        } else if (activity.equals(TAG5)) {
            String CalciumReactorClassString = sp.getString(MyApplication.getUserDeviceName() + "CalciumReactorClass", null);
            CalciumReactorClass Ccs = null;
            if (CalciumReactorClassString != null) {
                Gson gson = new Gson();
                List<CalciumReactorClass> Ccl = gson.fromJson(CalciumReactorClassString, new TypeToken<List<CalciumReactorClass>>() {
                }.getType());
                Ccs = Ccl.get(position);
                Ccs.setChangeName(name + "_" + IDText.getText().toString().trim());
                Ccs.setColor(color != 0 ? color + "" : Ccs.getColor());
                CalciumReactorClassString = gson.toJson(Ccl);
                ed.putString(MyApplication.getUserDeviceName() + "CalciumReactorClass", CalciumReactorClassString);
                ed.commit();
            }
            intent.putExtra("CCItems", Ccs);
        } else if (activity.equals(TAG6)) {
            String AlgaeTargetString = sp.getString(MyApplication.getUserDeviceName() + "AlgaeTarget", null);
            AlgaeTarget Aln = null;
            if (AlgaeTargetString != null) {
                Gson gson = new Gson();
                List<AlgaeTarget> Al = gson.fromJson(AlgaeTargetString, new TypeToken<List<AlgaeTarget>>() {
                }.getType());
                Aln = Al.get(position);
                Aln.setChangeName(name + "_" + IDText.getText().toString().trim());
                Aln.setColor(color != 0 ? color + "" : Aln.getColor());
                AlgaeTargetString = gson.toJson(Al);
                ed.putString(MyApplication.getUserDeviceName() + "AlgaeTarget", AlgaeTargetString);
                ed.commit();
            }
            intent.putExtra("LTItems", Aln);
        } else if (activity.equals(TAG7)) {
            // The wave kind keeps its list under the "A200Search" suffix, not under its class
            // name.
            String A200SearchString = sp.getString(MyApplication.getUserDeviceName() + "A200Search", null);
            WaveModle A200n = null;
            if (A200SearchString != null) {
                Gson gson = new Gson();
                List<WaveModle> A20 = gson.fromJson(A200SearchString, new TypeToken<List<WaveModle>>() {
                }.getType());
                A200n = A20.get(position);
                A200n.setChangeName(name + "_" + IDText.getText().toString().trim());
                A200n.setColor(color != 0 ? color + "" : A200n.getColor());
                A200SearchString = gson.toJson(A20);
                ed.putString(MyApplication.getUserDeviceName() + "A200Search", A200SearchString);
                ed.commit();
            }
            intent.putExtra("WmlItems", A200n);
        } else if (activity.equals(TAG8)) {
            //发送Zetlink修改名字命令
            int same = 0;
            // The device is asked to rename first when the edited name differs from the stored
            // one, and the list is updated only in the handler once the reply arrives. When the
            // names match, the color is saved at once.
            if (BaseUntil.smartLinkClass.getFacilityName().contains(",")) {//修改多个设备名称情况
                same = ToolUtli.getKeyTime(BaseUntil.smartLinkClass.getFacilityName(), ",");
                String temp = BaseUntil.smartLinkClass.getFacilityName().split(",")[0] + "_" + BaseUntil.smartLinkClass.getFacilityName().split(",")[same].split("_")[1];
                name = temp.substring(0, temp.indexOf("_"));
            } else {
                name = BaseUntil.smartLinkClass.getFacilityName();
                // The facility name must contain "_", as for the aquarium kind, or substring
                // throws.
                name = name.substring(0, name.indexOf("_"));
            }
            try {
                //灯具名字不一致才进行name的命令发送
                if (!name.equals(NameEditText.getText().toString().trim())) {
                    String json = "\"" + NameEditText.getText().toString().trim() + "\"," + "\"" + "00000000" + "\"";
                    byte[] nameChanges = json.getBytes("UTF8");
                    LogUtils.i("ColorWheelActivityTitleName.substrin----------------->" + json);
                    ToolDialog.startProgressDialog(ColorWheelActivity.this);
                    SendAquariumXorByte.sendModifyNameAndPassword(nameChanges, BaseUntil.smartLinkClass.getAddress(), BaseUntil.smartLinkClass.getChanpingCode());
                    // Returns with the progress dialog still up; the handler's case 4 stops it.
                    return;//跳出传递回上一个Activity
                } else {
                    String smartLinkClassString = sp.getString(MyApplication.getUserDeviceName() + "SmartLinkClass", null);
                    SmartLinkClass smartLinkClass = null;
                    if (smartLinkClassString != null) {
                        Gson gson = new Gson();
                        List<SmartLinkClass> smartLinkClasses = gson.fromJson(smartLinkClassString, new TypeToken<List<SmartLinkClass>>() {
                        }.getType());
                        smartLinkClass = smartLinkClasses.get(position);
                        smartLinkClass.setChangeName(name + "_" + IDText.getText().toString().trim());
                        smartLinkClass.setColor(color != 0 ? color + "" : smartLinkClass.getColor());
                        smartLinkClassString = gson.toJson(smartLinkClasses);
                        ed.putString(MyApplication.getUserDeviceName() + "SmartLinkClass", smartLinkClassString);
                        ed.commit();
                    }
                    intent.putExtra("SlItems", smartLinkClass);
                }
            } catch (Exception e) {
                LogUtils.i("------------------------------------------->" + e.getMessage());
                MobclickAgent.reportError(ColorWheelActivity.this, e);
            }
        }

        // Reached by every path that did not send a device command.
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Marks this screen as the current one in BaseUntil by its simple class name,
        // "ColorWheelActivity".
        BaseUntil.CURRENT_ACTIVITY = ColorWheelActivity.class.getSimpleName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages and clears the static reference, so a late reply no longer reaches
        // a finished screen and the handler no longer holds on to it.
        if (colorWheelHandler != null) {
            colorWheelHandler.removeCallbacksAndMessages(null);
        }
        colorWheelHandler = null;
        super.onDestroy();
    }

    /**
     * Returns the trimmed text of the total field, "" when it is blank; callers check for ""
     * before parsing.
     */
    private String getTotal() {
        String data = total_water_txt.getText().toString().trim();
        if (data.length() == 0 && data.equals("")) {
            data = "";
        }
        return data;
    }

    /**
     * Handles timeouts from sendTimerUtils.RequestTimeout but does nothing for any command number.
     */
    @Override
    public void Timeout(int command) {
    }
}
