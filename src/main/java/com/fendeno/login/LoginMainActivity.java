/*
 * Handles email sign-in, plus links to registration, password recovery, the terms page and a trial
 * mode. A login click validates the fields, then UserQuery looks the account up in the _User
 * class: a verified email leads to login_user, and an unverified one triggers a new verification
 * email. login_user signs in with AVUser, then records the device in UserLoginDevice, updating the
 * first matching record or creating one. Only after that save does it write the session to the
 * "login" SharedPreferences and open FendenoMainActivity. mUser and mPws carry the validated input
 * across these asynchronous callbacks.
 */
package com.fendeno.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestEmailVerifyCallback;
import com.avos.avoscloud.SaveCallback;
import com.fendeno.R;
import com.fendeno.FendenoMainActivity;
import com.fendeno.base.BaseActivity;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.DialogUtils;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.MacUtils;
import com.fendeno.utlis.PermissionApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;

import java.util.Calendar;
import java.util.List;

/**
 * 登录
 */

public class LoginMainActivity extends BaseActivity implements View.OnClickListener {
    private ImageView Hoem;
    private TextView TitleText;
    private ImageView Image;

    private EditText user;
    private EditText pw;
    private Button login_to;
    private TextView register;
    private TextView retrieve_the_password;
    private TextView login_weixin;
    private TextView experience;

    /**
     * Set by login() from the trimmed fields and read later by the background callbacks, so they
     * hold the values captured at the moment of the click.
     */
    private String mUser = "";
    private String mPws = "";
    /**
     * The "login" preferences file, shared with PasswordActivity; this screen uses the keys user,
     * pws, firstpws, ObjectId, trial and trialTime.
     */
    private SharedPreferences sp;

    @Override
    public void initBindingID() {
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        PermissionApplication.initPermission(this);
        Hoem = (ImageView) findViewById(R.id.Hoem);
        TitleText = (TextView) findViewById(R.id.TitleText);
        Image = (ImageView) findViewById(R.id.Image);

        user = (EditText) findViewById(R.id.user);
        pw = (EditText) findViewById(R.id.pw);
        login_to = (Button) findViewById(R.id.login_to);
        register = (TextView) findViewById(R.id.register);
        retrieve_the_password = (TextView) findViewById(R.id.retrieve_the_password);
        login_weixin = (TextView) findViewById(R.id.login_weixin);
        experience = (TextView) findViewById(R.id.experience);
    }

