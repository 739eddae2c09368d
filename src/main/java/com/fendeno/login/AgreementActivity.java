/*
 * Shows the terms-of-service page from a bundled HTML asset in a WebView, with the title bar's
 * back icon closing the screen. init binds the views, shows a progress dialog, picks the asset by
 * language code and keeps the WebView hidden. The WebChromeClient reveals the page and dismisses
 * the dialog once loading reports 100 percent. startProgressDialog fills the single dialog field
 * when it is empty, and stopProgressDialog clears it again.
 */
package com.fendeno.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.view.CircularProgressBar.CustomProgressDialog;

/**
 * 服务条款
 */
public class AgreementActivity extends Activity {
    private  ImageView Hoem;
    private  TextView TitleText;
    private  ImageView Image;
    private  WebView webSerice;
    /**
     * Null whenever no dialog is showing; stopProgressDialog resets it so the next start builds a
     * fresh dialog.
     */
    private CustomProgressDialog progressDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_activity);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        init();
    }
    private void init(){
        Hoem = (ImageView) findViewById(R.id.Hoem);
        TitleText = (TextView) findViewById(R.id.TitleText);
        Image = (ImageView) findViewById(R.id.Image);
        Image.setVisibility(View.INVISIBLE);
        webSerice = (WebView) findViewById(R.id.webSerice);
        TitleText.setText(getResources().getString(R.string.service_policy1));
        startProgressDialog();
        // Codes 1, 2 and 3 from BaseMethods.isLanguage select TermsOfService.html; any other
        // value, including 0, falls back to the English asset.
        int  isEnglish = BaseMethods.isLanguage(this);
        if(isEnglish==1 || isEnglish==2 || isEnglish==3 ) {
            webSerice.loadUrl("file:///android_asset/TermsOfService.html");
        }else{
            webSerice.loadUrl("file:///android_asset/TermsOfService_English.html");
        }
        // Kept hidden until the page has fully loaded, so the user sees the progress dialog
        // instead of a partly rendered page.
        webSerice.setVisibility(View.GONE);
        webSerice.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSerice.getSettings().setLoadWithOverviewMode(true);
        webSerice.setHorizontalScrollBarEnabled(false); //水平不显示
        webSerice.setVerticalScrollBarEnabled(false); //垂直不显示
        webSerice.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the final progress value of 100 acts here; intermediate values such as 40
                // or 80 leave the dialog up and the page hidden.
                if (newProgress == 100) {
                    stopProgressDialog();
                    webSerice.setVisibility(View.VISIBLE);
                }
            }
        });
        Hoem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 加载中
     */
    private void startProgressDialog(){
        // An exception while building or showing the dialog is printed and reported to analytics
        // instead of ending screen setup.
        try {
            if (progressDialog == null){
                progressDialog = CustomProgressDialog.createDialog(this,R.layout.customprogress_text_dialog);
                progressDialog.setCancelable(true);//按返回键是否取消
                progressDialog.setCanceledOnTouchOutside(false);//点击加载框以外的区域是否让框消失
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
            }
            progressDialog.show();
        }catch (Exception e){
            e.printStackTrace();
            MobclickAgent.reportError(this,e);
        }
    }
    /**
     * 停止加载
     */
    private void stopProgressDialog(){
        // The null check makes repeated calls harmless, for example if the chrome client reports
        // 100 more than once.
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
