/*
 * Runs the sign-up screen for email accounts. As the account field is edited, initView checks
 * whether the text looks like an email and, if so, asks the _User table whether that name is
 * taken; the answer is stored in phone_type. registerUser then reads phone_type and the trimmed
 * fields, and calls registerEmail to create the AVUser in the background only when the name is
 * free, the password is non-empty and the text is an email. A successful sign-up opens a dialog
 * that back and outside touches cannot cancel; its sure button closes the screen. Other buttons
 * send an SMS code for the typed text and open the agreement page.
 */
package com.fendeno.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.RequestEmailVerifyCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.SignUpCallback;
import com.fendeno.R;
import com.fendeno.base.BaseActivity;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BaseDialog;
import com.fendeno.utlis.DialogUtils;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.ToolUtli;

import java.util.List;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText user, pw, code_ed, phone_ed;
    private Button code_bt, register;
    /**
     * Holds the success dialog built by TipsDialog.
     */
    private BaseDialog exitdialog;
    private TextView register_serice, phone_state;
    private ImageView Hoem, Image;
    private TextView TitleText;
    private LinearLayout register_linea;
    /**
     * mUser and mPws are filled from the trimmed fields in registerUser and read later by the
     * background sign-up in registerEmail; the SMS button also overwrites mUser.
     */
    private String mUser = "", mPws = "", mCode = "";
    /**
     * Result of the latest accepted UserQuery answer: 0 means unknown or the lookup failed, 1
     * means the name is free, and 2 means it is taken. registerUser goes on only with 1.
     */
    private int phone_type = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        // Every edit that leaves the text shaped like an email sends another UserQuery. Only an
        // answer for the field's current text decides phone_type.
        user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so surrounding spaces neither block the email check nor
                // reach the lookup. An empty field sends nothing and leaves phone_type as it was.
                String phone = editable.toString().trim();
                if (phone.length() <= 0) {
                    return;
                }
                // The only call shown passes type 1. register_linea is hidden as soon as the text
                // looks like an email, before any answer arrives, and nothing here shows it again.
                if (ToolUtli.isEmail(phone)) {
                    UserQuery(phone, 1);
                    register_linea.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void initValue() {

        // Shows Hoem, which finishes the screen through onClick, and hides Image; the title comes
        // from register_text.
        Hoem.setVisibility(View.VISIBLE);
        TitleText.setText(getResources().getString(R.string.register_text));
        Image.setVisibility(View.INVISIBLE);

    }

    @Override
    public void initBindingID() {
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        // phone_type is reset to 0 whenever the views are bound, so registration is refused until
        // a lookup has answered.
        phone_type = 0;
        Hoem = findViewById(R.id.Hoem);
        TitleText = findViewById(R.id.TitleText);
        Image = findViewById(R.id.Image);
        user = findViewById(R.id.user);
        pw = findViewById(R.id.pw);
        register_serice = findViewById(R.id.register_serice);
        code_ed = findViewById(R.id.code_ed);
        code_bt = findViewById(R.id.code_bt);
        register = findViewById(R.id.register);
        phone_state = findViewById(R.id.phone_state);
        register_linea = findViewById(R.id.register_linea);

        // A single onClick dispatches all four clickable views by id.
        Hoem.setOnClickListener(this);
        code_bt.setOnClickListener(this);
        register.setOnClickListener(this);
        register_serice.setOnClickListener(this);

    }

    /**
     * 注册
     */
    private void registerUser() {
        // The name needs at least one character after trimming; otherwise the message appears both
        // as a toast and in phone_state.
        if (getUser_2().length() > 0 && !getUser_2().equals("")) {
            mUser = getUser_2();
        } else {
            phone_state.setVisibility(View.VISIBLE);
            showToastShort(getResources().getString(R.string.user_not_null));
            phone_state.setText(showGetString(R.string.user_not_null));
            return;
        }

        // Availability is checked before the password, so with an unchecked or taken name the
        // password field is never read.
        if (phone_type == 0) {
            phone_state.setVisibility(View.VISIBLE);
            phone_state.setText(showGetString(R.string.user_psw_network_or_reinput));
            return;
        } else if (phone_type == 2) {
            phone_state.setVisibility(View.VISIBLE);
            phone_state.setText(showGetString(R.string.user_already_existed));
            return;
        }

        // phone_state is cleared only once the name is known to be free.
        phone_state.setVisibility(View.GONE);

        // An empty password stops with a toast only; phone_state stays hidden.
        if (getPw().length() > 0 && !getPw().equals("")) {
            mPws = getPw();
        }else{

            showToastShort(getResources().getString(R.string.pws_not_null));
            return;
        }

            // 邮箱注册
            if (ToolUtli.isEmail(mUser)) {

                registerEmail();
            } else {

                phone_state.setVisibility(View.VISIBLE);
                phone_state.setText(showGetString(R.string.email_format_false));
                showToastShort(getResources().getString(R.string.email_format_false));
            }

        }


        /**
         * 使用邮箱注册
         */
        private void registerEmail () {

            // The progress dialog opened here is closed first thing in the callback, on success or
            // failure. The same typed address is stored as both username and email.
            DialogUtils.startProgressDialog(this, getResources().getString(R.string.registration_email));
            AVUser user = new AVUser();
            user.setUsername(mUser);
            user.setPassword(mPws);
            user.setEmail(mUser);
            user.signUpInBackground(new SignUpCallback() {
                @Override
                public void done(AVException e) {
                    DialogUtils.stopProgressDialog();
                    // On success TipsDialog takes over and ends the screen. On failure only a
                    // generic toast appears and the screen stays open for another try.
                    if (e == null) {
                        i("注册成功");
                        showToastShort(showGetString(R.string.register_ok_normal_landing));
                        TipsDialog();
                    } else {
                        showToastShort(showGetString(R.string.many_reasons_fail));
                    }
                }
            });
        }

        /**
         * 查询 email_Phone 的用户的号码是否已被使用
         * @param email_Phone 输入的email是否存在
         * @param type        0 手机号码参数  1 邮箱参数
         */
        private void UserQuery ( final String email_Phone, final int type){
            // Matches rows on username, and only the first row decides. With type 0 a row counts
            // as taken when its mobilePhoneVerified flag is true; with type 1 it counts as taken
            // when its email equals the queried text. No row means free.
            AVQuery<AVUser> query = new AVQuery<AVUser>("_User");
            query.whereEqualTo("username", email_Phone);
            query.findInBackground(new FindCallback<AVUser>() {
                @Override
                public void done(List<AVUser> list, AVException e) {
                    if (!email_Phone.equals(getUser_2())) {
                        return;
                    }
                    if (e == null) {
                        if (list.size() > 0) {
                            boolean phone_verfy = (Boolean) list.get(0).get("mobilePhoneVerified");
                            String email_check = (String) list.get(0).get("email");
                            if (type == 0) {
                                if (phone_verfy) {
                                    phone_type = 2;
                                    phone_state.setVisibility(View.VISIBLE);
                                    phone_state.setText(showGetString(R.string.user_already_existed));

                                } else {
                                    phone_state.setVisibility(View.GONE);
                                    phone_type = 1;
                                }
                            } else {

                                // Compared with the value that was queried.
                                if (email_check.equals(email_Phone)) {
                                    // registerEmail stores the same address as username and email,
                                    // so an account created on this screen lands in this branch.
                                    phone_type = 2;
                                    phone_state.setVisibility(View.VISIBLE);
                                    phone_state.setText(showGetString(R.string.email_register_ok));
                                } else {
                                    phone_state.setVisibility(View.GONE);
                                    phone_type = 1;
                                }
                            }
                        } else {
                            phone_state.setVisibility(View.GONE);
                            phone_type = 1;
                        }
                    } else {
                        // On error phone_type returns to 0, so no earlier lookup decides.
                        phone_type = 0;
                        // The error is only logged; phone_state keeps whatever it last showed.
                        i(e.getMessage());


                    }
                }
            });
        }

        /**
         * 前端校验邮箱是否合法
         *
         * @return
         */
        private boolean isRegisterEmail () {
            // Format is checked before emptiness, and true is returned only when both checks pass.
            if (!ToolUtli.isEmail(getUser_2())) {
                showToastShort(showGetString(R.string.email_format_false));
                return false;
            }

            if (getUser_2().length() != 0 && !getUser_2().equals("")) {

            } else {
                showToastShort(showGetString(R.string.email_is_null));
                return false;
            }

            return true;
        }


        /**
         * 使用邮箱注册 邮箱是否存在，重发验证《待定》
         *
         * @param email_register
         */
        public void verificationEmail (String email_register){
            // Asks the backend to send the verification mail to the given address. The callback
            // stops the shared progress dialog, which this method does not start. On success it
            // finishes the screen; on failure it shows the raw exception message.
            AVUser.requestEmailVerfiyInBackground(email_register, new RequestEmailVerifyCallback() {
                @Override
                public void done(AVException e) {
                    DialogUtils.stopProgressDialog();
                    if (e == null) {
                        showToastShort(showGetString(R.string.email_register_ok_into_verification));
                        finish();
                    } else {
                        showToastShort("" + e.getMessage());
                    }
                }
            });
        }


        @Override
        public void onClick (View v){
        switch (v.getId()){
        case R.id.Hoem:
            finish();
            break;
        case R.id.code_bt:
                    /*发送短信验证码*/
            if (getUser_2().length() <= 0 || getUser_2().equals("")) {
                showToastShort(getResources().getString(R.string.user_not_null));
                return;
            }

            mUser = getUser_2();
            AVOSCloud.requestSMSCodeInBackground(mUser, new RequestMobileCodeCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        showToastShort(getResources().getString(R.string.send_code_ok));
                    } else {
                        i(e.getMessage());
                        showToastShort(getResources().getString(R.string.send_code_failed));
                    }

                }
            });

            break;
        case R.id.register:
            registerUser();
            break;
        case R.id.register_serice:
                    /*注册协议*/
            Intent i = new Intent();
            i.setClass(RegisterActivity.this, AgreementActivity.class);
            startActivity(i);
            break;

        }

        }

        /**
         * Both getters trim, so UserQuery's staleness check and registerUser compare the same
         * trimmed text the watcher queried.
         */
        private String getUser_2 () {
        return user.getText().toString().trim();
        }


        private String getPw () {
        return pw.getText().toString().trim();
        }

        private void TipsDialog () {
            // A new dialog is built on each successful sign-up. Cancelling by back and by outside
            // touch is turned off below, so sure, which finishes this screen, is the exit set up
            // here; the window is centred before show.
            exitdialog = new BaseDialog.Builder(this, R.layout.login_dialog, true,
                new BaseDialog.Builder.OnShowDialogListener() {
                @Override
                public void onShowDialog(View view) {
                    Button sure = (Button) view.findViewById(R.id.sure);
                    TextView tips = (TextView) view.findViewById(R.id.tips);
                    TextView message = view.findViewById(R.id.message);

                    tips.setText(getResources().getString(R.string.tips));
                    message.setText(getResources().getString(R.string.CZ_ResgisHUD_5));

                    sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
                });
                }
                }).create();
                Window window = exitdialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                window.setAttributes(params);
                exitdialog.setCanceledOnTouchOutside(false);
                exitdialog.setCancelable(false);
                exitdialog.show();
            }
}