    @Override
    public void initValue() {
        // Must be opened before the fields are filled, since getUser_2 and getPws read from it;
        // this also relies on initBindingID having already bound user and pw.
        sp = getSharedPreferences("login", 0);
        // Prefills the last signed-in email and any stored password; a missing key gives an empty
        // field.
        user.setText(getUser_2());
        pw.setText(getPws());
        Hoem.setVisibility(View.INVISIBLE);
        TitleText.setText(getResources().getString(R.string.user_login));
        Image.setVisibility(View.INVISIBLE);
        login_to.setOnClickListener(this);
        register.setOnClickListener(this);
        login_weixin.setOnClickListener(this);
        retrieve_the_password.setOnClickListener(this);
        experience.setOnClickListener(this);

        register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        retrieve_the_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        experience.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A stored password is treated as one-shot. When one exists and the field text no
                // longer matches it, the field is emptied and the stored value cleared. Example:
                // stored "abc", user types "abcd", the field is wiped and pws becomes "", so later
                // edits pass through untouched. The setText in initValue fires this watcher with a
                // matching value, so it clears nothing.
                if (!getPws().equals("")) {
                    String ingstring = s.toString();
                    if (!ingstring.equals(getPws())) {
                        s.delete(0, ingstring.length());
                        setPws();
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        // 申请权限
        PermissionApplication.initPermission(this);
    }

    /**
     * 邮箱登录
     */
    private void login() {
        // Checks run in order: empty email, empty password, then email format. The first failure
        // shows its own toast and nothing is sent. Both values are trimmed, so a password with
        // leading or trailing spaces is submitted without them.
        if (user.getText().toString().trim().length() > 0 && !user.getText().toString().trim().equals("")) {
            mUser = user.getText().toString().trim();
            if (pw.getText().toString().trim().length() > 0 && !pw.getText().toString().trim().equals("")) {
                mPws = pw.getText().toString().trim();
                if (ToolUtli.isEmail(mUser)) {
                    ToastUtils.showToastSpecial(this, getResources().getString(R.string.login_in), 1000);
                    // The verification state is checked before any sign-in attempt is made.
                    UserQuery();
                } else {
                    ToastUtils.showToastSpecial(this, getResources().getString(R.string.email_format_false), 1000);
                }
            } else {
                ToastUtils.showToastSpecial(this, getResources().getString(R.string.pws_not_null), 1000);
            }

        } else {
            ToastUtils.showToastSpecial(this, getResources().getString(R.string.user_not_null), 1000);
        }
    }

    /**
     * 邮箱登录请求
     */
    private void login_user() {
        // Uses the mUser and mPws captured by login(). avUser is read later, inside the nested
        // save callback, to store its objectId.
        AVUser.logInInBackground(mUser, mPws, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
                if (e == null) {
                    // Device rows are looked up by userName. If several match, only the first
                    // returned is updated; if none match, a new row is created.
                    AVQuery<AVObject> gameScore = new AVQuery<AVObject>("UserLoginDevice");
                    gameScore.whereEqualTo("userName", mUser);
                    gameScore.findInBackground(new FindCallback<AVObject>() {
                        @Override
                        public void done(final List<AVObject> avObjects, AVException e) {
                            if (e == null) {
                                if (avObjects.size() != 0) {
                                    // createWithoutData references the existing row by objectId,
                                    // so saving overwrites its fields instead of inserting another
                                    // row.
                                    AVObject todo = AVObject.createWithoutData("UserLoginDevice", avObjects.get(0).getObjectId());
                                    todo.put("deviceName", android.os.Build.MODEL);
                                    todo.put("userName", mUser);
                                    todo.put("deviceIdentity", MacUtils.getUniqueId(LoginMainActivity.this));
                                    todo.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(AVException e) {
                                            // Runs when the save completes whatever e holds. It
                                            // stores the email, removes the saved password, sets
                                            // firstpws to true and keeps the user's objectId
                                            // before leaving for the main screen.
                                            SharedPreferences.Editor sharedata = sp.edit();
                                            sharedata.putString("user", mUser);
                                            sharedata.remove("pws");
                                            sharedata.putBoolean("firstpws", true);
                                            sharedata.putString("ObjectId", avUser.getObjectId());
                                            sharedata.commit();
                                            DialogUtils.stopProgressDialog();
                                            startActivity(new Intent(LoginMainActivity.this, FendenoMainActivity.class));
                                            // finish removes the login screen, so Back from the
                                            // main screen does not return here.
                                            finish();
                                        }
                                    });
                                } else {
                                    AVObject todo = new AVObject("UserLoginDevice");
                                    todo.put("deviceName", android.os.Build.MODEL);
                                    todo.put("userName", mUser);
                                    todo.put("deviceIdentity", MacUtils.getUniqueId(LoginMainActivity.this));
                                    todo.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(AVException e) {
                                            SharedPreferences.Editor sharedata = sp.edit();
                                            sharedata.putString("user", mUser);
                                            sharedata.remove("pws");
                                            sharedata.putBoolean("firstpws", true);
                                            sharedata.putString("ObjectId", avUser.getObjectId());
                                            sharedata.commit();
                                            DialogUtils.stopProgressDialog();
                                            startActivity(new Intent(LoginMainActivity.this, FendenoMainActivity.class));
                                            finish();
                                        }
                                    });
                                }
                            } else {
                                DialogUtils.stopProgressDialog();
                                ToastUtils.showToastSpecial(LoginMainActivity.this, getResources().getString(R.string.login_failure), 1000);
                            }
                        }
                    });
                } else {
                    // A failed sign-in, such as a wrong password, only logs and toasts; the fields
                    // keep their contents for another try.
                    i(e.getMessage());
                    ToastUtils.showToastSpecial(LoginMainActivity.this, getResources().getString(R.string.login_failure), 1000);
                }
            }
        });
    }

    /**
     * 查询账号邮箱验证的状态
     */
    private void UserQuery() {
        // Matches the username column against the entered email; an empty result is reported as an
        // unregistered email, and a query error as a login failure.
        AVQuery<AVUser> query = new AVQuery<>("_User");
        query.whereEqualTo("username", mUser);
        query.findInBackground(new FindCallback<AVUser>() {
            @Override
            public void done(List<AVUser> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        // Only the first matching user is examined, and its emailVerified value is
                        // unboxed directly into a boolean.
                        boolean b = (boolean) list.get(0).get("emailVerified");
                        i(TAG + "-------------<" + b);
                        if (b) {
                            login_user();
                        } else {
                            // An unverified account is not signed in; a fresh verification email
                            // is requested instead, and the user must tap login again after
                            // confirming.
                            verificationEmail(mUser);
                        }
                    } else {
                        DialogUtils.stopProgressDialog();
                        ToastUtils.showToastSpecial(LoginMainActivity.this, getResources().getString(R.string.email_no_existent), 1000);
                    }
                } else {
                    DialogUtils.stopProgressDialog();
                    ToastUtils.showToastSpecial(LoginMainActivity.this, getResources().getString(R.string.login_failure), 1000);
                    i(e.getMessage());
                }
            }
        });
    }

    /**
     * 发送邮箱验证
     *
     * @param email
     */
    public void verificationEmail(String email) {
        // The progress dialog is stopped first on both outcomes; on failure the server's error
        // message is shown as is.
        AVUser.requestEmailVerfiyInBackground(email, new RequestEmailVerifyCallback() {
            @Override
            public void done(AVException e) {
                DialogUtils.stopProgressDialog();
                if (e == null) {
                    ToastUtils.showToastSpecial(LoginMainActivity.this, getResources().getString(R.string.into_email_verification), 1000);
                } else {
                    showToastShort(e.getMessage() + "");
                }
            }
        });
    }

    private String getUser_2() {
        return sp.getString("user", "");
    }

    private String getPws() {
        return sp.getString("pws", "");
    }

    /**
     * Clears by writing an empty string rather than removing the key; getPws then returns "" and
     * the password watcher stops comparing.
     */
    private void setPws() {
        sp.edit().putString("pws", "").commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also finishes the FendenoMainActivity instance held in that class's static field, so
        // Back from login does not reveal the main screen underneath.
        if (FendenoMainActivity.getFendenoMainActivity != null) {
            FendenoMainActivity.getFendenoMainActivity.finish();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused; each branch sets its own target class before starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.login_to:
                login();
                break;
            case R.id.register:
                intent.setClass(LoginMainActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.retrieve_the_password://找回密码
                intent.setClass(LoginMainActivity.this, PasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.login_weixin://服务条款
                intent.setClass(LoginMainActivity.this, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.experience://体验
                //记录体验时间
                if (!sp.getBoolean("trial", false)) {
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    // Calendar.MONTH counts from zero, hence the +1.
                    int month = c.get(Calendar.MONTH) + 1;
                    int date = c.get(Calendar.DATE);
                    // Joins year, month and day with no separators or zero padding, so month 3 and
                    // day 7 end the string in "37".
                    String times = year + "" + month + "" + date;
                    SharedPreferences.Editor mshare = sp.edit();
                    mshare.putString("trialTime", "" + times);
                    mshare.putBoolean("trial", true);
                    mshare.commit();
                }
                intent.setClass(LoginMainActivity.this, FendenoMainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login_main;
    }
}
