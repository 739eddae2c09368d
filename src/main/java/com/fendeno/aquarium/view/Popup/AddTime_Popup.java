/*
 * Lets the user pick a time of day on hour and minute wheels and enter an amount, then writes the
 * result into a caller-owned list of manual entries and hands that list back through
 * onAddTimeListener. Both constructors build wheels of 00–23 and 00–59 preset to the current
 * clock, and load the entry at position when select is 2. isSDZD and setEditTextValues may then
 * attach further input limits. onClick validates the amount and time and chooses a branch by
 * select: 2 edits the entry at position, 4 appends an entry, 5 changes nothing, and any other
 * value fills the first slot whose on_off is 3. It then passes the same list, changed in place, to
 * addTime and dismisses.
 */
package com.fendeno.aquarium.view.Popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fendeno.R;
import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.aquarium.mInterface.mTextWatcher;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.view.Popup.view.BasePopupWindow;
import com.fendeno.view.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;

public class AddTime_Popup extends BasePopupWindow implements View.OnClickListener {
    private EditText editText;
    private onAddTimeListener mListener;
    private WheelPicker picker_hour, picker_minute;
    /**
     * The caller's list itself: onClick edits or appends to it directly, and this same instance is
     * passed to addTime.
     */
    private ArrayList<AqariumManualClass> list;//手动列表数据
    private TextView led_title, mSecond;
    /**
     * Index into list of the entry being edited; it is read only when select is 2, by initData,
     * onClick and the limit set in isSDZD.
     */
    private int position;
    private  Activity context;
    /**
     * select picks the onClick branch. ys is the spare amount used as an upper bound only while
     * isSDZD is true; the first constructor leaves it at 0.
     */
    private  int select,ys = 0;
    /**
     * Changed only through isSDZD(boolean); while it is false, onClick checks no ys-based upper
     * bound.
     */
    private boolean isSDZD = false;//是否有滴头伺服电机


    /**
     * Leaves ys at 0, so after isSDZD(true) the edit branch allows at most the entry's current
     * amount and the append branch (select 4) rejects any amount above 0.
     */
    public AddTime_Popup(Activity context, int select, int position, ArrayList<AqariumManualClass> list,
                         onAddTimeListener mListener) {
        super(context);
        this.context = context;
        this.mListener = mListener;
        this.position = position;
        this.list = list;
        this.select = select;

        picker_hour = (WheelPicker) findViewById(R.id.addTime_picker_hour);
        picker_minute = (WheelPicker) findViewById(R.id.addTime_picker_minute);
        editText = (EditText) findViewById(R.id.AmountEditText);
        led_title = (TextView) findViewById(R.id.led_title);
        mSecond = (TextView) findViewById(R.id.add_time_second);

        ArrayList<String> data_hour = new ArrayList<>();
        ArrayList<String> data_minute = new ArrayList<>();
        // Index i holds format2LenStr(i), so a wheel position equals its hour or minute value;
        // initData and onClick rely on this to convert between positions and times.
        for (int i = 0; i < 24; i++) {
            data_hour.add(format2LenStr(i));
        }
        for (int i = 0; i < 60; i++) {
            data_minute.add(format2LenStr(i));
        }
        Calendar calendar = Calendar.getInstance();
        picker_hour.setData(data_hour);
        picker_minute.setData(data_minute);
        // Defaults to the device's current time; when select is 2, initData overwrites this with
        // the stored time.
        picker_hour.setSelectedItemPosition(calendar.get(Calendar.HOUR_OF_DAY));
        picker_minute.setSelectedItemPosition(calendar.get(Calendar.MINUTE));

        if (select == 2) {//Add time fill in the original time
            initData();
        }

        setAutoShowInputMethod(true);
        // bindEvent runs after initData, so the stored amount written by setText does not pass
        // through the watcher bindEvent adds.
        bindEvent();
    }

    /**
     * Same setup as the first constructor, but it also stores ys for the amount checks and limits.
     */
    public AddTime_Popup(Activity context, int select, int position, ArrayList<AqariumManualClass> list,int ys,
                         onAddTimeListener mListener) {
        super(context);
        this.context = context;
        this.mListener = mListener;
        this.position = position;
        this.list = list;
        this.ys = ys;
        this.select = select;

        picker_hour = (WheelPicker) findViewById(R.id.addTime_picker_hour);
        picker_minute = (WheelPicker) findViewById(R.id.addTime_picker_minute);
        editText = (EditText) findViewById(R.id.AmountEditText);
        led_title = (TextView) findViewById(R.id.led_title);
        mSecond = (TextView) findViewById(R.id.add_time_second);

        ArrayList<String> data_hour = new ArrayList<>();
        ArrayList<String> data_minute = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            data_hour.add(format2LenStr(i));
        }
        for (int i = 0; i < 60; i++) {
            data_minute.add(format2LenStr(i));
        }
        Calendar calendar = Calendar.getInstance();
        picker_hour.setData(data_hour);
        picker_minute.setData(data_minute);
        picker_hour.setSelectedItemPosition(calendar.get(Calendar.HOUR_OF_DAY));
        picker_minute.setSelectedItemPosition(calendar.get(Calendar.MINUTE));

