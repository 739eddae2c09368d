/*
 * Lets a user reset a forgotten password, with onClick wiring the back icon, an SMS code request
 * and an email reset link. sendCode and updatePwsPhone validate the phone number in psw_user and
 * call AVUser's SMS reset methods. The second one also needs the code and new password, and on
 * success it clears the stored password entries in the shared "login" preferences. updatePwsEmail
 * first confirms the email exists in _User, then requests a reset email and shows a non-cancelable
 * TipsDialog whose button closes the screen.
 */
package com.fendeno.login;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.RequestPasswordResetCallback;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.fendeno.R;
import com.fendeno.base.BaseActivity;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BaseDialog;
import com.fendeno.utlis.DialogUtils;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;

import java.util.List;

/**
 * 申请新密码
 */

public class PasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView Hoem;
    private TextView TitleText;
    private ImageView Image;

    private EditText psw_user;
    private EditText psw_code;
    private EditText psw_ps;
    private Button psw_bt;
    private Button psw_register;
    private TextView show_pws_txt;

    private LinearLayout pass_linea;

    private BaseDialog exitdialog;
    /**
     * The same "login" preferences file that LoginMainActivity uses; updatePwsPhone resets its pws
     * and firstpws entries.
     */
    private SharedPreferences sp;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_password;
    }

    @Override
    public void initBindingID() {
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        Hoem = (ImageView) findViewById(R.id.Hoem);
        TitleText = (TextView) findViewById(R.id.TitleText);
        Image = (ImageView) findViewById(R.id.Image);
        psw_user = (EditText) findViewById(R.id.psw_user);
        psw_code = (EditText) findViewById(R.id.psw_code);
        psw_ps = (EditText) findViewById(R.id.psw_ps);
        psw_bt = (Button) findViewById(R.id.psw_bt);
        psw_register = (Button) findViewById(R.id.psw_register);

        show_pws_txt = (TextView) findViewById(R.id.show_pws_txt);
        pass_linea = (LinearLayout) findViewById(R.id.pass_linea);
        Hoem.setOnClickListener(this);
        psw_bt.setOnClickListener(this);
        psw_register.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        // Relies on initBindingID having already bound the title bar views.
        Hoem.setVisibility(View.VISIBLE);
        TitleText.setText(getResources().getString(R.string.retrieve_the_password));
        Image.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView() {

    }

    /**
     * 向手机发送重置密码的短信验证码
     */
    private void sendCode() {
        // psw_user serves as the phone field here. Empty input shows phone_no_null, while
        // non-empty input must pass isMobileNumber before any request is sent.
        if (getPws_User().length() > 0 && !getPws_User().equals("")) {
            if (!ToolUtli.isMobileNumber(getPws_User())) {
                showToastShort(showGetString(R.string.phone_no_wrongful));
                return;
            }
            // Shown only once validation passes, and stopped first thing in the callback on both
            // outcomes.
            DialogUtils.startProgressDialog(this, getResources().getString(R.string.send_code));
            AVUser.requestPasswordResetBySmsCodeInBackground(getPws_User(), new RequestMobileCodeCallback() {
                @Override
                public void done(AVException e) {
                    DialogUtils.stopProgressDialog();
                    if (e == null) {
                        showToastShort(showGetString(R.string.code_send_ok));
                    } else {
                        i("" + e.getMessage());
                        // The server's error text is logged and shown to the user as is.
                        showToastShort(e.getMessage() + "");
                    }
                }
            });
        } else {
            showToastShort(showGetString(R.string.phone_no_null));
        }
    }

    /**
     * 用短信验证码和手机号码更新用户密码
     */
    private void updatePwsPhone() {
        // 条件判断开始----------------------------------------------
        if (!ToolUtli.isMobileNumber(getPws_User())) {
            showToastShort(showGetString(R.string.phone_no_wrongful));
            return;
        }
        // After the format check, phone, code and new password must each be non-empty, in that
        // order; the first empty one shows its toast and returns.
        if (getPws_User().length() > 0 && !getPws_User().equals("")) {
            if (getCode().length() > 0 && !getCode().equals("")) {
                // The empty branch means all three fields are present, and execution falls through
                // to the reset request.
                if (getPws_Ps().length() > 0 && !getPws_Ps().equals("")) {
                } else {
                    showToastShort(showGetString(R.string.pws_not_null));
                    return;
                }
            } else {
                showToastShort(showGetString(R.string.code_no_null));
                return;
            }
        } else {
            showToastShort(showGetString(R.string.phone_no_null));
            return;
        }
        // 条件判断结束----------------------------------------------
        DialogUtils.startProgressDialog(this, getResources().getString(R.string.send_update_pws));
        // Only the SMS code and the new trimmed password are sent; the phone number is not part of
        // this call.
        AVUser.resetPasswordBySmsCodeInBackground(getCode(), getPws_Ps(), new UpdatePasswordCallback() {
            @Override
            public void done(AVException e) {
                DialogUtils.stopProgressDialog();
                if (e == null) {
                    // On success the saved password is blanked and firstpws set to false, then the
                    // screen closes; on failure the fields are kept for another try.
                    SharedPreferences.Editor sharedata = sp.edit();
                    sharedata.putString("pws", "");
                    sharedata.putBoolean("firstpws", false);
                    sharedata.commit();
                    finish();
                } else {
                    showToastShort(showGetString(R.string.update_pws_false));
                }
            }
        });
    }

    /**
     * 通过邮箱更改新密码
     */
    private void updatePwsEmail() {
        // 条件判断开始----------------------------------------------
        if (!ToolUtli.isEmail(getPws_User())) {
            // Only the email format is validated here; onClick has already skipped the call for an
            // empty field.
            ToastUtils.showToastSpecial(this, showGetString(R.string.email_format_false), 1000);
            return;
        }
        AVQuery<AVUser> query = new AVQuery<>("_User");
        LogUtils.i("----------updatePwsEmail--------------->账号：" + getPws_User());
        query.whereEqualTo("username", getPws_User());
        // The lookup gates the reset request: a query error or zero matches ends the flow before
        // any email is requested.
        query.findInBackground(new FindCallback<AVUser>() {
            @Override
            public void done(List<AVUser> list, AVException e) {
                if (e == null) {
                    LogUtils.i("-----updatePwsEmail------数据返回的集合-------------->" + list.size());
                    if (list.size() > 0) {
                        // The progress dialog appears only after the account is found, and the
                        // reset callback stops it.
                        DialogUtils.startProgressDialog(PasswordActivity.this, getResources().getString(R.string.send_update_pws_email));
                        AVUser.requestPasswordResetInBackground(getPws_User(), new RequestPasswordResetCallback() {
                            @Override
                            public void done(AVException e) {
                                DialogUtils.stopProgressDialog();
                                if (e == null) {
                                    showToastLong(showGetString(R.string.update_link_send_email));
                                    // After the long toast, the tips dialog stays over the screen
                                    // until its button finishes the activity.
                                    TipsDialog();
                                } else {
                                    e.printStackTrace();
                                    showToastShort("" + e.getMessage());
                                }
                            }
                        });
                    } else {
                        ToastUtils.showToastSpecial(PasswordActivity.this, getResources().getString(R.string.email_resgis_no), 1000);
                    }
                } else {
                    i("" + e.getMessage());
                    showToastShort("" + e.getMessage());
                }
            }
        });
    }

    private String getPws_User() {
        return psw_user.getText().toString().trim();
    }

    private String getPws_Ps() {
        return psw_ps.getText().toString().trim();
    }

    private String getCode() {
        return psw_code.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Hoem:
                finish();
                break;
            case R.id.psw_bt://验短信获取验证码
                sendCode();
                break;
            case R.id.psw_register://通过邮箱更改密码
                // An empty field is ignored here without any toast.
                if (getPws_User().length() > 0 && !getPws_User().equals("")) {
                    updatePwsEmail();
                }
                break;
        }
    }

    /**
     * 重设密码提示
     */
    private void TipsDialog() {
        LogUtils.i("----------exitdialog--------------->提示");
        // onShowDialog receives the dialog's root view and fills the title, message and button of
        // the login_dialog layout.
        exitdialog = new BaseDialog.Builder(this, R.layout.login_dialog, true, new BaseDialog.Builder.OnShowDialogListener() {
            @Override
            public void onShowDialog(View root) {
                Button sure = (Button) root.findViewById(R.id.sure);
                TextView tips = (TextView) root.findViewById(R.id.tips);
                TextView message = (TextView) root.findViewById(R.id.message);
                tips.setText(getResources().getString(R.string.tips));
                message.setText(getResources().getString(R.string.WJMM_ForgetNuberHUD_3));
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishes the whole activity, not only the dialog, returning to the
                        // previous screen.
                        finish();
                    }
                });
            }
        }).create();

        // The window attributes are written back unchanged apart from gravity, which centers the
        // dialog.
        Window window = exitdialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        // With both cancel paths turned off, the sure button is the only way out of the dialog.
        exitdialog.setCanceledOnTouchOutside(false);
        exitdialog.setCancelable(false);
        exitdialog.show();
    }
}
