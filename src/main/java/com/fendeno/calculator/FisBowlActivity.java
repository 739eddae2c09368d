/*
 * Computes volumes, floor areas and derived totals for a tank setup of up to four vessels from
 * typed dimensions, then hands them as one float array to FishBowlResultActivity. onCreate fills
 * four spinners through MyAdapter and calls findview before setlistener, because the adapters and
 * listeners use the fields findview assigns. The spinner listeners record each chosen shape, clear
 * and relabel its dimension fields and store a preview image index. The radio listeners set a
 * length, device and weight multiplier and slide an indicator under the checked button. doclick
 * reads all of this shared state when the count button is pressed, fills result, and then either
 * starts the result screen or shows a toast.
 */
package com.fendeno.calculator;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.DporXp;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.ToastUtils;

/**
 * Single calculator screen. Every view field below is assigned in findview or set by a listener
 * and read later by doclick, so the order of setup in onCreate matters.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class FisBowlActivity extends Activity {

    /**
     * Page name passed to MobclickAgent in both onResume and onPause, so the start and end events
     * pair under the same name.
     */
    private String TAG = "FisBowlActivity";

    /**
     * Shape pickers for the four vessels. The position chosen in each picker drives both which
     * input fields are visible and which formula doclick uses. Position 0 of each picker is the
     * prompt entry, which means no vessel.
     */
    private Spinner mainbowltype, bottombowltype, zaobowltype, zhichenggangtype;

    /**
     * Numeric inputs. The mainbowl fields take one to five dimensions of the main vessel, and the
     * bottom, zaogang and zhichenggang groups take up to three each. The last five take a device
     * quantity and two pairs of weights. An empty field leaves its contribution at zero.
     */
    private EditText mainbowl1, mainbowl2, mainbowl3, mainbowl4, mainbowl5, bottombowl1, bottombowl2, bottombowl3,
            zaogang1, zaogang2, zaogang3, zhichenggang1, zhichenggang2, zhichenggang3, deviceinput, mainbowlstore,
            mainbowlsand, bottombowlstore, bottombowlsand;

    /**
     * Choice buttons whose checked listeners set choosesize, devicesize or powerchoose. The
     * computation reads those fields, not the buttons' checked state.
     */
    private RadioButton limibutton, yingcunbutton, sheng, yingjialun, meijialun, qianke, bang;

    /**
     * Indicator images, one per choice group, each slid under the checked radio button of its
     * group.
     */
    private ImageView choosesizeiv, devicesizeiv, STpoweriv;

    /**
     * Multiplier for the deviceinput number in result[8]. It is 1 by default, and the radio
     * listeners set it to 1, 4.546092 or 3.7854. For example, an input of 2 with 3.7854 gives
     * 7.5708.
     */
    private float devicesize = 1;

    /**
     * Divisor applied to each of the four weight inputs before they enter results 11 to 13. It is
     * 1 by default and 2.2046 when bang is checked, so a typed 22.046 becomes 10.
     */
    private float powerchoose = 1;

    /**
     * Preview buttons. Each spinner listener disables its button at position 0, so no preview is
     * offered for the prompt entry, and re-enables it for any other position.
     */
    private Button showbottomview, showmaintypeview, showzaogangview, showzhichenggangview;

    /**
     * Outer scroll container. Its touch listener hides the keyboard.
     */
    private ScrollView scrollview;

    /**
     * Raw spinner positions saved by the listeners and read by the switch statements in doclick.
     * mainchoose also indexes image directly.
     */
    private int mainchoose = 0, bottomchoose = 0, zaogangchoose = 0, zhichengchoose = 0;

    // 0主缸体积 1主缸面积 2底缸体积 3底缸面积 4藻缸体积 5藻缸面积 6支撑缸体积 7支撑缸面积 8设备体积 9总水体 10总面积 11石沙排水体积 12净水体 13主缸重量 14主缸长度
    private float[] result = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Second input row, made visible only for main shapes 3, 4, 9 and 13, the ones that take four
     * or five dimensions.
     */
    private LinearLayout mainbowlinput2;

    /**
     * Image indices for the three secondary vessels. Their spinners list a subset of the main
     * shapes, so a position is translated to the matching main index: 3 becomes 5, 4 becomes 11
     * and 5 becomes 12, while 0, 1 and 2 stay as they are.
     */
    private int bottomposition, zaogangposition, zhichengposition;

    /**
     * 0 when limibutton is checked and 1 when yingcunbutton is checked. doclick turns any nonzero
     * value into a length factor of 2.54.
     */
    private int choosesize;

    /**
     * Preview drawables indexed by main spinner position 0 to 13. Index 0 repeats bowl1, so a
     * lookup with the prompt position still yields an image.
     */
    private int[] image = new int[14];

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once the
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fis_bowl);
        LanguageUtil.isLanguageChanged(FisBowlActivity.this, WelcomFendenoMainActivity.class);
        // Item list for the main spinner. The order here fixes the case numbers used in the main
        // spinner listener and in doclick, and index 0 is the prompt.
        String[] ss = {
                getString(R.string.choosebown),
                getString(R.string.choosechangfang), getString(R.string.choosezhengfang),
                getString(R.string.choosehumian), getString(R.string.chooseaomian), getString(R.string.chooseyuanzhu),
                getString(R.string.choosebanyuan), getString(R.string.choosezhuanjiao), getString(R.string.chooseliujiao),
                getString(R.string.choosezhuanshi), getString(R.string.choosezhuanzuan),
                getString(R.string.chooseyuantou), getString(R.string.choosetuoyuan), getString(R.string.chooselxing),
        };
        // The secondary lists reuse five shape strings from ss. This is why bottomposition,
        // zaogangposition and zhichengposition remap positions 3 to 5 onto main indices 5, 11 and
        // 12.
        String[] ss1 = {
                getString(R.string.choosebottom),
                getString(R.string.choosechangfang), getString(R.string.choosezhengfang), getString(R.string.chooseyuanzhu),
                getString(R.string.chooseyuantou), getString(R.string.choosetuoyuan)
        };
        String[] ss2 = {
                getString(R.string.choosezaogang),
                getString(R.string.choosechangfang), getString(R.string.choosezhengfang), getString(R.string.chooseyuanzhu),
                getString(R.string.chooseyuantou), getString(R.string.choosetuoyuan)
        };
        String[] ss3 = {
                getString(R.string.choosezhicheng),
                getString(R.string.choosechangfang), getString(R.string.choosezhengfang), getString(R.string.chooseyuanzhu),
                getString(R.string.chooseyuantou), getString(R.string.choosetuoyuan)
        };

        // Slot i holds the preview for main spinner position i, so the image array and the ss list
        // must stay in the same order.
        image[0] = R.drawable.bowl1;
        image[1] = R.drawable.bowl1;
        image[2] = R.drawable.bowl2;
        image[3] = R.drawable.bowl3;
        image[4] = R.drawable.bowl4;
        image[5] = R.drawable.bowl5;
        image[6] = R.drawable.bowl6;
        image[7] = R.drawable.bowl7;
        image[8] = R.drawable.bowl8;
        image[9] = R.drawable.bowl9;
        image[10] = R.drawable.bowl10;
        image[11] = R.drawable.bowl11;
        image[12] = R.drawable.bowl12;
        image[13] = R.drawable.bowl13;
        // findview must run before the adapters and listeners below, since both dereference the
        // view fields it assigns.
        findview();
        // Each spinner gets its own adapter over its own array, so getCount and the listener cases
        // line up per spinner.
        MyAdapter myAdapter = new MyAdapter(ss);
        mainbowltype.setAdapter(myAdapter);
        MyAdapter myAdapter2 = new MyAdapter(ss1);
        bottombowltype.setAdapter(myAdapter2);
        MyAdapter myAdapter3 = new MyAdapter(ss2);
        zaobowltype.setAdapter(myAdapter3);
        MyAdapter myAdapter4 = new MyAdapter(ss3);
        zhichenggangtype.setAdapter(myAdapter4);
        setlistener();
    }

    /**
     * Installs every listener. The listeners only write shared fields, field text, hints and
     * visibility; all arithmetic is left to doclick.
     */
    @SuppressLint("NewApi") private void setlistener() {
        // 点击空白处隐藏键盘
        scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Clears the soft keyboard for every input field whenever the scroll area is
                // touched.
                BaseMethods.hiddlenKeyboard(FisBowlActivity.this, mainbowl1, mainbowl2, mainbowl3, mainbowl4, mainbowl5,
                        bottombowl1, bottombowl2, bottombowl3, zaogang1, zaogang2, zaogang3, zhichenggang1, zhichenggang2,
                        zhichenggang3, deviceinput, mainbowlstore, bottombowlstore, mainbowlsand, bottombowlsand);
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
        // Unit pair. Each listener acts only on its checked branch, so the unchecking of the other
        // button in the group is ignored.
        limibutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    choosesize = 0;
                    // Animates translationX from the indicator's current x minus 5 dp to this
                    // button's x over 500 ms. The start value is recomputed on each check, so the
                    // slide begins from wherever the indicator sits.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(choosesizeiv,
                            "translationX",
                            choosesizeiv.getX() - DporXp.Dp2Px(FisBowlActivity.this, 5),
                            limibutton.getX());
                    animator.setDuration(500);
                    animator.start();
                }
            }
        });

        // Sets choosesize to 1, which doclick treats as a length factor of 2.54. A typed 10 then
        // counts as 25.4, areas grow by 2.54 squared and volumes by 2.54 cubed.
        yingcunbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    choosesize = 1;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(choosesizeiv, "translationX",
                            choosesizeiv.getX() - DporXp.Dp2Px(FisBowlActivity.this, 5),
                            yingcunbutton.getX());
                    animator.setDuration(500);
                    animator.start();
                }
            }
        });

        // Device unit group. Each listener stores its multiplier in devicesize and moves
        // devicesizeiv under the checked button.
        sheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    devicesize = 1;
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(devicesizeiv,
                            "translationX",
                            devicesizeiv.getX() - DporXp.Dp2Px(FisBowlActivity.this, 5),
                            sheng.getX());
                    animator1.setDuration(500);
                    animator1.start();
                }
            }
        });

        yingjialun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // With 4.546092, an input of 10 gives a result[8] of 45.46092.
                    devicesize = 4.546092f;
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(devicesizeiv,
                            "translationX",
                            devicesizeiv.getX() - DporXp.Dp2Px(FisBowlActivity.this, 5),
                            yingjialun.getX());
                    animator1.setDuration(500);
                    animator1.start();
                }
            }
        });

        meijialun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    devicesize = 3.7854f;
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(devicesizeiv,
                            "translationX",
                            devicesizeiv.getX() - DporXp.Dp2Px(FisBowlActivity.this, 5),
                            meijialun.getX());
                    animator1.setDuration(500);
                    animator1.start();
                }
            }
        });

        // Weight unit group for the stone and sand inputs. Each listener sets powerchoose and
        // moves STpoweriv.
        qianke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    powerchoose = 1;
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(STpoweriv,
                            "translationX",
                            STpoweriv.getX() - DporXp.Dp2Px(FisBowlActivity.this, 5),
                            qianke.getX());
                    animator1.setDuration(500);
                    animator1.start();
                }
            }
        });

        bang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    powerchoose = 2.2046f;
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(STpoweriv,
                            "translationX",
                            STpoweriv.getX() - DporXp.Dp2Px(FisBowlActivity.this, 5),
                            bang.getX());
                    animator1.setDuration(500);
                    animator1.start();
                }
            }
        });

        // Main shape listener. It records the position and clears all five fields, so values typed
        // for a previous shape never feed the new formula. It then shows the first two fields and
        // lets each case label and show the rest.
        mainbowltype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                mainchoose = position;
                mainbowl1.setText("");
                mainbowl2.setText("");
                mainbowl3.setText("");
                mainbowl4.setText("");
                mainbowl5.setText("");
                mainbowl1.setVisibility(View.VISIBLE);
                mainbowl2.setVisibility(View.VISIBLE);
                showmaintypeview.setEnabled(true);
                // INVISIBLE keeps a field's space in its row, while GONE removes it. Shapes that
                // use only two fields hide mainbowl3 with INVISIBLE.
                switch (position) {
                    // Prompt entry. Every input and the second row are removed and the preview
                    // button is disabled, so doclick's case 0 has nothing to read.
                    case 0:
                        mainbowl1.setVisibility(View.GONE);
                        mainbowl2.setVisibility(View.GONE);
                        mainbowl3.setVisibility(View.GONE);
                        mainbowl4.setVisibility(View.GONE);
                        mainbowl5.setVisibility(View.GONE);
                        mainbowlinput2.setVisibility(View.GONE);
                        showmaintypeview.setEnabled(false);
                        break;
                    case 1:
                        sethintsize(getString(R.string.length), mainbowl1);
                        sethintsize(getString(R.string.width), mainbowl2);
                        sethintsize(getString(R.string.height), mainbowl3);
                        mainbowl3.setVisibility(View.VISIBLE);
                        mainbowlinput2.setVisibility(View.GONE);
                        break;
                    case 2:
                        sethintsize(getString(R.string.width), mainbowl1);
                        sethintsize(getString(R.string.height), mainbowl2);
                        mainbowl3.setVisibility(View.INVISIBLE);
                        mainbowlinput2.setVisibility(View.GONE);
                        break;
                    // Cases 3 and 4 both take a length, two widths and a height, but they label
                    // the widths in opposite order. This matches the opposite width checks in
                    // doclick.
                    case 3:
                        sethintsize(getString(R.string.length), mainbowl1);
                        sethintsize(getString(R.string.widthmin), mainbowl2);
                        sethintsize(getString(R.string.widthmax), mainbowl3);
                        sethintsize(getString(R.string.height), mainbowl4);
                        mainbowl3.setVisibility(View.VISIBLE);
                        mainbowl4.setVisibility(View.VISIBLE);
                        mainbowl5.setVisibility(View.INVISIBLE);
                        mainbowlinput2.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        sethintsize(getString(R.string.length), mainbowl1);
                        sethintsize(getString(R.string.widthmax), mainbowl2);
                        sethintsize(getString(R.string.widthmin), mainbowl3);
                        sethintsize(getString(R.string.height), mainbowl4);
                        mainbowl3.setVisibility(View.VISIBLE);
                        mainbowl4.setVisibility(View.VISIBLE);
                        mainbowl5.setVisibility(View.INVISIBLE);
                        mainbowlinput2.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        // Cases 5 to 8 take one size and a height and leave the third field
                        // invisible.
                        sethintsize(getString(R.string.zhijing), mainbowl1);
                        sethintsize(getString(R.string.height), mainbowl2);
                        mainbowl3.setVisibility(View.INVISIBLE);
                        mainbowlinput2.setVisibility(View.GONE);
                        break;
                    case 6:
                        sethintsize(getString(R.string.zhijing), mainbowl1);
                        sethintsize(getString(R.string.height), mainbowl2);
                        mainbowl3.setVisibility(View.INVISIBLE);
                        mainbowlinput2.setVisibility(View.GONE);
                        break;
                    case 7:
                        sethintsize(getString(R.string.banjing), mainbowl1);
                        sethintsize(getString(R.string.height), mainbowl2);
                        mainbowl3.setVisibility(View.INVISIBLE);
                        mainbowlinput2.setVisibility(View.GONE);
                        break;
                    case 8:
                        sethintsize(getString(R.string.cebianlength), mainbowl1);
                        sethintsize(getString(R.string.height), mainbowl2);
                        mainbowl3.setVisibility(View.INVISIBLE);
                        mainbowlinput2.setVisibility(View.GONE);
                        break;
                    case 9:
                        // Cases 9 and 13 are the five-field shapes, so every field and the second
                        // row are shown.
                        sethintsize(getString(R.string.afterlength), mainbowl1);
                        sethintsize(getString(R.string.beforelength), mainbowl2);
                        sethintsize(getString(R.string.widthmax), mainbowl3);
                        sethintsize(getString(R.string.widthmin), mainbowl4);
                        sethintsize(getString(R.string.height), mainbowl5);
                        mainbowl3.setVisibility(View.VISIBLE);
                        mainbowl4.setVisibility(View.VISIBLE);
                        mainbowl5.setVisibility(View.VISIBLE);
                        mainbowlinput2.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        sethintsize(getString(R.string.afterlength), mainbowl1);
                        sethintsize(getString(R.string.cebianlength), mainbowl2);
                        sethintsize(getString(R.string.height), mainbowl3);
                        mainbowl3.setVisibility(View.VISIBLE);
                        mainbowlinput2.setVisibility(View.GONE);
                        break;
                    case 11:
                        sethintsize(getString(R.string.length), mainbowl1);
                        sethintsize(getString(R.string.width), mainbowl2);
                        sethintsize(getString(R.string.height), mainbowl3);
                        mainbowl3.setVisibility(View.VISIBLE);
                        mainbowlinput2.setVisibility(View.GONE);
                        break;
                    case 12:
                        sethintsize(getString(R.string.length), mainbowl1);
                        sethintsize(getString(R.string.width), mainbowl2);
                        sethintsize(getString(R.string.height), mainbowl3);
                        mainbowl3.setVisibility(View.VISIBLE);
                        mainbowlinput2.setVisibility(View.GONE);
                        break;
                    case 13:
                        sethintsize(getString(R.string.length1), mainbowl1);
                        sethintsize(getString(R.string.cebianlength1), mainbowl2);
                        sethintsize(getString(R.string.length2), mainbowl3);
                        sethintsize(getString(R.string.cebianlength2), mainbowl4);
                        sethintsize(getString(R.string.height), mainbowl5);
                        mainbowl3.setVisibility(View.VISIBLE);
                        mainbowl4.setVisibility(View.VISIBLE);
                        mainbowl5.setVisibility(View.VISIBLE);
                        mainbowlinput2.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Bottom vessel listener. It follows the same pattern as the main listener and also sets
        // bottomposition to the main image index of the chosen shape.
        bottombowltype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                bottomchoose = position;
                bottombowl1.setText("");
                bottombowl2.setText("");
                bottombowl3.setText("");
                bottombowl1.setVisibility(View.VISIBLE);
                bottombowl2.setVisibility(View.VISIBLE);
                showbottomview.setEnabled(true);
                switch (position) {
                    case 0:
                        bottombowl1.setVisibility(View.GONE);
                        bottombowl2.setVisibility(View.GONE);
                        bottombowl3.setVisibility(View.GONE);
                        showbottomview.setEnabled(false);
                        bottomposition = 0;
                        break;
                    case 1:
                        sethintsize(getString(R.string.length), bottombowl1);
                        sethintsize(getString(R.string.width), bottombowl2);
                        sethintsize(getString(R.string.height), bottombowl3);
                        bottombowl1.setVisibility(View.VISIBLE);
                        bottombowl2.setVisibility(View.VISIBLE);
                        bottombowl3.setVisibility(View.VISIBLE);
                        bottomposition = 1;
                        break;
                    case 2:
                        sethintsize(getString(R.string.width), bottombowl1);
                        sethintsize(getString(R.string.height), bottombowl2);
                        bottombowl1.setVisibility(View.VISIBLE);
                        bottombowl2.setVisibility(View.VISIBLE);
                        bottombowl3.setVisibility(View.INVISIBLE);
                        bottomposition = 2;
                        break;
                    case 3:
                        sethintsize(getString(R.string.zhijing), bottombowl1);
                        sethintsize(getString(R.string.height), bottombowl2);
                        bottombowl1.setVisibility(View.VISIBLE);
                        bottombowl2.setVisibility(View.VISIBLE);
                        bottombowl3.setVisibility(View.INVISIBLE);
                        // Position 3 is the cylinder entry of this list, which sits at index 5 in
                        // the main list and in the image array.
                        bottomposition = 5;
                        break;
                    case 4:
                        sethintsize(getString(R.string.length), bottombowl1);
                        sethintsize(getString(R.string.width), bottombowl2);
                        sethintsize(getString(R.string.height), bottombowl3);
                        bottombowl1.setVisibility(View.VISIBLE);
                        bottombowl2.setVisibility(View.VISIBLE);
                        bottombowl3.setVisibility(View.VISIBLE);
                        bottomposition = 11;
                        break;
                    case 5:
                        sethintsize(getString(R.string.length), bottombowl1);
                        sethintsize(getString(R.string.width), bottombowl2);
                        sethintsize(getString(R.string.height), bottombowl3);
                        bottombowl1.setVisibility(View.VISIBLE);
                        bottombowl2.setVisibility(View.VISIBLE);
                        bottombowl3.setVisibility(View.VISIBLE);
                        bottomposition = 12;
                        break;
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Algae vessel listener. It shares the bottom listener's cases and index mapping but
        // writes zaogangchoose and zaogangposition.
        zaobowltype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                zaogangchoose = position;
                zaogang1.setText("");
                zaogang2.setText("");
                zaogang3.setText("");
                zaogang1.setVisibility(View.VISIBLE);
                zaogang2.setVisibility(View.VISIBLE);
                zaogang3.setVisibility(View.VISIBLE);
                showzaogangview.setEnabled(true);
                switch (position) {
                    case 0:
                        zaogang3.setVisibility(View.GONE);
                        zaogang1.setVisibility(View.GONE);
                        zaogang2.setVisibility(View.GONE);
                        showzaogangview.setEnabled(false);
                        zaogangposition = 0;
                        break;
                    case 1:
                        sethintsize(getString(R.string.length), zaogang1);
                        sethintsize(getString(R.string.width), zaogang2);
                        sethintsize(getString(R.string.height), zaogang3);
                        zaogang3.setVisibility(View.VISIBLE);
                        zaogangposition = 1;
                        break;
                    case 2:
                        sethintsize(getString(R.string.width), zaogang1);
                        sethintsize(getString(R.string.height), zaogang2);
                        zaogang3.setVisibility(View.INVISIBLE);
                        zaogangposition = 2;
                        break;
                    case 3:
                        sethintsize(getString(R.string.zhijing), zaogang1);
                        sethintsize(getString(R.string.height), zaogang2);
                        zaogang3.setVisibility(View.INVISIBLE);
                        zaogangposition = 5;
                        break;
                    case 4:
                        sethintsize(getString(R.string.length), zaogang1);
                        sethintsize(getString(R.string.width), zaogang2);
                        sethintsize(getString(R.string.height), zaogang3);
                        zaogang3.setVisibility(View.VISIBLE);
                        zaogangposition = 11;
                        break;
                    case 5:
                        sethintsize(getString(R.string.length), zaogang1);
                        sethintsize(getString(R.string.width), zaogang2);
                        sethintsize(getString(R.string.height), zaogang3);
                        zaogang3.setVisibility(View.VISIBLE);
                        zaogangposition = 12;
                        break;
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Support vessel listener. It uses the same five shapes and the same mapping, writing
        // zhichengchoose and zhichengposition.
        zhichenggangtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                zhichengchoose = position;
                zhichenggang1.setText("");
                zhichenggang2.setText("");
                zhichenggang3.setText("");
                zhichenggang1.setVisibility(View.VISIBLE);
                zhichenggang2.setVisibility(View.VISIBLE);
                zhichenggang3.setVisibility(View.VISIBLE);
                showzhichenggangview.setEnabled(true);
                switch (position) {
                    case 0:
                        zhichenggang1.setVisibility(View.GONE);
                        zhichenggang2.setVisibility(View.GONE);
                        zhichenggang3.setVisibility(View.GONE);
                        showzhichenggangview.setEnabled(false);
                        zhichengposition = 0;
                        break;
                    case 1:
                        sethintsize(getString(R.string.length), zhichenggang1);
                        sethintsize(getString(R.string.width), zhichenggang2);
                        sethintsize(getString(R.string.height), zhichenggang3);
                        zhichenggang3.setVisibility(View.VISIBLE);
                        zhichengposition = 1;
                        break;
                    case 2:
                        sethintsize(getString(R.string.width), zhichenggang1);
                        sethintsize(getString(R.string.height), zhichenggang2);
                        zhichenggang3.setVisibility(View.INVISIBLE);
                        zhichengposition = 2;
                        break;
                    case 3:
                        sethintsize(getString(R.string.zhijing), zhichenggang1);
                        sethintsize(getString(R.string.height), zhichenggang2);
                        zhichenggang3.setVisibility(View.INVISIBLE);
                        zhichengposition = 5;
                        break;
                    case 4:
                        sethintsize(getString(R.string.length), zhichenggang1);
                        sethintsize(getString(R.string.width), zhichenggang2);
                        sethintsize(getString(R.string.height), zhichenggang3);
                        zhichenggang3.setVisibility(View.VISIBLE);
                        zhichengposition = 11;
                        break;
                    case 5:
                        sethintsize(getString(R.string.length), zhichenggang1);
                        sethintsize(getString(R.string.width), zhichenggang2);
                        sethintsize(getString(R.string.height), zhichenggang3);
                        zhichenggang3.setVisibility(View.VISIBLE);
                        zhichengposition = 12;
                        break;
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Dispatches on the clicked view id. Preview buttons show image at the stored index.
     * startcount computes every value into result and opens the result screen.
     */
    public void doclick(View view) {
        switch (view.getId()) {
            case R.id.Hoem:
                this.finish();
                break;
            case R.id.showview:
                // Uses bottomposition rather than bottomchoose, because bottom positions past 2 do
                // not equal image indices.
                imageshow(image[bottomposition]);
                break;
            case R.id.startcount:
                // The whole computation sits inside this try, so a parse failure in any section
                // abandons the run without starting the result screen.
                try {
                float mainarea = 0f;
                float mainvolume = 0f;
                // Per-shape main area and volume in the units typed. Each case computes only when
                // its required fields are non-empty; otherwise both values stay 0.
                switch (mainchoose) {
                    case 0:
                        result[0] = 0f;
                        result[1] = 0f;
                        break;
                    case 1:
                        // Fields are only tested for empty text. Non-empty text that is not a float
                        // makes Float.parseFloat throw NumberFormatException, which the catch at
                        // the end of the startcount case turns into the fishresult toast.
                        if (!(mainbowl1.getText().toString().equals("") || mainbowl2.getText().toString().equals("") ||
                                mainbowl3.getText().toString().equals(""))) {
                            // Box: length times width times height. For example, 100, 50 and 60
                            // give a volume of 300000 and an area of 5000.
                            mainvolume = Float.parseFloat(mainbowl1.getText().toString()) * Float.parseFloat(mainbowl2.getText().toString())
                                    * Float.parseFloat(mainbowl3.getText().toString()) * 1f;
                            mainarea =
                                    Float.parseFloat(mainbowl1.getText().toString()) * Float.parseFloat(mainbowl2.getText().toString()) * 1f;
                        }
                        break;
                    case 2:
                        if (!(mainbowl1.getText().toString().equals("") || mainbowl2.getText().toString().equals(""))) {
                            // Square prism. The first field is used twice as the side and the
                            // second is the height, so a side of 40 and a height of 50 give an
                            // area of 1600 and a volume of 80000.
                            mainvolume = Float.parseFloat(mainbowl1.getText().toString()) * Float.parseFloat(mainbowl1.getText().toString())
                                    * Float.parseFloat(mainbowl2.getText().toString()) * 1f;
                            mainarea =
                                    Float.parseFloat(mainbowl1.getText().toString()) * Float.parseFloat(mainbowl1.getText().toString()) * 1f;
                        }
                        break;
                    case 3:
                        if (!(mainbowl1.getText().toString().equals("") || mainbowl2.getText().toString().equals("") ||
                                mainbowl3.getText().toString().equals("") || mainbowl4.getText().toString().equals(""))) {
                            // a is the first width field, b the second width field and c the
                            // length.
                            float a = Float.parseFloat(mainbowl2.getText().toString());
                            float b = Float.parseFloat(mainbowl3.getText().toString());
                            float c = Float.parseFloat(mainbowl1.getText().toString());
                            // The first width must not exceed the second. Otherwise a toast is
                            // shown and return leaves doclick, so result keeps its earlier values
                            // and nothing is started.
                            if (a > b) {
                                ToastUtils.showToastLong(FisBowlActivity.this, getResources().getString(R.string.widthbijiao1));
                                return;
                            }
                            // For example, c 100, a 40 and b 50 give 4000 + 666.67 + 5 = 4671.67
                            // as the area, which the fourth field then multiplies for volume. A c
                            // of 0 divides by zero in float math and yields an infinite or NaN
                            // value, not an exception.
                            mainarea =
                                    c * a + 2 * c * (b - a) / 3 + (b - a) * (b - a) * (b - a) / (2 * c);
                            mainvolume = mainarea * Float.parseFloat(mainbowl4.getText().toString()) * 1f;
                        }
                        break;
                    case 4:
                        if (!(mainbowl1.getText().toString().equals("") || mainbowl2.getText().toString().equals("") ||
                                mainbowl3.getText().toString().equals("") || mainbowl4.getText().toString().equals(""))) {
                            float a = Float.parseFloat(mainbowl2.getText().toString());
                            float b = Float.parseFloat(mainbowl3.getText().toString());
                            float c = Float.parseFloat(mainbowl1.getText().toString());
                            // Here the check is reversed: b must not exceed a, so b minus a is
                            // zero or negative and the second and third terms shrink the area. For
                            // example, c 100, a 50 and b 40 give 5000 - 666.67 - 5 = 4328.33.
                            if (b > a) {
                                ToastUtils.showToastLong(FisBowlActivity.this, getResources().getString(R.string.widthbijiao1));
                                return;
                            }
                            mainarea =
                                    c * a + 2 * c * (b - a) / 3 + (b - a) * (b - a) * (b - a) / (2 * c);
                            mainvolume = mainarea * Float.parseFloat(mainbowl4.getText().toString()) * 1f;
                        }
                        break;
                    case 5:
                        if (!(mainbowl1.getText().toString().equals("") || mainbowl2.getText().toString().equals(""))) {
                            // Circle area from a diameter: pi times d squared over 4. A diameter
                            // of 40 and a height of 50 give an area of about 1256.64 and a volume
                            // of about 62832.
                            mainvolume = (float) (Math.PI * Float.parseFloat(mainbowl1.getText().toString())
                                    * Float.parseFloat(mainbowl1.getText().toString()) / 4 * Float.parseFloat(mainbowl2.getText().toString())
                                    * 1);
                            mainarea =
                                    (float) (Math.PI * Float.parseFloat(mainbowl1.getText().toString()) *
                                            Float.parseFloat(mainbowl1.getText().toString()) / 4 * 1);
                        }
                        break;
                    case 6:
                        if (!(mainbowl1.getText().toString().equals("") || mainbowl2.getText().toString().equals(""))) {
                            // Same as case 5 but divided by 8, which gives half that circle area.
                            // A diameter of 40 gives an area of about 628.32.
                            mainvolume = (float) (Math.PI * Float.parseFloat(mainbowl1.getText().toString())
                                    * Float.parseFloat(mainbowl1.getText().toString()) / 8 * Float.parseFloat(mainbowl2.getText().toString())
                                    * 1);
                            mainarea =
                                    (float) (Math.PI * Float.parseFloat(mainbowl1.getText().toString()) *
                                            Float.parseFloat(mainbowl1.getText().toString()) / 8 * 1);
                        }
                        break;
                    case 7:
                        if (!(mainbowl1.getText().toString().equals("") || mainbowl2.getText().toString().equals(""))) {
                            // Same expression as case 5, applied to the first field.
                            mainvolume = (float) (Math.PI * Float.parseFloat(mainbowl1.getText().toString())
                                    * Float.parseFloat(mainbowl1.getText().toString()) / 4 * Float.parseFloat(mainbowl2.getText().toString())
                                    * 1);
                            mainarea =
                                    (float) (Math.PI * Float.parseFloat(mainbowl1.getText().toString()) *
                                            Float.parseFloat(mainbowl1.getText().toString()) / 4 * 1);
                        }
                        break;
                    case 8:
                        if (!(mainbowl1.getText().toString().equals("") || mainbowl2.getText().toString().equals(""))) {
                            // With s as the first field, the area is s squared times 6 times the
                            // square root of 3, over 4. An s of 10 gives about 259.81, which the
                            // height field then multiplies.
                            mainvolume = (float) (Float.parseFloat(mainbowl1.getText().toString()) *
                                    Float.parseFloat(mainbowl1.getText().toString()) * 6 * Math.sqrt(3) / 4 * Float.parseFloat(
                                    mainbowl2.getText()
                                            .toString()) * 1);
                            mainarea = (float) (Float.parseFloat(mainbowl1.getText().toString()) *
                                    Float.parseFloat(mainbowl1.getText().toString()) * 6 * Math.sqrt(3) / 4 * 1);
                        }
                        break;
                    case 9:
                        if (!(mainbowl1.getText().toString().equals("") || mainbowl2.getText().toString().equals("") ||
                                mainbowl3.getText()
                                        .toString()
                                        .equals("") ||
                                mainbowl4.getText().toString().equals("") || mainbowl5.getText().toString().equals(""))) {
                            // The area is f1 times f4, plus the mean of f1 and f2 times (f3 minus
                            // f4), where fN is the Nth main field. For example, 60, 40, 50 and 30
                            // give 1800 + 1000 = 2800, and the fifth field is the height.
                            mainarea =
                                    Float.parseFloat(mainbowl1.getText().toString()) * Float.parseFloat(mainbowl4.getText().toString()) * 1f +
                                            ((Float.parseFloat(mainbowl1.getText().toString()) + Float.parseFloat(mainbowl2.getText()
                                                    .toString())) / 2 * (Float.parseFloat(mainbowl3.getText().toString()) -
                                                    Float.parseFloat(mainbowl4.getText().toString())) * 1f);
                            mainvolume = Float.parseFloat(mainbowl5.getText().toString()) * mainarea;
                        }
                        break;
                    case 10:
                        if (!(mainbowl1.getText().toString().equals("") || mainbowl2.getText().toString().equals("") ||
                                mainbowl3.getText().toString().equals(""))) {
                            // b is (a minus the second field) over a, and the area is a squared
                            // over 2 times (2 minus b squared). An a of 60 with a second field of
                            // 30 gives b = 0.5 and an area of 1800 times 1.75 = 3150. An a of 0
                            // produces NaN.
                            float a = Float.parseFloat(mainbowl1.getText().toString());
                            float b = (a - Float.parseFloat(mainbowl2.getText().toString())) / a;
                            mainarea = (a * a) / 2 * (2 - b * b);
                            mainvolume = Float.parseFloat(mainbowl3.getText().toString()) * mainarea;
                        }
                        break;
                    case 11:
                        if (!(mainbowl1.getText().toString().equals("") || mainbowl2.getText().toString().equals("") ||
                                mainbowl3.getText().toString().equals(""))) {
                            // The second field is passed to yuantougang as the width and the first
                            // field as the length; the third field is the height.
                            mainarea = yuantougang(Float.parseFloat(mainbowl2.getText().toString()),
                                    Float.parseFloat(mainbowl1.getText().toString()));
                            mainvolume = Float.parseFloat(mainbowl3.getText().toString()) * mainarea * 1f;
                        }
                        break;
                    case 12:
                        if (!(mainbowl1.getText().toString().equals("") || mainbowl2.getText().toString().equals("") ||
                                mainbowl3.getText().toString().equals(""))) {
                            // Pi times the first field times the second, over 4. For example, 80
                            // and 40 give about 2513.27.
                            mainarea =
                                    (float) (Math.PI * Float.parseFloat(mainbowl1.getText().toString()) *
                                            Float.parseFloat(mainbowl2.getText().toString()) / 4 * 1);
                            mainvolume = Float.parseFloat(mainbowl3.getText().toString()) * mainarea;
                        }
                        break;
                    case 13:
                        if (!(mainbowl1.getText().toString().equals("") || mainbowl2.getText().toString().equals("") ||
                                mainbowl3.getText().toString().equals("")
                                || mainbowl4.getText().toString().equals("") || mainbowl5.getText().toString().equals(""))) {
                            // The area is f1 times f2, plus (f3 minus f2) times f4. For example,
                            // 100, 30, 60 and 40 give 3000 + 1200 = 4200, and the fifth field is
                            // the height.
                            mainarea =
                                    Float.parseFloat(mainbowl1.getText().toString()) * Float.parseFloat(mainbowl2.getText().toString()) * 1f +
                                            ((Float.parseFloat(mainbowl3.getText().toString()) - Float.parseFloat(mainbowl2.getText()
                                                    .toString())) *
                                                    (Float.parseFloat(mainbowl4.getText().toString())));
                            mainvolume = Float.parseFloat(mainbowl5.getText().toString()) * mainarea;
                        }
                        break;
                }

                /* 底缸 */
                float bottomarea = 0f;
                // Bottom vessel section. The switch reads bottomchoose, the raw spinner position,
                // so its cases follow the ss1 order. Position 0 has no case and leaves the area
                // and volume at 0.
                float bottomvolume = 0f;
                switch (bottomchoose) {
                    case 1:
                        if (!(bottombowl1.getText().toString().equals("") || bottombowl2.getText().toString().equals("") ||
                                bottombowl3.getText().toString().equals(""))) {
                            // Box: the area is the first field times the second, and the volume
                            // multiplies that by the third.
                            bottomarea = Float.parseFloat(bottombowl1.getText().toString()) * Float.parseFloat(bottombowl2.getText().toString());
                            bottomvolume = Float.parseFloat(bottombowl3.getText().toString()) * bottomarea * 1f;
                        }
                        break;
                    case 2:
                        if (!(bottombowl1.getText().toString().equals("") || bottombowl2.getText().toString().equals(""))) {
                            // Square: the first field is squared for the area, and the second
                            // field is the height.
                            bottomarea = Float.parseFloat(bottombowl1.getText().toString()) * Float.parseFloat(bottombowl1.getText().toString()) * 1f;
                            bottomvolume = Float.parseFloat(bottombowl2.getText().toString()) * bottomarea * 1f;
                        }
                        break;
                    case 3:
                        if (!(bottombowl1.getText().toString().equals("") || bottombowl2.getText().toString().equals(""))) {
                            bottomarea = (float) (Math.PI * Float.parseFloat(bottombowl1.getText().toString())
                                    * Float.parseFloat(bottombowl1.getText().toString()) / 4 * 1);
                            bottomvolume = Float.parseFloat(bottombowl2.getText().toString()) * bottomarea * 1f;
                        }
                        break;
                    case 4:
                        if (!(bottombowl1.getText().toString().equals("") || bottombowl2.getText().toString().equals("") ||
                                bottombowl3.getText().toString().equals(""))) {
                            // The first field is the length argument and the second field the
                            // width, as in the main case 11.
                            float r = Float.parseFloat(bottombowl1.getText().toString());
                            bottomarea = yuantougang(Float.parseFloat(bottombowl2.getText().toString()), r);
                            bottomvolume = Float.parseFloat(bottombowl3.getText().toString()) * bottomarea * 1f;
                        }
                        break;
                    case 5:
                        if (!(bottombowl1.getText().toString().equals("") || bottombowl2.getText().toString().equals("") ||
                                bottombowl3.getText().toString().equals(""))) {
                            // Pi times the first and second fields over 4, with the third field as
                            // the height.
                            bottomarea = (float) (Math.PI * Float.parseFloat(bottombowl1.getText().toString())
                                    * Float.parseFloat(bottombowl2.getText().toString()) / 4 * 1);
                            bottomvolume = Float.parseFloat(bottombowl3.getText().toString()) * bottomarea;
                        }
                        break;
                }

                /* 藻缸 */
                float zaoarea = 0f;
                // Algae vessel section. It uses the same five formulas as the bottom section,
                // keyed by zaogangchoose.
                float zaovolume = 0f;
                switch (zaogangchoose) {
                    case 1:
                        if (!(zaogang1.getText().toString().equals("") || zaogang2.getText().toString().equals("") ||
                                zaogang3.getText().toString().equals(""))) {
                            zaoarea = Float.parseFloat(zaogang1.getText().toString()) * Float.parseFloat(zaogang2.getText().toString());
                            zaovolume = Float.parseFloat(zaogang3.getText().toString()) * zaoarea * 1f;
                        }
                        break;
                    case 2:
                        if (!(zaogang1.getText().toString().equals("") || zaogang2.getText().toString().equals(""))) {
                            zaoarea = Float.parseFloat(zaogang1.getText().toString()) * Float.parseFloat(zaogang1.getText().toString()) * 1f;
                            zaovolume = Float.parseFloat(zaogang2.getText().toString()) * zaoarea * 1f;
                        }
                        break;
                    case 3:
                        if (!(zaogang1.getText().toString().equals("") || zaogang2.getText().toString().equals(""))) {
                            zaoarea = (float) (Math.PI * Float.parseFloat(zaogang1.getText().toString())
                                    * Float.parseFloat(zaogang1.getText().toString()) / 4 * 1);
                            zaovolume = Float.parseFloat(zaogang2.getText().toString()) * zaoarea * 1f;
                        }
                        break;
                    case 4:
                        if (!(zaogang1.getText().toString().equals("") || zaogang2.getText().toString().equals("") ||
                                zaogang3.getText().toString().equals(""))) {
                            float r = Float.parseFloat(zaogang1.getText().toString());
                            zaoarea = yuantougang(Float.parseFloat(zaogang2.getText().toString()), r);
                            zaovolume = Float.parseFloat(zaogang3.getText().toString()) * zaoarea * 1f;
                        }
                        break;
                    case 5:
                        if (!(zaogang1.getText().toString().equals("") || zaogang2.getText().toString().equals("") ||
                                zaogang3.getText().toString().equals(""))) {
                            zaoarea = (float) (Math.PI * Float.parseFloat(zaogang1.getText().toString())
                                    * Float.parseFloat(zaogang2.getText().toString()) / 4 * 1);
                            zaovolume = Float.parseFloat(zaogang3.getText().toString()) * zaoarea;
                        }
                        break;
                }

                /* 支撑缸 */
                float zhiarea = 0f;
                // Support vessel section. It uses the same five formulas, keyed by zhichengchoose.
                float zhivolume = 0f;
                switch (zhichengchoose) {
                    case 1:
                        if (!(zhichenggang1.getText().toString().equals("") || zhichenggang2.getText()
                                .toString()
                                .equals("") ||
                                zhichenggang3.getText().toString().equals(""))) {
                            zhiarea = Float.parseFloat(zhichenggang1.getText().toString()) *
                                    Float.parseFloat(zhichenggang2.getText().toString());
                            zhivolume = Float.parseFloat(zhichenggang3.getText().toString()) * zhiarea * 1f;
                        }
                        break;
                    case 2:
                        if (!(zhichenggang1.getText().toString().equals("") || zhichenggang2.getText()
                                .toString()
                                .equals(""))) {
                            zhiarea =
                                    Float.parseFloat(zhichenggang1.getText().toString()) * Float.parseFloat(zhichenggang1.getText().toString())
                                            * 1f;
                            zhivolume = Float.parseFloat(zhichenggang2.getText().toString()) * zhiarea * 1f;
                        }
                        break;
                    case 3:
                        if (!(zhichenggang1.getText().toString().equals("") || zhichenggang2.getText()
                                .toString()
                                .equals(""))) {
                            zhiarea = (float) (Math.PI * Float.parseFloat(zhichenggang1.getText().toString())
                                    * Float.parseFloat(zhichenggang1.getText().toString()) / 4 * 1);
                            zhivolume = Float.parseFloat(zhichenggang2.getText().toString()) * zhiarea * 1f;
                        }
                        break;
                    case 4:
                        if (!(zhichenggang1.getText().toString().equals("") || zhichenggang2.getText()
                                .toString()
                                .equals("") ||
                                zhichenggang3.getText().toString().equals(""))) {
                            float r = Float.parseFloat(zhichenggang1.getText().toString());
                            zhiarea = yuantougang(Float.parseFloat(zhichenggang2.getText().toString()), r);
                            zhivolume = Float.parseFloat(zhichenggang3.getText().toString()) * zhiarea * 1f;
                        }
                        break;
                    case 5:
                        if (!(zhichenggang1.getText().toString().equals("") || zhichenggang2.getText()
                                .toString()
                                .equals("") ||
                                zhichenggang3.getText().toString().equals(""))) {
                            zhiarea = (float) (Math.PI * Float.parseFloat(zhichenggang1.getText().toString())
                                    * Float.parseFloat(zhichenggang2.getText().toString()) / 4 * 1);
                            zhivolume = Float.parseFloat(zhichenggang3.getText().toString()) * zhiarea;
                        }
                        break;
                }

                // This is a length factor, not a volume factor. It is cubed for volumes and
                // squared for areas below.
                float choosesize1 = 1;
                if (choosesize != 0) {
                    choosesize1 = 2.54f;
                }

                // With the factor 2.54, a volume of 300000 becomes about 4916119 and an area of
                // 5000 becomes 32258.
                result[0] = mainvolume * choosesize1 * choosesize1 * choosesize1;
                result[1] = mainarea * choosesize1 * choosesize1;
                result[2] = bottomvolume * choosesize1 * choosesize1 * choosesize1;
                result[3] = bottomarea * choosesize1 * choosesize1;
                result[4] = zaovolume * choosesize1 * choosesize1 * choosesize1;
                result[5] = zaoarea * choosesize1 * choosesize1;
                result[6] = zhivolume * choosesize1 * choosesize1 * choosesize1;
                result[7] = zhiarea * choosesize1 * choosesize1;
                // Device entry. Empty text counts as 0; otherwise the number is multiplied by
                // devicesize, and it is not scaled by choosesize1.
                if (!deviceinput.getText().toString().equals("")) {
                    result[8] = Float.parseFloat(deviceinput.getText().toString()) * devicesize;
                } else {
                    result[8] = 0f;
                }
                // The four vessel volumes are summed and divided by 1000, and the device value is
                // added unchanged, since it is multiplied and divided by 1000. A main volume of
                // 300000 alone gives 300, and a device value of 7.5 raises that to 307.5.
                result[9] = (result[0] + result[2] + result[4] + result[6] + 1000 * result[8]) / 1000;
                // Plain sum of the four scaled areas.
                result[10] = result[1] + result[3] + result[5] + result[7];
                float mainsotre = 0f;
                // Each weight input is divided by powerchoose, and an empty input stays 0.
                // Non-numeric text reaches the catch below.
                if (!mainbowlstore.getText().toString().equals("")) {
                    mainsotre = Float.parseFloat(mainbowlstore.getText().toString()) / powerchoose;
                }
                float bottomstore = 0f;
                if (!bottombowlstore.getText().toString().equals("")) {
                    bottomstore = Float.parseFloat(bottombowlstore.getText().toString()) / powerchoose;
                }
                float mainsand = 0f;
                if (!mainbowlsand.getText().toString().equals("")) {
                    mainsand = Float.parseFloat(mainbowlsand.getText().toString()) / powerchoose;
                }
                float bottomsand = 0f;
                if (!bottombowlsand.getText().toString().equals("")) {
                    bottomsand = Float.parseFloat(bottombowlsand.getText().toString()) / powerchoose;
                }
                // With no main volume, the three weight-based results are zeroed even if weights
                // were typed.
                if (result[0] == 0f) {
                    result[11] = 0f;
                    result[12] = 0f;
                    result[13] = 0f;
                } else {
                    // Stone weights are divided by 1.7866 and sand weights by 2.773, then summed.
                    // For example, 17.866 of stone and 27.73 of sand give 10 + 10 = 20, so with
                    // result[9] at 300, result[12] is 280.
                    result[11] = (bottomstore + mainsotre) / 1.7866f + (bottomsand + mainsand) / 2.773f;
                    result[12] = result[9] - result[11];
                    // The main volume over 1000, minus the main stone and sand terms, is
                    // multiplied by 1.026 and the main weights are added. A volume of 300000 with
                    // no weights gives 307.8; with 17.866 of stone it gives 290 times 1.026 plus
                    // 17.866, which is 315.406.
                    result[13] = (result[0] / 1000 - (mainsotre / 1.7866f + mainsand / 2.773f)) * 1.026f + mainsotre + mainsand;
                }
                float a = 0f;
                // Adds result[0], [2], [4] and [6], the four vessel volumes. result[8] is left
                // out, so a device value alone still ends in the toast.
                for (int i = 0; i < 7; i += 2) {
                    a = a + result[i];
                }
                if (a != 0) {
                    Intent intent = new Intent(FisBowlActivity.this, FishBowlResultActivity.class);
                    // result[14] is written only on this branch, from the first main field times
                    // the length factor. For example, 100 with the factor 2.54 gives 254.
                    if (mainbowl1.getText().toString().equals("")) {
                        result[14] = 0f;
                    } else {
                        result[14] = Float.parseFloat(mainbowl1.getText().toString()) * choosesize1;
                    }
                    // Passes the 15-element result array under the key result.
                    intent.putExtra("result", result);
                    startActivity(intent);
                } else {
                    // Reached when every vessel volume is 0, for example when all shapes are on
                    // the prompt entry or required fields are empty.
                    ToastUtils.showToastLong(FisBowlActivity.this, getResources().getString(R.string.fishresult));
                }
                } catch (NumberFormatException e) {
                    ToastUtils.showToastLong(FisBowlActivity.this, getResources().getString(R.string.fishresult));
                }
                break;
            case R.id.showmaintypeview:
                // mainchoose indexes image directly, because the main list and the image array
                // share positions.
                imageshow(image[mainchoose]);
                break;
            case R.id.showzaogangview:
                imageshow(image[zaogangposition]);
                break;
            case R.id.showzhichenggangview:
                imageshow(image[zhichengposition]);
                break;
        }
    }

    /**
     * Shows resid in a dialog sized from the screen width. show() runs before getLayoutParams
     * because the image view has no layout params until the dialog adds it; before that the call
     * returns null and the width assignment would throw.
     */
    public void imageshow(final int resid) {
        ImageView imageView = new ImageView(FisBowlActivity.this);
        imageView.setImageResource(resid);
        AlertDialog alertDialog = new AlertDialog.Builder(FisBowlActivity.this).setView(imageView).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The image is a square at 70 percent of the screen width and the window is 77 percent. On
        // a 1080 pixel screen that gives 756 and 831 pixels after the int casts truncate.
        layoutParams.width = (int) (0.7f * screenWidth);
        layoutParams.height = (int) (0.7f * screenWidth);
        imageView.setLayoutParams(layoutParams);

        Window window = alertDialog.getWindow();
        window.setLayout((int) (0.77f * screenWidth), (int) (0.77f * screenWidth));
    }

    /* 计算弓形面积 */
    public float husize(float L, float H) {
        // r comes from chord L and rise H as (L squared over 4 plus H squared) over 2H. For L 8
        // and H 2, r is 20 over 4, which is 5. An H of 0 gives an infinite r and a NaN result in
        // float math, not an exception.
        float r; // 弧半径
        float O; // 圆心角
        float S; // 扇形面积
        float S1;
        r = ((L * L) / 4 + H * H) / 2 / H * 1;
        // Each intermediate value is logged at error level under the tag "tag".
        Log.e("tag", "r==" + r);
        // 由反正弦求圆心角
        O = (float) (Math.asin((L / 2) / r) * 2) * 1;
        Log.e("tag", "w==" + O);
        // Sector area is r squared times the angle over 2: 25 times 1.8546 over 2, about 23.18.
        S = r * r * O / 2 * 1;
        Log.e("tag", "s==" + S);
        // Triangle between the chord and the centre, whose height is the distance between r and H.
        // For the example it is 8 times 3 over 2, which is 12, so the returned segment is about
        // 11.18.
        if (r > H) {
            S1 = L * (r - H) / 2 * 1;
        } else {
            S1 = L * (H - r) / 2 * 1;
        }
        Log.e("tag", "s1==" + S1);
        return S - S1;
    }

    /**
     * Binds every field to its layout view and gives the five extra inputs their sized hint. It
     * must run before the adapters and listeners are attached.
     */
    private void findview() {
        ((TextView) findViewById(R.id.TitleText)).setText(getString(R.string.bown));
        // The spinner casts must match the layout's view types, or a ClassCastException is thrown
        // at startup.
        mainbowltype = (Spinner) findViewById(R.id.mainbowltype);
        bottombowltype = (Spinner) findViewById(R.id.bottombowltype);
        zaobowltype = (Spinner) findViewById(R.id.zaobowltype);
        zhichenggangtype = (Spinner) findViewById(R.id.zhichenggangtype);

        scrollview = (ScrollView) findViewById(R.id.scrollview);

        mainbowl1 = (EditText) findViewById(R.id.mainbowl1);
        mainbowl2 = (EditText) findViewById(R.id.mainbowl2);
        mainbowl3 = (EditText) findViewById(R.id.mainbowl3);
        mainbowl4 = (EditText) findViewById(R.id.mainbowl4);
        mainbowl5 = (EditText) findViewById(R.id.mainbowl5);

        bottombowl1 = (EditText) findViewById(R.id.bottombowl1);
        bottombowl2 = (EditText) findViewById(R.id.bottombowl2);
        bottombowl3 = (EditText) findViewById(R.id.bottombowl3);

        zaogang1 = (EditText) findViewById(R.id.zaogang1);
        zaogang2 = (EditText) findViewById(R.id.zaogang2);
        zaogang3 = (EditText) findViewById(R.id.zaogang3);

        zhichenggang1 = (EditText) findViewById(R.id.zhichenggang1);
        zhichenggang2 = (EditText) findViewById(R.id.zhichenggang2);
        zhichenggang3 = (EditText) findViewById(R.id.zhichenggang3);

        deviceinput = (EditText) findViewById(R.id.deviceinput);
        sethintsize(getString(R.string.pleaseinput), deviceinput);

        mainbowlstore = (EditText) findViewById(R.id.mainbowlstore);
        sethintsize(getString(R.string.pleaseinput), mainbowlstore);

        bottombowlstore = (EditText) findViewById(R.id.bottombowlstore);
        sethintsize(getString(R.string.pleaseinput), bottombowlstore);

        mainbowlsand = (EditText) findViewById(R.id.mainbowlsand);
        sethintsize(getString(R.string.pleaseinput), mainbowlsand);

        bottombowlsand = (EditText) findViewById(R.id.bottombowlsand);
        sethintsize(getString(R.string.pleaseinput), bottombowlsand);

        mainbowlinput2 = (LinearLayout) findViewById(R.id.mainbowlinput2);

        showmaintypeview = (Button) findViewById(R.id.showmaintypeview);
        showbottomview = (Button) findViewById(R.id.showview);
        showzaogangview = (Button) findViewById(R.id.showzaogangview);
        showzhichenggangview = (Button) findViewById(R.id.showzhichenggangview);

        limibutton = (RadioButton) findViewById(R.id.limi);
        yingcunbutton = (RadioButton) findViewById(R.id.yingcun);
        choosesizeiv = (ImageView) findViewById(R.id.choosesizeiv);
        devicesizeiv = (ImageView) findViewById(R.id.devicesizeiv);
        sheng = (RadioButton) findViewById(R.id.sheng);
        yingjialun = (RadioButton) findViewById(R.id.yingjialun);
        meijialun = (RadioButton) findViewById(R.id.meijialun);
        STpoweriv = (ImageView) findViewById(R.id.STpoweriv);
        qianke = (RadioButton) findViewById(R.id.qianke);
        bang = (RadioButton) findViewById(R.id.bang);
    }

    /**
     * Spinner adapter over a fixed string array. Positions map one to one onto array indices, and
     * the item id is the position itself.
     */
    class MyAdapter extends BaseAdapter {
        private String[] data;

        public MyAdapter(String[] data) {
            this.data = data;
        }

        @Override public int getCount() {
            return data.length;
        }

        @Override public Object getItem(int position) {
            return data[position];
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the spinner passes one and inflates
            // calculator_choose_itme only otherwise.
            if (convertView == null) {
                convertView = View.inflate(FisBowlActivity.this, R.layout.calculator_choose_itme, null);
            }
            // The name view is looked up on every call, since no holder is kept on the row.
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText(data[position]);
            return convertView;
        }
    }

    // 设置edittext hint的字体大小
    private void sethintsize(String hint, EditText ed) {
        SpannableString ss = new SpannableString(hint); // 定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true); // 设置字体大小,true表示单位是dip
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ed.setHint(new SpannedString(ss)); // 设置hint
    }

    // 点击空白处隐藏键盘
    @Override public boolean onTouchEvent(MotionEvent event) {
        // Activity-level touches reach this only when no child view consumed them. It hides the
        // keyboard for all input fields and then keeps the default handling.
        BaseMethods.hiddlenKeyboard(this, mainbowl1, mainbowl2, mainbowl3, mainbowl4, mainbowl5, bottombowl1, bottombowl2,
                bottombowl3, zaogang1, zaogang2, zaogang3, zhichenggang1, zhichenggang2, zhichenggang3, deviceinput, mainbowlstore,
                bottombowlstore, mainbowlsand, bottombowlsand);
        return super.onTouchEvent(event);
    }

    @Override protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd bracket this screen under TAG, while onResume and onPause
        // report the activity session. The calls in onResume and onPause keep each pair balanced.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    // 圆头缸的底面积，ris为宽度（两端半圆的直径），l为长度
    public float yuantougang(float ris, float l) {
        // The two half-circle ends together form one circle of radius width over 2, and the
        // straight middle is (l minus width) by width. A width of 40 and a length of 100 give 400
        // times 3.1416 = 1256.64, plus 60 times 40 = 2400, for 3656.64. A length below the width
        // makes the middle term negative.
        float h = ris;
        float ri = ris / 2;
        float area;
        area = ri * ri * (float) 3.1416 + (l - h) * h;
        return area;
    }
}