        if (select == 2) {//Add time fill in the original time
            if (isSDZD){
                // The upper bound is ys plus what the entry already holds. For example, ys 20 and
                // a stored amount of 5 give 25, a hint of 0~25 mL and a digit count of 2 for the
                // watcher.
                int max = ys + Integer.valueOf(list.get(position).getManualAddAmount());
                mTextWatcher mTextWatcher = new mTextWatcher(max, false,(""+max).length(),editText, new mTextWatcher.onafterTextChangedListener() {
                    @Override
                    public void onafterTextChanged(EditText editText) {

                    }
                });
                editText.addTextChangedListener(mTextWatcher);
                editText.setHint("0~"+max+ " mL");
                LogUtils.i("-----------mTextWatcher---------------->"+max);
            }
            initData();
        } else {
            if (isSDZD){
                // Outside edit mode the bound is ys alone. For example, ys 150 gives a hint of
                // 0~150 mL and a digit count of 3.
                mTextWatcher mTextWatcher = new mTextWatcher(ys, false,(""+ys).length(),editText, new mTextWatcher.onafterTextChangedListener() {
                    @Override
                    public void onafterTextChanged(EditText editText) {

                    }
                });
                editText.addTextChangedListener(mTextWatcher);
                editText.setHint("0~"+ys+ " mL");
            }
        }

