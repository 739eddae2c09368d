/*
 * Shows aquarium products in an expandable list loaded from a cloud-stored XML file, and returns
 * the chosen product's barcode to its caller. initView opens a progress dialog and fetches one
 * AVObject by id from the "LedData_ios" class. It then downloads that object's "YBFile" and parses
 * the bytes with XmlDDBPullParse into mList, which backs the adapter. Tapping a child row and
 * scanning a code through LxAqQrcodeScanActivity both end by setting result code 3 with a
 * "bar_code" extra and finishing. On resume the activity registers itself as the network listener,
 * and it closes when the network is lost.
 */
package com.fendeno.aquarium;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.GetDataCallback;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.aquarium.adapter.ProductAdapter;
import com.fendeno.aquarium.entiny.ProductBean;
import com.fendeno.aquarium.entiny.WaterBean;
import com.fendeno.aquarium.tool.XmlDDBPullParse;
import com.fendeno.baikebook.CustomExpandableListView;
import com.fendeno.base.BaseActivity;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.view.CircularProgressBar.CustomProgressDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/***
 * 水族产品列表，选中或扫码后返回条码
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener,NetworkToolsBroadCastReciver.MonitoringNetwork{

    /**
     * Request code used to open the scanner; onActivityResult requires it together with
     * RESULT_SCAN_CODE.
     */
    public static final int REQUEST_SCAN_CODE = 3;
    public static final int RESULT_SCAN_CODE = 3;
    private ImageView Image;
    /**
     * Holds the most recently bound instance, assigned in initBindingID.
     */
    public static Activity getActivity;
    private ImageView home;
    private TextView titleText;
    private ProductAdapter adapter;
    private CustomExpandableListView mListView;
    private CustomProgressDialog progress;
    private TextView prompt_error;
    /**
     * Shared with the adapter: the download callbacks append to it, and child clicks index into it
     * by group and child position.
     */
    private List<ProductBean> mList;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_productlist_list;
    }

    @Override
    public void initBindingID() {
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        getActivity = this;
        home = (ImageView) findViewById(R.id.Hoem);
        Image = (ImageView) findViewById(R.id.Image);
        titleText = (TextView) findViewById(R.id.TitleText);
        prompt_error = (TextView) findViewById(R.id.prompt_error);
        mListView = (CustomExpandableListView) findViewById(R.id.expanablelistview);
    }

    @Override
    public void initValue() {
        // The list is created before the adapter so both point at the same instance. A later
        // addAll followed by notifyDataSetChanged is then enough to refresh the view. Every view
        // used here must already be found in initBindingID.
        mList = new ArrayList<>();
         titleText.setText(getResources().getString(R.string.select_water));
        home.setOnClickListener(this);
        Image.setImageDrawable(getResources().getDrawable(R.drawable.qr_image));
        Image.setOnClickListener(this);
        adapter = new ProductAdapter(mList,this);
        mListView.setAdapter(adapter);
        // A null group indicator removes the default expand arrow from group rows.
        mListView.setGroupIndicator(null);
    }
    @Override
    public void initView() {
        // Resets visibility before loading, so an earlier error state does not stay on screen.
        prompt_error.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        startProgressDialog();
        String objectId = "5bc199b8e37d04003d57c268";
        AVQuery<AVObject> avQuery = new AVQuery<>("LedData_ios");
        // The callback gets e == null when the object with this id was fetched.
        avQuery.getInBackground(objectId, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                if(e == null){
                    // If the object has no "YBFile", the dialog closes and the list stays empty,
                    // with no error text shown.
                    if(null != object.getAVFile("YBFile")){
                        LogUtils.i("--------------getDataInBackground---------------->"+
                                object.getString("name"));
                        object.getAVFile("YBFile").getDataInBackground(new GetDataCallback() {
                            @Override
                            public void done(byte[] bytes, AVException e) {
                                // The dialog is closed before the error check, so it goes away on
                                // both the success path and the fallback path.
                                stopProgressDialog();
                                if(null == e){
                                    XmlDDBPullParse xml = new XmlDDBPullParse();
                                    ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                                    // Parsed entries are appended to anything already in mList
                                    // rather than replacing it.
                                    mList.addAll(xml.pullParse(stream));
                                    LogUtils.i("-----------getDataInBackground------------------->"+
                                            mList.size());
                                    adapter.notifyDataSetChanged();
                                }else {
                                    // When the background download reports an error, the same file
                                    // is fetched again with getData() on a worker thread. If that
                                    // fails too, the list is hidden and prompt_error is shown.
                                    LogUtils.i("-----------getDataInBackground------------------->"+ "异常");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            final XmlDDBPullParse xml = new XmlDDBPullParse();
                                            ByteArrayInputStream stream = null;
                                            try {
                                                // getData blocks, which is why it runs on this
                                                // worker thread. If it throws, stream stays null and
                                                // the error is reported to analytics.
                                                stream = new ByteArrayInputStream(object.getAVFile("YBFile").getData());
                                            } catch (AVException e1) {
                                                MobclickAgent.reportError(ProductListActivity.this,e1);
                                                e1.printStackTrace();
                                            }
                                            // A final copy is needed so the anonymous Runnable can
                                            // capture the stream.
                                            final ByteArrayInputStream data = stream;
                                            // View and adapter changes are posted to the UI
                                            // thread, since this code runs on the worker thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (data == null) {
                                                        prompt_error.setVisibility(View.VISIBLE);
                                                        mListView.setVisibility(View.GONE);
                                                        return;
                                                    }
                                                    mList.addAll(xml.pullParse(data));
                                                    LogUtils.i("-----------getDataInBackground------------------->"+ mList.size());
                                                    adapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            }
                        });

                    }else
                          stopProgressDialog();
                }else {
                    // The object query itself failed: the dialog closes and the error text
                    // replaces the list.
                    LogUtils.i("--------------getDataInBackground---------------->"+ "加载失败");
                    stopProgressDialog();
                    prompt_error.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        });
        // groupPosition picks the ProductBean and childPosition picks the WaterBean inside its
        // list. That WaterBean's barcode is returned as the result.
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(ProductListActivity.this, LxAQMainActivity.class);
                WaterBean waterBean = mList.get(groupPosition).getList().get(childPosition);
                intent.putExtra("bar_code",waterBean.getYB_barCode());
                setResult(RESULT_SCAN_CODE, intent);
                finish();
                return false;
            }
        });
    }

    private static String getStringFromInputStream(InputStream inputStream) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(inputStream));
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return builder.toString();
    }

    //接收二维码中返回的信息.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other requests, a back press (RESULT_CANCELED, 0) and a null Intent are all
        // ignored. A scanned code is passed straight on to this activity's own caller.
        if (requestCode == REQUEST_SCAN_CODE && resultCode == RESULT_SCAN_CODE) {
            if(data != null){
                String bar_code = data.getStringExtra("bar_code");
                LogUtils.i("---------onActivityResult--------------->"+bar_code);
                Intent intent = new Intent(ProductListActivity.this, LxAQMainActivity.class);
                intent.putExtra("bar_code",bar_code);
                setResult(RESULT_SCAN_CODE, intent);
                finish();
            }
        }
    }

    /**
     * The dialog is built once and reused until stopProgressDialog clears it. Any exception while
     * creating or showing it is reported to analytics instead of being thrown.
     */
    private void startProgressDialog() {
        try {
            if (progress == null) {
                progress = CustomProgressDialog.createDialog(this,R.layout.customprogress_text_dialog);
                // The back key can cancel the dialog, but a touch outside it cannot.
                progress.setCancelable(true);
                progress.setCanceledOnTouchOutside(false);
                progress.setMessage(getResources().getString(R.string.please_wait));
            }
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(this,e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with the shared network receiver, so noNetwork and haveNetwork
        // are called on this instance.
        BaseUntil.reciver.setmListener(this);
    }

    private void stopProgressDialog() {
        if (progress != null) {
            progress.dismiss();
            // Clearing the field makes a repeat stop call do nothing, and the next start builds a
            // new dialog.
            progress = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.Hoem:
                finish();
                break;
            case R.id.Image:
                // Opens the scanner with request code 3, matching the check in onActivityResult.
                Intent intent = new Intent(this, LxAqQrcodeScanActivity.class);
                startActivityForResult(intent, REQUEST_SCAN_CODE);
                break;
            default:
                break;
        }
    }

    //网络情况
    /**
     * 关闭Activity
     */
    @Override
    public void noNetwork() {
        // Losing the network closes the screen without returning a result.
        finish();
    }

    @Override
    public void haveNetwork(int networkType, String mType) {

    }
}
