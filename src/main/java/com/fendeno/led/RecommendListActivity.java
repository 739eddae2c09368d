/*
 * Shows recommended brightness presets for one product code and returns the chosen preset's
 * barcode as "rawResult" with RESULT_RECOMMEND_CODE. initView loads the list from a cached XML
 * file under localhostpath, or from the parser's fallback when none is read. It keeps only entries
 * matching the "code" extra and picks a grouped or flat list by the code's numeric range. With a
 * network, it asks the cloud backend for the current download URL; if that differs from the URL
 * saved in the "chooseledtype" preferences, it downloads a new cache file in the background.
 * Losing the network closes the screen.
 */
package com.fendeno.led;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.GetDataCallback;
import com.avos.avoscloud.ProgressCallback;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.baikebook.CustomExpandableListView;
import com.fendeno.base.BaseActivity;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.adapter.LEDRecommendAdpter;
import com.fendeno.led.adapter.RecommendAdpter;
import com.fendeno.led.entiny.Recommend;
import com.fendeno.led.entiny.RecommendDate;
import com.fendeno.led.tool.XmlLEDPullParse;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendListActivity extends BaseActivity implements View.OnClickListener
    ,NetworkToolsBroadCastReciver.MonitoringNetwork{
    private ImageView Hoem, Image;
    private TextView TitleText;
    /**
     * Grouped list, used for codes whose numeric value lies in 1010101–1019999.
     */
    private CustomExpandableListView hoemCustomListView;//自定义插入推荐组appdate
    private List<Recommend> data;
    private XmlLEDPullParse parser;
    private InputStream in;
    /**
     * Replaced in initView by the "code" extra before any filtering.
     */
    private String code = "01010101";
    public static final int RESULT_RECOMMEND_CODE = 5;

    private LEDRecommendAdpter LEDrecommendAdpter;

    private RecommendAdpter A200recommendAdpter;

    @Override
    public void initBindingID() {
        Hoem = (ImageView) findViewById(R.id.Hoem);
        Image = (ImageView) findViewById(R.id.Image);
        TitleText = (TextView) findViewById(R.id.TitleText);

        hoemCustomListView = (CustomExpandableListView) findViewById(R.id.expanablelistview);
        hoemListView = (ListView) findViewById(R.id.ListView_KN);
        // A null indicator hides the default expand arrow on each group.
        hoemCustomListView.setGroupIndicator(null);
    }
    @Override
    public void initValue() {
        Image.setVisibility(View.INVISIBLE);
        Hoem.setOnClickListener(this);
        TitleText.setText(getString(R.string.led_Luminance_value_Recommend));//推荐
    }

    /**
     * Flat list, used for all other codes; it shows only the entries of the first matching group.
     */
    private ListView hoemListView;
    private SharedPreferences sp = null;
    private SharedPreferences.Editor ed;
    /**
     * Folder holding the downloaded recommend_url.xml; set in initView.
     */
    private String localhostpath = "";
    private String url ="",recommend_url = "";

    @Override
    public void initView() {

        // Uses views bound in initBindingID, so that method must have run first.
        LanguageUtil.isLanguageChanged(this,WelcomFendenoMainActivity.class);
        code = getIntent().getStringExtra("code");
        LogUtils.i(TAG + "-----亮度值界面-------->" + code);
        data = new ArrayList<>();
        sp = getSharedPreferences("chooseledtype", MODE_PRIVATE);
        ed = sp.edit();
        // Joins the external storage root and the internal files path; for example,
        // "/storage/emulated/0" and "/data/user/0/app/files" give
        // "/storage/emulated/0/data/user/0/app/files/".
        localhostpath = Environment.getExternalStorageDirectory() + getApplicationContext().getFilesDir().getAbsolutePath() + "/";
        // The list is built from what is already on disk before any download starts, so a new
        // download appears only on a later visit.
        updateDate();
        if (ToolUtli.isNetworkAvailable(RecommendListActivity.this)) {
            updatePackage();
        }

        hoemCustomListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                LogUtils.i("---json数据-点击了数据------------");
                LogUtils.i("---json数据-点击了数据------------" + data.get(groupPosition).getDate().get(childPosition).getBarcodeName());
                Intent intent = new Intent(RecommendListActivity.this,
                        LEDMainActivity.class);
                // groupPosition and childPosition index the filtered data, the same list the
                // grouped adapter was given.
                intent.putExtra("rawResult", data.get(groupPosition).getDate().get(childPosition).getBarcode());
                setResult(RESULT_RECOMMEND_CODE, intent);
                RecommendListActivity.this.finish();
                return false;
            }
        });
        hoemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RecommendListActivity.this,
                        LEDMainActivity.class);
                // The flat list holds only data.get(0)'s entries, so position indexes that group.
                intent.putExtra("rawResult", data.get(0).getDate().get(position).getBarcode());
                setResult(RESULT_RECOMMEND_CODE, intent);
                RecommendListActivity.this.finish();
            }
        });
    }



    @Override
    public int getLayoutResId() {
        return R.layout.activity_recommend_list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Hoem)
            finish();
    }
    public void updatePackage() {
        AVQuery<AVObject> query = new AVQuery<>("LedColor");
        // Fetches one LedColor record by fixed id; its "china_data" field holds the current
        // download URL, and query errors are ignored.
        query.getInBackground("5a571c93cc2a9200646a7994", new GetCallback<AVObject>() {
            @Override
            public void done(AVObject ledColor, AVException e) {
                if (e == null) {
                    // Downloads only when the server URL differs from the saved one. The fallback
                    // branch of updateDate saves an empty URL, which forces a download unless the
                    // server value is also empty.
                    if (!sp.getString("recommend_url", "").equals(ledColor.getString("china_data"))) {
                        recommend_url = ledColor.getString("china_data");
                        new DownLoadTask().execute("recommend_url.xml", recommend_url, "recommend_url");
                    }
                }
            }
        });
    }
    /**
     * doInBackground only starts the SDK's own background fetch and returns null at once; the file
     * write and preference update happen later in GetDataCallback.
     */
    class DownLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                final String name = params[0];
                final String pathUrl = params[1];
                final String KeyName = params[2];
                new AVFile(name, pathUrl, new HashMap<String, Object>())
                        .getDataInBackground(new GetDataCallback() {
                                                 @Override
                                                 public void done(byte[] data, AVException e) {
                                                     if (e == null && data != null) {
                                                         // The URL is saved only after the bytes are written,
                                                         // so a failed write is retried on the next visit
                                                         // because the URLs still differ.
                                                         boolean result = ToolUtli.createFileWithByte(data, localhostpath, name);
                                                         if (result) {
                                                             ed.putString(KeyName, pathUrl);
                                                             ed.commit();
                                                         }
                                                     }
                                                 }
                                             }, new ProgressCallback() {
                                                 @Override
                                                 public void done(Integer integer) {
                                                 }
                                             }
                        );
            } catch (Exception e) {
                // Failures in starting the download are sent to analytics and logged, and the
                // screen carries on.
                MobclickAgent.reportError(RecommendListActivity.this,e);
                LogUtils.i("异常" + e.getMessage());
            }
            return null;
        }
    }
    private void updateDate(){

        // Cache path that updatePackage's DownLoadTask writes to, under the same file name.
        url = localhostpath + "recommend_url.xml";
        parser = new XmlLEDPullParse(this);
        in = parser.readXmlRecommend(url);
        try {
            if (in != null) {
                LogUtils.i("---------json------->网络数据"+ url);
                data = parser.pullParseRecommend(in);
                in.close();
            } else {
                LogUtils.i("---------json------->本地数据");
                in = parser.readXmlRecommend("");
                data = parser.pullParseRecommend(in);
                in.close();
                // Clearing the saved URL makes the next network check download the cache again.
                recommend_url = "";
                ed.putString("recommend_url",recommend_url);
                ed.commit();
            }

            String strCod = "";
            // Walks backwards so removing an entry does not shift the indexes still to be visited.
            for (int i = data.size() - 1; i >= 0; i--) {
                // Codes of seven characters or fewer get one leading zero: "1010101" becomes
                // "01010101" and matches a "code" extra of "01010101"; longer codes are compared
                // as they are.
                if (data.get(i).getCode().length() <= 7) {
                    strCod = "0" + data.get(i).getCode();
                } else {
                    strCod = data.get(i).getCode();
                }
                LogUtils.i("----------json数据----------------->strCod:" + strCod);
                if (!code.equals(strCod)) {
                    data.remove(i);
                }
            }
            LogUtils.i("----------json数据----------------->code:" + code);
            LogUtils.i("----------json数据----------------->data:" + data.toString());

            // The numeric value drops leading zeros: "01010101" gives 1010101, which is in range,
            // so the grouped view is used and a single group is opened at once.
            if (Integer.valueOf(code) >= 1010101 && Integer.valueOf(code) <= 1019999) {
                hoemCustomListView.setVisibility(View.VISIBLE);
                hoemListView.setVisibility(View.GONE);
                A200recommendAdpter = new RecommendAdpter(this, data);
                hoemCustomListView.setAdapter(A200recommendAdpter);
                if (data.size() == 1) {
                    hoemCustomListView.expandGroup(0);
                }
            } else {
                // When nothing matches outside that range, neither list is given an adapter and
                // their visibility is left as the layout sets it.
                if (data.size() == 0) {
                    return;
                } else {
                    hoemCustomListView.setVisibility(View.GONE);
                    hoemListView.setVisibility(View.VISIBLE);
                    LEDrecommendAdpter = new LEDRecommendAdpter(this, data.get(0).getDate());
                    hoemListView.setAdapter(LEDrecommendAdpter);
                }
            }
        } catch (IOException e) {
            MobclickAgent.reportError(this,e);
            e.printStackTrace();
        }
    }



    @Override
    public void haveNetwork(int AccessModel, String ModeName) {
    }

    @Override
    public void noNetwork() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Registers this screen with the shared network receiver on every resume, so noNetwork can
        // close it.
        BaseUntil.reciver.setmListener(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, keeping the two calls paired.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
