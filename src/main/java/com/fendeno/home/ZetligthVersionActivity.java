/*
 * Shows the app's version name on a titled screen and closes when the Hoem view is clicked.
 * getVersion reads versionName from the package manager and falls back to 1.0.0 on failure.
 * joinUpdateProgrem reports whether the device list holds exactly one device that decodes to type
 * 1010101 and has a firmware minor number of at least 4.
 */
package com.fendeno.home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;

/**
 * 类说明：   查看App版本
 */
public class ZetligthVersionActivity extends Activity {
    private TextView title, version;
    private ImageView logo;
    private SharedPreferences LED_SP = null;
    private long lastClickTime = 0;
    private int btnum = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zetligth_version);
        initview();
        LanguageUtil.isLanguageChanged(ZetligthVersionActivity.this, WelcomFendenoMainActivity.class);//语言检测

    }

    /*------------------------------------------------------------------------------*
     *初始化对象                                                                        *
     *-------------------------------------------------------------------------------*/
    private void initview() {
        LED_SP = getSharedPreferences("chooseledtype", Context.MODE_PRIVATE);
        title = (TextView) findViewById(R.id.TitleText);
        title.setText(getString(R.string.version));
        version = (TextView) findViewById(R.id.version);
        // The label is the localized version word, a colon, then the value from getVersion.
        version.setText(getString(R.string.version) + ":" + getVersion());
        logo = (ImageView) findViewById(R.id.logo);
    }

    /**************
     * 事件响应函数
     *****************/
    public void doclick(View v) {
        switch (v.getId()) {

            case R.id.Hoem: {
                this.finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**************
     * 获取版本号
     *****************/
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(ZetligthVersionActivity.this, e);
            // Any failure, including the package not being found, yields 1.0.0 after the error is
            // reported.
            return "1.0.0";
        }
    }


    /*------------------------------------------------------------------------------*
     *                       判断固件版本号是否加入升级计划                                   *
     *--------------------------------------------------------------------------------*/
    public boolean joinUpdateProgrem() {
        boolean boo = false;

        // Only a list with exactly one device is checked; a null, empty or longer list gives
        // false.
        if (BaseUntil.SEARCH_DEVICES_LIST != null && BaseUntil.SEARCH_DEVICES_LIST.size() == 1) {
            Search_Device_Modle model = BaseUntil.SEARCH_DEVICES_LIST.get(0);
            String version = model.getDevice_version();
            // Takes everything after the first dot as the minor number, e.g. 1.4 gives 4; a
            // version with a second dot, such as 1.4.2, makes parseInt throw.
            int update = Integer.parseInt(version.substring(version.indexOf(".") + 1, version.length()));
            long type = Long.parseLong(BCDDecode.CodetoByte(BCDDecode.HexString2Bytes(model.getDevice_type())));

            // True only for decoded type 1010101 with minor 4 or more; version 1.3 on that type
            // gives false.
            if (type == 1010101 && update >= 4) {
                boo = true;
            }
        }
        return boo;
    }
}
