/*
 * Computes an hour count for a chosen pump and lets the user pick start and stop hours. initView
 * fills a spinner with five fixed pumps, each carrying a UPSTimr value. Choosing one runs
 * setCalculation, which divides TotalW by that value, rounds down, shows the result on a read-only
 * seek bar and a label, and resets both time labels. The start and stop buttons open a bottom
 * picker dialog: the start range is capped by that result, while the stop range is always 1 to 24.
 * Confirming writes the pick into num and into the matching label.
 */
package com.fendeno.otherfunction;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.base.BaseActivity;
import com.fendeno.otherfunction.entiny.UPSWiFiBean;
import com.fendeno.utlis.BaseDialog;
import com.fendeno.utlis.LogUtils;
import com.fendeno.view.LedView.HorizontalselectedView;
import com.fendeno.wave.adapter.UPSWiFIAdapter;

import java.util.ArrayList;
import java.util.List;

public class UPSWifiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView Hoem;
    private TextView TitleText;
    private ImageView Image;
    private TextView tv_syTime;
    private Spinner sp_Device;
    private TextView ky_time;
    private ImageView start_bt;
    private TextView start_time;
    private ImageView stop_bt;
    private TextView stop_time;

    private BaseDialog exitdialog;
    private List<UPSWiFiBean> list;
    private UPSWiFIAdapter upsAdapter;
    private SeekBar ke_seekBar;
    /**
     * setCalculation divides TotalW by the selected pump's UPSTimr. Device_time holds the
     * rounded-down result and caps the start picker; it is 24 before any selection.
     */
    private float TotalW = 24;
    private int Device_time = 24;
    private int position = 0;
    /**
     * Holds the last confirmed picker value, from either button; setCalculation resets it to 0.
     */
    private int num = 1;

    @Override
    public void initBindingID() {
        Hoem = findViewById(R.id.Hoem);
        Image = findViewById(R.id.Image);
        Image.setVisibility(View.INVISIBLE);
        TitleText = findViewById(R.id.TitleText);
        Hoem.setOnClickListener(this);
        tv_syTime = findViewById(R.id.tv_syTime);
        ky_time = findViewById(R.id.ky_time);
        start_time = findViewById(R.id.start_time);
        stop_time = findViewById(R.id.stop_time);
        sp_Device = findViewById(R.id.sp_Device);
        start_bt = findViewById(R.id.start_bt);
        stop_bt = findViewById(R.id.stop_bt);
        start_bt.setOnClickListener(this);
        stop_bt.setOnClickListener(this);
        ke_seekBar=findViewById(R.id.ke_seekBar);
        // Returning true consumes every touch, so the user cannot drag the bar; only
        // setCalculation moves it.
        ke_seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                  return true;
            }
        });
    }

    @Override
    public void initValue() {
        TitleText.setText("UPS");
    }

    @Override
    public void initView() {
        list = new ArrayList<>();
        // Five fixed entries with UPSTimr 1 to 5 in list order; the spinner position indexes
        // straight into this list.
        UPSWiFiBean bean = new UPSWiFiBean();
        UPSWiFiBean bean2 = new UPSWiFiBean();
        UPSWiFiBean bean3 = new UPSWiFiBean();
        UPSWiFiBean bean4 = new UPSWiFiBean();
        UPSWiFiBean bean5 = new UPSWiFiBean();

        bean.setUPSName("POWER HIIPO 3000L/h 水泵");
        bean.setUPSTimr((float) 1);
        bean2.setUPSName("POWER HIIPO 5000L/h 水泵");
        bean2.setUPSTimr((float) 2);
        bean3.setUPSName("POWER HIIPO 8000L/h 水泵");
        bean3.setUPSTimr((float) 3);
        bean4.setUPSName("POWER HIIPO 10000L/h 水泵");
        bean4.setUPSTimr((float) 4);
        bean5.setUPSName("POWER HIIPO 12000L/h 水泵");
        bean5.setUPSTimr((float) 5);

        list.add(bean);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);


        upsAdapter = new UPSWiFIAdapter(this, list);

        sp_Device.setAdapter(upsAdapter);
        sp_Device.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // Each new selection recomputes the hours and clears both time labels.
                 setCalculation(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void setCalculation(int position) {
          this.position=position;
          num=0;
        // Worked example: position 4 has UPSTimr 5, so 24 / 5 = 4.8. floor gives 4, which sets the
        // bar, shows "4h" and limits the start picker to 1 through 4. Position 0 gives 24 / 1 =
        // 24.
        double kuTt= TotalW/list.get(position).getUPSTimr();//算出的其中一个
          LogUtils.i("------------setCalculation-------------------------->"+list.get(position).getUPSTimr()+"     结果：:"+kuTt);
        int k= (int) Math.floor(kuTt);
          ke_seekBar.setProgress(k);
          ky_time.setText(k+"h");
          Device_time=k;
          start_time.setText("开：0h");
          stop_time.setText("关：0h");

    }

    @Override
    public int getLayoutResId() {
        return R.layout.ups_wifi_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Hoem:
                finish();
                break;
            case R.id.start_bt:
                 isLoginDialog(0);
                break;
            // stop_time is reset right after the dialog is requested, before the user answers;
            // confirming in the dialog then overwrites it.
            case R.id.stop_bt:
                isLoginDialog(1);
                stop_time.setText("关：0h");
                break;
        }

    }

    /**
     * @param g 0 开 时间 1 关时间
     */

    public void isLoginDialog(final int g) {
        // Any dialog still held is dismissed first, so only one picker is open at a time.
        if (exitdialog != null) {
            exitdialog.dismiss();
        }
        exitdialog = new BaseDialog.Builder(this, R.layout.ups_wifi_dialog, true,
                new BaseDialog.Builder.OnShowDialogListener() {
                    @Override
                    public void onShowDialog(View view) {
                        final HorizontalselectedView matching_hsMain = view.findViewById(R.id.matching_edit);
                        TextView led_matching_title = view.findViewById(R.id.led_matching_title);
                        if (g == 0) {
                            led_matching_title.setText("设置启动工作时间");
                        } else {
                            led_matching_title.setText("设置关闭工作时间");
                        }


                        List<String> litSData = new ArrayList<>();
                        litSData.clear();
                        // Start offers 1 to Device_time, and stop always offers 1 to 24; with
                        // Device_time 4 the start list is "1", "2", "3", "4".
                        for (int i = 1; i <= (g == 0 ? Device_time : 24); i++) {
                            litSData.add("" + i);
                        }

                        matching_hsMain.setData(litSData, 1);

                        view.findViewById(R.id.led_matching_Cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitdialog.dismiss();
                            }
                        });
                        view.findViewById(R.id.led_matching_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitdialog.dismiss();
                              // The items are the decimal strings built above, so the selection
                              // parses back to the picked hour. The label shows the same string
                              // with an "h" suffix.
                              num=  Integer.valueOf(matching_hsMain.getSelectedString());
                                if(g==0) {
                                    start_time.setText("开：" + matching_hsMain.getSelectedString() + "h");
                                }else{
                                    stop_time.setText("关：" + matching_hsMain.getSelectedString() + "h");
                                }
                            }
                        });

                    }
                }).create();

        // Window attributes are changed after show(): the dialog sits at the bottom, loses the
        // decor padding and is stretched to full width and height.
        exitdialog.show();
        Window window = exitdialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
