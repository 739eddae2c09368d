/*
 * Runs a calculator screen where two chained spinners pick a category and an item, a third (and
 * for two items a fourth) spinner picks a value from a list, and an edit field supplies an amount.
 * Selections are folded into the code `choose1` and then `choose`, which decides both the value
 * list and tip text shown and the formula that the start button applies. Each formula checks its
 * inputs, writes a result formatted to at most three decimals into `result`, and reveals `tips`.
 * Any change of selection or amount clears the result. Touches on the screen hide the keyboard,
 * and resume and pause report page start and end to MobclickAgent.
 */
package com.fendeno.calculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.text.DecimalFormat;

public class WaterActivity extends Activity {
    /**
     * Page name passed to MobclickAgent.onPageStart and onPageEnd, so both calls report under the
     * same key.
     */
    private String TAG = "WaterActivity";
    private ScrollView scrollview;
    private Spinner spinner1, spinner2,spinner3,spinner4;
    private EditText editText1;
    private TextView result,tips;
    /**
     * Ten times the position chosen in spinner1, set by its listener and read by spinner2's
     * listener to build `choose`.
     */
    private int choose1 = 0;
    /**
     * Combined code of the spinner1 and spinner2 choices, e.g. 30 or 101, which doclick switches
     * on to pick a formula. It starts at 0 until spinner2 first reports a selection.
     */
    private int choose = 0;
    /**
     * Item lists for spinner2, one per spinner1 position from 1 to 14. Index 0 of each is the
     * "addobject" prompt and the rest are filled from resources in initview, so each array's
     * length must match the number of entries written there.
     */
    private String[] name1 = new String[4];
    private String[] name2 = new String[4];
    private String[] name3 = new String[2];
    private String[] name4 = new String[2];
    private String[] name5 = new String[2];
    private String[] name6 = new String[2];
    private String[] name7 = new String[2];
    private String[] name8 = new String[2];
    private String[] name9 = new String[3];
    private String[] name10 = new String[5];
    private String[] name11 = new String[4];
    private String[] name12 = new String[2];
    private String[] name13 = new String[3];
    private String[] name14 = new String[3];
    /**
     * Category list for spinner1, all 15 entries filled in initview. Its position times ten
     * becomes `choose1`.
     */
    private String name[] = new String[15];
    /**
     * Shows an arrow image that spinner2's listener resets to `nongduup` on every selection and
     * switches to `nongdudown` only for codes 90, 100 and 101.
     */
    private ImageView nongduiv;
    /**
     * Value lists for spinner3 and spinner4. Index 0 is left empty here and replaced by a prompt
     * string in initview. Every other entry must parse as a float, because the formulas call
     * Float.parseFloat on the selected text.
     */
    String nongdu1[] = {"", "1", "5", "10", "20", "30", "40", "50", "75", "100", "125", "150"};
    String nongdu2[] = {"", "1", "5", "10", "20", "30", "40", "50", "75", "100", "125", "150"};
    String nongdu3[] = {"", "1", "5", "10", "20", "50", "100"};
    String nongdu4[] = {"", "1", "5", "10", "20", "30", "40", "50", "100", "200", "300", "500"};
    String nongdu5[] = {"", "1", "5", "10", "20", "30", "40", "50", "100", "200", "300", "500"};
    String nongdu6[] = {"", "1", "5", "10", "20", "30", "40", "50", "100", "200", "300", "500"};
    String nongdu7[] = {"", "0.1", "0.5", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    String nongdu8[] = {"", "0.1", "0.5", "1", "2", "3", "4", "5", "10", "20"};
    String nongdu9[] = {"", "1", "5", "10", "20", "30", "40", "50", "100"};
    String nongdu10[] = {"", "0.01", "0.02", "0.03", "0.04", "0.05", "0.06", "0.1", "1.0"};
    String nongdu11[] = {"", "1", "2", "3", "4", "5", "10", "15", "20"};
    String nongdu12[] = {"", "0.005", "0.01", "0.02", "0.03", "0.04", "0.05", "0.1", "0.2", "0.3"};
    String nongdu13[] = {"", "0.01", "0.02", "0.03", "0.04", "0.05", "0.06", "0.07", "0.08", "0.09", "0.1", "0.2", "0.3","0.4", "0.5", "1.0","2.0","3.0", "4.0", "5.0"};
    String nongdu14[] = {"", "0.005", "0.01", "0.02", "0.03", "0.04", "0.05", "0.1", "0.2"};
    String nongdu15[] = {"", "0.1", "0.2", "0.3", "0.4", "0.5", "1.0", "2.0", "3.0", "4.0", "5.0", "10", "20", "30", "40", "50", "100"};
    String nongdu16[] = {"", "0.1", "0.2", "0.3", "0.4", "0.5", "1.0", "2.0", "3.0", "4.0", "5.0", "10", "20", "30", "40", "50", "100"};
    String nongdu17[] = {"", "0.01", "0.02", "0.03", "0.04", "0.05", "0.1", "0.2", "0.3", "0.4", "0.5", "1.0", "2.0", "3.0"};
    String nongdu18[] = {"", "0.01", "0.02", "0.03", "0.04", "0.05", "0.1", "0.2", "0.3", "0.4", "0.5", "1.0", "2.0", "3.0"};
    String nongdu19[] = {"", "0.1", "0.15", "0.2", "0.25", "0.3", "0.4", "0.5"};
    String nongdu20[] = {"", "0.1", "0.15", "0.2", "0.25", "0.3", "0.4", "0.5"};
    String nongdu21[] = {"", "50", "55", "60"};
    String nongdu22[] = {"", "0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "10", "13", "14", "15", "20", "30", "33", "34", "35", "35.5", "36"};
    /**
     * For code 131 each entry ends in the three characters "ppt", which getresult1 cuts off before
     * parsing, so any entry added here must keep that suffix.
     */
    String nongdu23[] = {"", "45ppt", "44ppt", "43ppt", "42ppt", "41ppt", "40ppt", "39ppt", "38ppt", "37ppt", "36ppt", "35ppt", "34ppt", "33ppt", "32ppt", "31ppt", "30ppt", "25ppt", "20ppt", "15ppt", "14ppt", "13ppt"};
    String nongdu24[] = {"", "38ppt", "37ppt", "36ppt", "35ppt", "34ppt", "33ppt", "32ppt", "31ppt", "30ppt", "25ppt", "20ppt", "15ppt", "14ppt", "13ppt"};
    /**
     * Entries for code 140 are plain numbers passed to the two-factor getresult, which multiplies
     * each by both of its factors.
     */
    String nongdu25[] = {"", "0.001", "0.002", "0.003", "0.004", "0.005", "0.009", "0.010", "0.015", "0.022", "0.023", "0.024", "0.025", "0.026", "0.0264", "0.027"};
    String nongdu26[] = {"", "1.030", "1.029", "1.028", "1.027", "1.026", "1.025", "1.024", "1.023", "1.022", "1.021", "1.020", "1.019", "1.018", "1.012", "1.010","1.009"};
    String nongdu27[] = {"", "1.030", "1.029", "1.028", "1.027", "1.026", "1.025", "1.024", "1.023", "1.022", "1.021", "1.020", "1.019", "1.018", "1.012", "1.010","1.009"};

    /**
     * Calls initview and then setlistener, so listeners are attached only after all views and
     * arrays exist. Spinner1's adapter is set last, and the initial selection reported for it
     * fills spinner2 through the listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature( Window.FEATURE_NO_TITLE );// 去掉标题栏
        setContentView(R.layout.activity_water);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        // Binds views and fills every prompt and item string. Must run before setlistener, which
        // attaches listeners to the views bound here.
        initview();
        setlistener();
        SpinnerAdapter1 adapter = new SpinnerAdapter1(this, R.layout.spinner_checked_text, name);
        this.spinner1.setAdapter(adapter);
    }

    /**
     * Binds the views, puts a 15-dip hint into the amount field, and fills the `name` arrays and
     * the index-0 prompts of the `nongdu` arrays from string resources.
     */
    public void initview() {
        scrollview= (ScrollView) findViewById(R.id.scrollview);
        TextView textView = (TextView) findViewById(R.id.TitleText);
        textView.setText(getString(R.string.water));
        this.spinner1 = (Spinner) findViewById(R.id.spinner1);
        this.spinner2 = (Spinner) findViewById(R.id.spinner2);
        this.editText1=(EditText)findViewById(R.id.edittext1);
        // The hint is wrapped in a span because setHint has no size setting of its own. The `true`
        // argument makes 15 a dip value rather than pixels.
        SpannableString ss =new SpannableString(getResources().getString(R.string.vsize1));
        //新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15,true);
        //附加属性到文本
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置hint
        editText1.setHint(new SpannedString(ss));
        this.result=(TextView)findViewById(R.id.edittext3);
        this.tips=(TextView)findViewById(R.id.edittext4);
        this.spinner3=(Spinner)findViewById(R.id.spinner3);
        this.spinner4=(Spinner)findViewById(R.id.spinner4);
       nongduiv=(ImageView)findViewById(R.id.upordowniv);
        name[0] = getString(R.string.name10);
        name[1] = getString(R.string.name11);
        name[2] = getString(R.string.name12);
        name[3] = getString( R.string.name13);
        name[4] = getString( R.string.name14);
        name[5] = getString( R.string.name15);
        name[6] = getString( R.string.name16);
        name[7] = getString( R.string.name17);
        name[8] = getString( R.string.name18);
        name[9] = getString( R.string.name19);
        name[10] = getString( R.string.name110);
        name[11] = getString( R.string.name111);
        name[12] = getString( R.string.name112);
        name[13] = getString( R.string.name113);
        name[14] = getString( R.string.name114);

        // Every spinner2 list starts with the same prompt. Its id is 0, which the formulas treat
        // the same as no choice made.
        name1[0] = getString(R.string.addobject);
        name1[1] = getString(R.string.name211);
        name1[2] = getString( R.string.name212);
        name1[3] = getString( R.string.name213);
        name2[0] = getString(R.string.addobject);
        name2[1] = getString( R.string.name221);
        name2[2] = getString( R.string.name222);
        name2[3] = getString( R.string.name223);
        name3[0] = getString(R.string.addobject);
        name3[1] = getString( R.string.name231);
        name4[0] = getString(R.string.addobject);
        name4[1] = getString( R.string.name241);
        name5[0] = getString(R.string.addobject);
        name5[1] = getString( R.string.name251);
        name6[0] = getString(R.string.addobject);
        name6[1] = getString( R.string.name261);
        name7[0] = getString(R.string.addobject);
        name7[1] = getString( R.string.name271);
        name8[0] = getString(R.string.addobject);
        name8[1] = getString( R.string.name281);
        name9[0] = getString(R.string.addobject);
        name9[1] = getString( R.string.name291);
        name9[2] = getString( R.string.name292);
        name10[0] = getString(R.string.addobject);
        name10[1] = getString( R.string.name2100);
        name10[2] = getString( R.string.name2101);
        name10[3] = getString( R.string.name2102);
        name10[4] = getString( R.string.name2103);
        name11[0] = getString(R.string.addobject);
        name11[1] = getString( R.string.name2111);
        name11[2] = getString( R.string.name2112);
        name11[3] = getString( R.string.name2113);
        name12[0] = getString(R.string.addobject);
        name12[1] = getString( R.string.name2121);
        name13[0] = getString(R.string.addobject);
        name13[1] = getString( R.string.name2131);
        name13[2] = getString( R.string.name2132);
        name14[0] = getString(R.string.addobject);
        name14[1] = getString( R.string.name2131);
        name14[2] = getString( R.string.name2132);

        // Replaces the empty placeholder at index 0 with a prompt. Because ArrayAdapter uses the
        // position as the item id, `getSelectedItemId() == 0` in the formulas rejects this entry
        // and Float.parseFloat never sees it.
        nongdu1[0]=getString(R.string.choosenongdu);
        nongdu2[0]=getString(R.string.choosenongdu);
        nongdu3[0]=getString(R.string.choosenongdu);
        nongdu4[0]=getString(R.string.choosenongdu);
        nongdu5[0]=getString(R.string.choosenongdu);
        nongdu6[0]=getString(R.string.choosenongdu);
        nongdu7[0]=getString(R.string.choosenongdu);
        nongdu8[0]=getString(R.string.choosenongdu);
        nongdu9[0]=getString(R.string.choosenongdu);
        nongdu10[0]=getString(R.string.choosenongdu);
        nongdu11[0]=getString(R.string.choosenongdu);
        nongdu12[0]=getString(R.string.choosenongdu);
        nongdu13[0]=getString(R.string.choosenongdu);
        nongdu14[0]=getString(R.string.choosenongdu);
        nongdu15[0]=getString(R.string.choosenongdu);
        nongdu16[0]=getString(R.string.choosenongdu);
        nongdu17[0]=getString(R.string.choosenongdu);
        nongdu18[0]=getString(R.string.choosenongdu);
        nongdu19[0]=getString(R.string.choosenongdu);
        nongdu20[0]=getString(R.string.choosenongdu);
        nongdu21[0]=getString(R.string.choosenongdu);
        // Codes 130, 131, 140 and 141 use their own prompt strings. Lists 26 and 27 reuse the
        // prompts of 23 and 24 because they fill the same pair of spinners.
        nongdu22[0]=getString(R.string.choosenongdu1);
        nongdu23[0]=getString(R.string.choosenongdu2);
        nongdu24[0]=getString(R.string.choosenongdu3);
        nongdu25[0]=getString(R.string.choosenongdu4);
        nongdu26[0]=getString(R.string.choosenongdu2);
        nongdu27[0]=getString(R.string.choosenongdu3);
    }

    /**
     * Handles clicks by view id. Hoem closes the screen, and start runs the formula chosen by
     * `choose`. Any other id does nothing.
     */
    public void doclick(View v) {
        switch (v.getId()) {
            case R.id.Hoem:
                this.finish();
                break;
            case R.id.start:
                // Most codes scale the amount by a single factor. Codes 130 and 140 give a
                // low-to-high range, and codes 131 and 141 compare the two selected values. A code
                // with no case, such as the -1 from the prompt in spinner2, leaves the result
                // unchanged.
                switch (choose) {
                    case 0:
                        getresult(0.003675f);
                        break;
                    case 10:
                        getresult(0.003675f);
                        break;
                    case 11:
                        getresult(0.002775f);
                        break;
                    case 12:
                        getresult(0.00185f);
                        break;
                    case 20:
                        getresult(0.0085f);
                        break;
                    case 21:
                        getresult(0.004083333f);
                        break;
                    case 22:
                        getresult(0.01025f);
                        break;
                    case 30:
                        getresult(0.003034091f);
                        break;
                    case 40:
                        getresult(0.03f);
                        break;
                    case 50:
                        getresult(0.001907693f);
                        break;
                    case 60:
                        getresult(0.001307086f);
                        break;
                    case 70:
                        getresult(0.0014875f);
                        break;
                    case 80:
                        getresult(0.002210526f);
                        break;
                    case 90:
                        getresult(0.5555f);
                        break;
                    case 91:
                        getresult(0.002231577f);
                        break;
                    case 100:
                        getresult(0.003f);
                        break;
                    case 101:
                        getresult(0.0075f);
                        break;
                    case 102:
                        getresult(0.003933333f);
                        break;
                    case 103:
                        getresult(0.001683333f);
                        break;
                    case 110:
                        getresult(0.002513387f);
                        break;
                    case 111:
                        getresult(0.003932284f);
                        break;
                    case 112:
                        getresult(0.003143307f);
                        break;
                    case 120:
                        getresult(0.001f);
                        break;
                    case 130:
                        // The two factors give the ends of a range. With an amount of 1 and a
                        // selection of 10, the result reads "10.5-11".
                        getresult(1.05f,1.1f);
                        break;
                    case 131:
                        // Uses the pair of "ppt" lists, so both spinner3 and spinner4 must be set.
                        getresult1();
                        break;
                    case 140:
                        getresult(1392.0454f,1458.3334f);
                        break;
                    case 141:
                        // Uses the pair of decimal lists from nongdu26 and nongdu27, so both
                        // spinner3 and spinner4 must be set.
                        getresult2();
                        break;
                }
                break;
        }
    }

    /**
     * Combines the amount with the two values chosen in spinner3 and spinner4 and shows how much
     * to remove or add. The toast appears instead if the amount is not a number or either spinner
     * is still on its prompt.
     */
    private void getresult2() {
        if (!isAmountValid() || this.spinner3.getSelectedItemId() == 0
                || this.spinner4.getSelectedItemId() == 0){
            ToastUtils.showToastLong(this, getResources().getString(R.string.waterresult));
        }else{
            // The entries in these lists are plain decimals, so they parse without trimming,
            // unlike the lists used by getresult1.
            float timeslong1=Float.parseFloat(this.spinner3.getSelectedItem().toString());
            float timeslong2 = Float.parseFloat(this.spinner4.getSelectedItem().toString());
            // Gives amount × (t1 − t2) / (t1 − 1). For an amount of 100, t1 1.025 and t2 1.020,
            // this is 100 × 0.005 / 0.025 = 20. Float rounding is hidden by the "#.###" format.
            float result = Float.parseFloat(this.editText1.getText().toString()) * (timeslong1 - timeslong2)/(timeslong1-1f);
            // A result of zero or more is shown with the "delectwater" text. A negative result is
            // shown by its absolute value with the "addwater" text.
            if (result>=0){
                DecimalFormat df = new DecimalFormat( "#.###");
                this.result.setText(getString(R.string.delectwater)+df.format(result)+getString(R.string.gongsheng));
            }else{
                DecimalFormat df = new DecimalFormat( "#.###");
                this.result.setText(getString(R.string.addwater)+df.format(Math.abs(result))+getString(R.string.gongsheng));
            }
            this.tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same check and output as getresult2, but the spinner values are "ppt" strings and the result
     * is divided by t1 rather than t1 − 1.
     */
    private void getresult1() {
        if (!isAmountValid() || this.spinner3.getSelectedItemId() == 0
                || this.spinner4.getSelectedItemId() == 0)
        {
            ToastUtils.showToastLong( this, getResources().getString(R.string.waterresult));
        }else{
            // Drops the last three characters, "ppt", so "45ppt" parses as 45. A shorter entry
            // would make substring throw.
            float timeslong1=Float.parseFloat(this.spinner3.getSelectedItem().toString().substring(0,this.spinner3.getSelectedItem().toString().length()-3));
            float timeslong2 = Float.parseFloat(this.spinner4.getSelectedItem().toString().substring(0,this.spinner4.getSelectedItem().toString().length()-3));
            // Gives amount × (t1 − t2) / t1. For an amount of 100, t1 40 and t2 30, this is 100 ×
            // 10 / 40 = 25, shown with the "delectwater" text.
            float result = Float.parseFloat(this.editText1.getText().toString()) * (timeslong1 - timeslong2)/(timeslong1);
            // Unlike getresult2, a result of exactly zero falls in this branch and is shown with
            // the "addwater" text.
            if (result<=0){
                DecimalFormat df = new DecimalFormat( "#.###");
                this.result.setText(getString(R.string.addwater)+df.format(Math.abs(result))+getString(R.string.gongsheng));
            }else{
                DecimalFormat df = new DecimalFormat( "#.###");
                this.result.setText(getString(R.string.delectwater)+df.format(result)+getString(R.string.gongsheng));
            }
            this.tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives a range rather than a single value. Only spinner3 is checked, because spinner4 is
     * hidden for the codes that call this.
     */
    private void getresult(float a, float b) {
        if (!isAmountValid() || this.spinner3.getSelectedItemId() == 0)
        {
            ToastUtils.showToastLong( this, getResources().getString(R.string.waterresult));
        }else{
            // Both ends use the same amount × selection product, so result1 ≤ result2 only while a
            // ≤ b and the product is not negative.
            float result1 = Float.parseFloat(this.editText1.getText().toString()) * Float.parseFloat(this.spinner3.getSelectedItem().toString())* a;
            float result2 = Float.parseFloat(this.editText1.getText().toString()) * Float.parseFloat(this.spinner3.getSelectedItem().toString())* b;
            DecimalFormat df = new DecimalFormat( "#.###");
            // The two ends are joined with "-". Each is formatted with "#.###", which drops
            // trailing zeros, so 11.0 shows as "11".
            this.result.setText(df.format(result1)+"-"+df.format(result2));
            this.tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single-factor formula used by most codes: amount × selected value × a. For example, 10 × 20
     * × 0.001 = 0.2 for code 120.
     */
    public void getresult(float a){
        if (!isAmountValid() || this.spinner3.getSelectedItemId() == 0)
        {
            ToastUtils.showToastLong( this, getResources().getString(R.string.waterresult));
        }else{
            // The amount is parsed again here after isAmountValid has already confirmed that it
            // parses.
            float result = Float.parseFloat(this.editText1.getText().toString()) * Float.parseFloat(this.spinner3.getSelectedItem().toString())* a;
            DecimalFormat df = new DecimalFormat( "#.###");
            this.result.setText(df.format(result));
            // Tips stay hidden until a result has been shown, and every listener in setlistener
            // hides them again.
            this.tips.setVisibility(View.VISIBLE);
        }

    }

    /**
     * True when the entered amount is a number that Float.parseFloat accepts. An empty field is
     * not.
     */
    private boolean isAmountValid() {
        try {
            Float.parseFloat(this.editText1.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Wires the chain spinner1 → spinner2 → spinner3/spinner4. Each step rebuilds the adapter of
     * the next spinner and clears any shown result.
     */
    private void setlistener() {
        // Returning false lets the ScrollView still handle the touch and scroll, while the
        // keyboard is hidden on any touch inside it.
        scrollview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                BaseMethods.hiddlenKeyboard(WaterActivity.this, editText1);
                return false;
            }
        });
        this.spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tips.setVisibility(View.INVISIBLE);
                result.setText("");
                // Spinner1 sets the tens of the code, e.g. position 3 → 30. Spinner2 adds to it in
                // its own listener.
                choose1=position*10;

                SpinnerAdapter1 adapter=null;
                switch (position) {
                    // Position 0 is the category prompt, so spinner2 gets a single prompt item and
                    // its selection produces code -1, which has no formula.
                    case 0:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text,
                                new String[]{getResources().getString(R.string.addobject)});
                        break;
                    case 1:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name1);
                        break;
                    case 2:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name2);
                        break;
                    case 3:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name3);
                        break;
                    case 4:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name4);
                        break;
                    case 5:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name5);
                        break;
                    case 6:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name6);
                        break;
                    case 7:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name7);
                        break;
                    case 8:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name8);
                        break;
                    case 9:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name9);
                        break;
                    case 10:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name10);
                        break;
                    case 11:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name11);
                        break;
                    case 12:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name12);
                        break;
                    case 13:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name13);
                        break;
                    case 14:
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, name14);
                        break;
                }
                // Setting a new adapter makes spinner2 report a selection again, which runs its
                // listener and refreshes spinner3.
                spinner2.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner2's position 0 is the prompt, hence the −1. Spinner1 at 3 and spinner2 at
                // 1 gives 30 + 1 − 1 = 30, and spinner2 at 0 gives 29, which falls to the default
                // case.
                choose =choose1+position-1;
                tips.setVisibility(View.INVISIBLE);
                result.setText("");
                // Reset to the up image first, so only the cases that set `nongdudown` keep the
                // down image.
                nongduiv.setBackgroundResource(R.drawable.nongduup);
                SpinnerAdapter1 adapter=null;
                SpinnerAdapter1 adapter1=null;
                // Each case picks the value list for spinner3, decides whether spinner4 is shown,
                // and sets the tip text. Only codes 131 and 141 show spinner4 and give it a list.
                switch (choose){
                    case 0:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, new String[]{getResources().getString(R.string.name10)});
                        tips.setText(getString(R.string.baohetips)+"745");
                        break;
                    case 10:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu1);
                        tips.setText(getString(R.string.baohetips) +"745");
                        break;
                    case 11:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu2);
                        tips.setText(getString(R.string.baohetips) +"745");
                        break;
                    case 12:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu3);
                        tips.setText(getString(R.string.baohetips) +1.85);
                        break;
                    case 20:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu4);
                        tips.setText(getString(R.string.baohetips)+"542");
                        break;
                    case 21:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu5);
                        tips.setText(getString(R.string.baohetips)+"542");
                        break;
                    case 22:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu6);
                        tips.setText( getString(R.string.baohetips)+"255");
                        break;
                    case 30:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu7);
                        tips.setText( getString(R.string.baohetips) +"538");
                        break;
                    case 40:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu8);
                        tips.setText(getString(R.string.baohetips) +"78");
                        break;
                    case 50:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu9);
                        tips.setText( getString(R.string.baohetips)+"344");
                        break;
                    case 60:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu10);
                        tips.setText(getString(R.string.baohetips) +"1280(6°C)");
                        break;
                    case 70:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu11);
                        tips.setText( getString(R.string.baohetips) +"535(0°C)");
                        break;
                    case 80:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu12);
                        tips.setText(getString(R.string.baohetips)+"41.3");
                        break;
                    case 90:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu13);
                        tips.setText(getString(R.string.baohetips) + getString( R.string.baohetips1));
                        nongduiv.setBackgroundResource(R.drawable.nongdudown);
                        break;
                    case 91:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu14);
                        tips.setText( getString(R.string.baohetips)+"900");
                        break;
                    case 100:
                        spinner4.setVisibility(View.GONE);
                       adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu15);
                        tips.setText(getString(R.string.baohetips) + getString(R.string.baohetips2));
                        nongduiv.setBackgroundResource(R.drawable.nongdudown);
                        break;
                    case 101:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu16);
                        tips.setText(getString(R.string.baohetips) + getString(R.string.baohetips2));
                        nongduiv.setBackgroundResource(R.drawable.nongdudown);
                        break;
                    case 102:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu17);
                        tips.setText(getString(R.string.baohetips)+"2660");
                        break;
                    case 103:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu18);
                        tips.setText(getString(R.string.baohetips)+"357");
                        break;
                    case 110:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu19);
                        tips.setText( getString(R.string.baohetips)+"316(0°C)");
                        break;
                    case 111:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu20);
                        tips.setText(getString(R.string.baohetips) +"316(0°C)");
                        break;
                    case 112:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu20);
                        tips.setText( getString(R.string.baohetips)+"72");
                        break;
                    case 120:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu21);
                        tips.setText(getString(R.string.baohetips)+getString(R.string.baohetips3));
                        break;
                    case 130:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu22);
                        tips.setText( getString(R.string.baohetips)+"359(25°C)");
                        break;
                    // The "ppt" pair: spinner3 gets nongdu23 and spinner4 gets nongdu24, as read
                    // by getresult1.
                    case 131:
                        spinner4.setVisibility(View.VISIBLE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu23);
                        adapter1 = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu24);
                        tips.setText(getString(R.string.baohetips)+getString(R.string.baohetips4));
                        break;
                    case 140:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu25);
                        tips.setText(getString(R.string.baohetips)+"359(25°C)");
                        break;
                    // The decimal pair: spinner3 gets nongdu26 and spinner4 gets nongdu27, as read
                    // by getresult2.
                    case 141:
                        spinner4.setVisibility(View.VISIBLE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu26);
                        adapter1 = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, nongdu27);
                        tips.setText(getString(R.string.baohetips)+getString(R.string.baohetips4));
                        break;
                    // Codes with no list, such as 29 or -1 from a spinner2 prompt, get a
                    // single-item spinner3 whose id 0 makes every formula show the toast. The tip
                    // text is left as it was.
                    default:
                        spinner4.setVisibility(View.GONE);
                        adapter = new SpinnerAdapter1(WaterActivity.this, R.layout.spinner_checked_text, new String[]{getResources().getString(R.string.name10)});
                        break;
                }
                spinner3.setAdapter(adapter);
                // `adapter1` is still null unless the code is 131 or 141. In that case spinner4 is
                // hidden.
                spinner4.setAdapter(adapter1);
                editText1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Clearing on each edit keeps an old result from showing next to a changed
                        // amount. Tips are not hidden here.
                        result.setText("");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A new value choice clears the result but leaves the tips as they are.
        spinner3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                result.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same as spinner3: a new second value clears the result shown for the old pair.
        spinner4.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                result.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Adapter for every spinner on this screen. The closed spinner uses ArrayAdapter's default
     * view for `resource`, while dropdown rows use a custom layout with a divider.
     */
    class SpinnerAdapter1 extends ArrayAdapter<String> {
        Context context;
        int resource;
        /**
         * The same array given to super, kept so getDropDownView can read an entry by position and
         * compare the position with the last index.
         */
        String gradeList[] = null;

        @SuppressLint("NewApi")
        public SpinnerAdapter1(Context context, int resource,
                               String[] objects) {
            super(context, resource, objects);
            this.context = context;
            this.resource = resource;
            this.gradeList = objects;
        }

        /**
         * Inflates a new row on each call without reusing `convertView`, sets the entry's text,
         * and hides the divider on the last row.
         */
        @Override
        @SuppressLint("NewApi")
        public View getDropDownView(final int position, View convertView,
                                    ViewGroup parent) {
            View view = View.inflate(getContext(), com.fendeno.R.layout.calculator_choose_itme, null);
            TextView textView = (TextView) view.findViewById(com.fendeno.R.id.name);
            View divider = view.findViewById(R.id.line);//分割线
            textView.setText(gradeList[position]);
            // "#00272835" has alpha 00, so the last row's divider is drawn fully transparent and
            // no line shows under the final entry.
            if (position == gradeList.length - 1) {
                divider.setBackgroundColor(Color.parseColor("#00272835"));
            }
            // The check is on `parent` being a Spinner, so only a parent that is not a Spinner
            // gets the top and bottom padding from DporXp.Dp2Px with 2.0f.
            if (!(parent instanceof android.widget.Spinner)) {
                parent.setPadding(0, DporXp.Dp2Px(context, 2.0f), 0,
                        DporXp.Dp2Px(context, 2.0f));
            }
            return view;
        }
    }

    /**
     * Paired with onPause, so each visit is reported to MobclickAgent as a page under TAG.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * Ends the page and session started in onResume. Both calls must stay matched with their
     * counterparts.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Hides the keyboard for touches that reach the activity without being consumed by a view,
     * then keeps the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaseMethods.hiddlenKeyboard(WaterActivity.this, editText1);
        return super.onTouchEvent(event);
    }

}