        setAutoShowInputMethod(true);
        bindEvent();
    }


    public  void setTitleText(String str){
        led_title.setText(str);
    }

    public  void setmSecond(String str){
        mSecond.setText(str);
    }

    /**
     * Records the flag that onClick's amount checks read and, when b is true, attaches another
     * watcher limited like the second constructor's. The bindEvent watcher and any watchers added
     * by earlier calls stay attached, because none is removed here. Passing false only clears the
     * flag.
     */
    public  void isSDZD(boolean b){
        isSDZD = b;
        if (select == 2){//Add time fill in the original time
            if (b){
                // Integer.valueOf throws NumberFormatException if the stored amount is not a plain
                // integer.
                int max = ys + Integer.valueOf(list.get(position).getManualAddAmount());
                mTextWatcher mTextWatcher = new mTextWatcher(max, false,(""+max).length(),editText, new mTextWatcher.onafterTextChangedListener() {
                    @Override
                    public void onafterTextChanged(EditText editText) {

                    }
                });
                editText.addTextChangedListener(mTextWatcher);
                editText.setHint("0~"+max+ " mL");
                LogUtils.i("-----------mTextWatcher---------------->"+max);
            }
        }else{
            if (b){
                mTextWatcher mTextWatcher = new mTextWatcher(ys, false,(""+ys).length(),editText, new mTextWatcher.onafterTextChangedListener() {
                    @Override
                    public void onafterTextChanged(EditText editText) {

                    }
                });
                editText.addTextChangedListener(mTextWatcher);
                editText.setHint("0~"+ys+ " mL");
            }
        }
    }



    /**
     * Add time fill in the original time
     */
    private void initData() {
        // Hour and minute are stored as strings, and parsing them gives the wheel index directly:
        // "08" and "8" both select position 8. A non-numeric value makes parseInt throw.
        AqariumManualClass aq = list.get(position);
        picker_hour.setSelectedItemPosition(Integer.parseInt(aq.getManualHour()));
        picker_minute.setSelectedItemPosition(Integer.parseInt(aq.getManualMinute()));
        editText.setText(aq.getManualAddAmount());

    }

    /**
     * Set press event
     */
    private void bindEvent() {
        // Both buttons route to onClick, which tells them apart by view id.
        View.OnClickListener click_all = this;

        findViewById(R.id.addTime_led_cancel).setOnClickListener(click_all);
        findViewById(R.id.addTime_led_ok).setOnClickListener(click_all);
        // Base watcher attached to every popup, built with 100f, true and 3. setEditTextValues and
        // isSDZD add further watchers on top of it rather than replacing it.
        mTextWatcher mTextWatcher = new mTextWatcher(100f, true,3,editText, new mTextWatcher.onafterTextChangedListener() {
            @Override
            public void onafterTextChanged(EditText editText) {

            }
        });
        editText.addTextChangedListener(mTextWatcher);
    }

    /**
     * Set EditText value
     */
    public void setEditTextValues() {
        // Changes the hint to 1-10 and adds a watcher built with 10, true and 3, while the
        // bindEvent watcher stays attached.
        editText.setHint("1-10");
        mTextWatcher mTextWatcher = new mTextWatcher(10, true,3,editText, new mTextWatcher.onafterTextChangedListener() {
            @Override
            public void onafterTextChanged(EditText editText) {

            }
        });
        editText.addTextChangedListener(mTextWatcher);


    }

    @Override
    public View getInputView() {
        return editText;
    }

    @Override
    public View getPopupView() {
        return getPopupViewById(R.layout.add_time_popup);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.App_time_popup_anima);
    }

    @Override
    public Animator getShowAnimator() {
        return getDefaultSlideFromBottomAnimationSet();
    }

    /**
     * Slides the animated view 250 px down over 400 ms while fading it to 0.4 alpha over 375 ms.
     * Below API 11 it returns null, and if getAnimaView finds no view the set is returned empty.
     */
    @Override
    public Animator getExitAnimator() {
        AnimatorSet set = null;
        if (Build.VERSION.SDK_INT >= 11) {
            set = new AnimatorSet();
            if (getAnimaView() != null)
                set.playTogether(
                        ObjectAnimator.ofFloat(getAnimaView(), "translationY", 0, 250f).setDuration(400),
                        ObjectAnimator.ofFloat(getAnimaView(), "alpha", 1f, 0.4f).setDuration(375)
                );
        }
        return set;
    }

    @Override
    protected View getClickToDismissView() {
        return mPopupView;
    }

    @Override
    public boolean getCancelable() {
        return false;
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    /**
     * Integer to String
     * @param n
     * @return
     */
    public static String format2LenStr(final int n) {
        // Pads single digits with a leading zero: 7 gives "07" and 12 gives "12".
        return (n < 10) ? ("0" + String.valueOf(n)) : String.valueOf(n);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hides the system bottom bar on every click, before the branch on id.
        ToolUtli.hideBottomUIMenu(context,v);
        if (id == R.id.addTime_led_cancel) {
            dismiss();
        } else if (id == R.id.addTime_led_ok) {
            boolean isCheckOut = true;/**共同变量*/
            String string1 = this.editText.getText().toString().trim();//输入的添加量
            //检验输入的添加量 string1 是否符合要求
            if (string1.equals("")) {//数值不能 空
                ToastUtils.showToast(context, context.getResources().getString(R.string.Input_format_error), Toast.LENGTH_LONG);
                return;
            }
            int time_hour = picker_hour.getCurrentItemPosition();
            int time_minute = picker_minute.getCurrentItemPosition();
            // For example, 08:30 gives 8 * 60 + 30 = 510. Stored entries are converted the same
            // way, so a clash is a plain integer comparison.
            int map_time = time_hour * 60 + time_minute;// 一天中的分钟数
            if (select == 2) {//Add time fill in the original time
                LogUtils.i("addTime_led_ok----------------------------"+"->" + select);
                LogUtils.i("addTime_led_ok----------------------------"+"->" + map_time);
                AqariumManualClass aq = list.get(position);
                LogUtils.i("addTime_led_ok----------------------------"+"->" + aq.toString());
                // The clash check runs only when the edited entry is not off (on_off 0) and skips
                // the entry itself, so saving an entry at its own time passes. Only other entries
                // with on_off 1 count as clashes.
                if (aq.getOn_off() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i != position) {
                            AqariumManualClass aq1 = list.get(i);
                            if (map_time == (Integer.parseInt(aq1.getManualHour()) * 60 + Integer.parseInt(aq1.getManualMinute())) && aq1.getOn_off() == 1) {
                                isCheckOut = false;
                                break;
                            }
                        }
                    }
                    if (!isCheckOut) {
                        ToastUtils.showToast(context,context.getResources().getString(R.string.The_time_already_exists), Toast.LENGTH_LONG);
                        return;
                    }
                }
                // With isSDZD set, the new amount may use the spare ys plus the amount this entry
                // already holds. For example, ys 20 and a stored 5 allow up to 25. Integer.valueOf
                // throws NumberFormatException on non-integer input.
                if (Integer.valueOf(string1)>(ys+Integer.valueOf(aq.getManualAddAmount()))&&isSDZD){
                    //当前填入应该加入滴液管数量大于备用液 数量加单次加入数量
                    ToastUtils.showToast(context,context.getResources().getString(R.string.ddb_dropspotion)+context.getResources().getString(R.string.XLD_YaoShuiShengYuLiangBuZu), Toast.LENGTH_LONG);
                    return;
                }

                // on_off keeps its current value, and the time is written without zero padding
                // ("8", not "08"), unlike the append and fill branches. The parseInt calls in this
                // class accept both forms.
                aq.setOn_off(aq.getOn_off());
                aq.setManualHour(time_hour + "");
                aq.setManualMinute(time_minute + "");
                aq.setManualAddAmount(string1);


            } else if (select == 4){//Add a new time point
                // Any existing entry at the same minute blocks the append, whatever its on_off.
                // Otherwise the new entry is added enabled (on_off 1) at the end of the list.
                AqariumManualClass aq = new AqariumManualClass();
                for (int i = 0; i < list.size(); i++) {
                    if (map_time == (Integer.parseInt(list.get(i).getManualHour()) * 60 + Integer.parseInt(list.get(i).getManualMinute()))) {
                        isCheckOut = false;
                        break;
                    }
                }
                if (!isCheckOut) {
                    ToastUtils.showToast(context,context.getResources().getString(R.string.The_time_already_exists), Toast.LENGTH_LONG);
                    return;
                }
                LogUtils.i("------------AddTime_Popup----------------->" + string1);
                LogUtils.i("------------AddTime_Popup----------------->" + Integer.valueOf(string1));
                LogUtils.i("------------AddTime_Popup----------------->" + ys );
                // Here the bound is ys alone, because the new entry holds no earlier amount.
                if (Integer.valueOf(string1)>ys&&isSDZD){
                    //当前填入应该加入滴液管数量大于备用液 数量
                    ToastUtils.showToast(context,context.getResources().getString(R.string.ddb_dropspotion)+context.getResources().getString(R.string.XLD_YaoShuiShengYuLiangBuZu), Toast.LENGTH_LONG);
                    return;
                }

                aq.setOn_off(1);
                aq.setManualHour(format2LenStr(time_hour));
                aq.setManualMinute(format2LenStr(time_minute));
                aq.setManualAddAmount(string1);
                list.add(aq);

            }else if (select == 5){ // 修改点模式

            } else {//no time point ：fill the first free slot
                // Reached for any select other than 2, 4 and 5.
                LogUtils.i("------------AddTime_Popup----------------->01");
                boolean isEditble = false;
                AqariumManualClass aq = null;
                // The scan stops at the first enabled clash; otherwise it checks every entry and
                // keeps the first free slot (on_off 3).
                for (int i = 0; i < list.size(); i++) {
                    AqariumManualClass aq1 = list.get(i);
                    if (map_time == (Integer.parseInt(aq1.getManualHour()) * 60 + Integer.parseInt(aq1.getManualMinute()))) {
                        if (aq1.getOn_off() == 1) {
                            isCheckOut = false;
                            break;
                        }
                    }
                    //时间点填充
                    if (aq1.getOn_off() == 3 && !isEditble) {
                        aq = aq1;
                        isEditble = true;
                    }
                }
                if (!isCheckOut) {
                    ToastUtils.showToast(context,context.getResources().getString(R.string.The_time_already_exists), Toast.LENGTH_LONG);
                    return;
                }
                // isEditble stays false when no entry has on_off 3, for example when every entry
                // is 0 or 1, so there is no slot to fill.
                if (!isEditble) {
                    ToastUtils.showToast(context,context.getResources().getString(R.string.Time_has_been_filled_please_delete_in_addition), Toast.LENGTH_LONG);
                    return;
                }
                // aq is the first free slot the loop found; isEditble guarantees the loop found
                // one.
                aq.setOn_off(1);
                // The slot is reused in place: it keeps its list position and gets a zero-padded
                // time and the new amount.
                aq.setManualHour(format2LenStr(time_hour));
                aq.setManualMinute(format2LenStr(time_minute));
                aq.setManualAddAmount(string1);

            }
            /**--------------------------Add time point event (data to be回调)-------------------------------- */

            mListener.addTime(list);
            dismiss();
        }
    }

    /**
     * Receives the same list given to the constructor, after onClick has changed it.
     */
    public interface onAddTimeListener {
        void addTime(ArrayList<AqariumManualClass> list);
    }
}
