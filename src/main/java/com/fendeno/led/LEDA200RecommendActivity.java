/*
 * Builds its list in initView through updateDate. It parses the recommendation XML, drops every
 * entry whose code differs from 266305 and whose name differs from the title passed in the name
 * extra, and shows the dates of the first remaining entry. updatePackage then asks a cloud record
 * for the current file URL. When that URL differs from the stored recommend_url, a DownLoadTask
 * fetches the file and writes recommend_url.xml, so a new list is read only the next time the
 * screen is created. The preferences are the chooseledtype file shared with LEDA200Activity.
 */
package com.fendeno.led;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.fendeno.base.BaseActivity;
import com.fendeno.led.adapter.LEDRecommendAdpter;
import com.fendeno.led.entiny.Recommend;
import com.fendeno.led.entiny.RecommendDate;
import com.fendeno.led.tool.XmlLEDPullParse;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Shows recommended settings for the LED type chosen on LEDA200Activity. The list is read from
 * recommend_url.xml when present, otherwise from the initial file. Tapping an entry hands its
 * barcode to LEDMainActivity, which syncs it through SyncActivity.
 */
public class LEDA200RecommendActivity extends BaseActivity implements NetworkToolsBroadCastReciver.MonitoringNetwork, View.OnClickListener {
    private InputStream in;
    private List<Recommend> data;
            private SharedPreferences sp = null;
    private SharedPreferences.Editor ed;
    /**
     * Entries whose numeric code equals this value are kept whatever their name is.
     */
    private long code = 266305L;
    /**
     * LED name received from LEDA200Activity in the name extra; it is shown as the title and used
     * as the second filter.
     */
    private String TitleText = "";

    public static final int RESULT_RECOMMEND_CODE = 5;
    private ListView hoemListView;
    private ImageView back;
    private TextView title;
    private XmlLEDPullParse parser;
    private String localhostpath = "";
    /**
     * URL of the server file taken from the cloud record; it is set in updatePackage and passed to
     * DownLoadTask.
     */
    private String recommend_url = "";
    private Button update;
    private String url = "";
    private LEDRecommendAdpter LEDrecommendAdpter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void haveNetwork(int nettype, String name) {
    }

    @Override
    public void noNetwork() {
        finish();
    }

    @Override
    public void initBindingID() {
        back = (ImageView) findViewById(R.id.activity_led_back);
        title = (TextView) findViewById(R.id.activity_led_title);
        update = (Button) findViewById(R.id.activity_led_update);
        hoemListView = (ListView) findViewById(R.id.a200_list);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        BaseUntil.reciver.setmListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);

    }

    @Override
    public void initValue() {
        // The update button is never shown here, because downloads start on their own from
        // updatePackage.
        update.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);
        sp = getSharedPreferences("chooseledtype", Context.MODE_PRIVATE);
        // Kept as a field so the download callback can store the new URL with it.
        ed = sp.edit();


    }

    @Override
    public void initView() {

        TitleText = getIntent().getStringExtra("name");
        title.setText(TitleText);
        // Same directory expression as in LEDA200Activity, so both screens read and write the same
        // folder.
        localhostpath = Environment.getExternalStorageDirectory() + getApplicationContext().getFilesDir().getAbsolutePath() + "/";
        // ----------------------处理推荐-----------------------------------
        updateDate();
    }

    private void updateDate() {

        url = localhostpath + "recommend_url.xml";
        parser = new XmlLEDPullParse(this);
        in = parser.readXmlRecommend(url);
        try {
            if (in != null) {
                LogUtils.i("---------json------->网络数据" + url);
                data = parser.pullParseRecommend(in);
                in.close();
            } else {
                LogUtils.i("---------json------->本地数据");
                in = parser.readXmlRecommend("");
                data = parser.pullParseRecommend(in);
                in.close();
                recommend_url = "";
            }
            // keep only entries with the matching code or the selected name
            for (int i = data.size() - 1; i >= 0; i--) {
                if (code == Long.valueOf(data.get(i).getCode())) {
                    continue;
                } else if (data.get(i).getName().equals(TitleText)) {
                    continue;
                } else {
                    data.remove(i);
                }
            }
            // With nothing left this returns early, so no click listener is set; updatePackage
            // still runs.
            if (data.size() == 0) {
                updatePackage();
                return;
            }
            LogUtils.i("------------josn数据----------------------->" + data.toString());
            // Only the first surviving entry's dates reach the adapter, in file order.
            LEDrecommendAdpter = new LEDRecommendAdpter(this, data.get(0).getDate());
            hoemListView.setAdapter(LEDrecommendAdpter);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream if parsing threw before the explicit close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        hoemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The barcode goes to LEDMainActivity's handler as bytes; that screen opens
                // SyncActivity and receives its result. Both list screens are then closed.
                Message msg = new Message();
                msg.what = 116;
                // position indexes the same date list the adapter was given,
                // data.get(0).getDate().
                msg.obj = (data.get(0).getDate().get(position)).getBarcode().getBytes();
                LEDMainActivity.ledMainHandler.sendMessage(msg);
                // A200 is null once that screen has been destroyed, so it is only finished while
                // it exists.
                if (LEDA200Activity.A200 != null) {
                    LEDA200Activity.A200.finish();
                }
                finish();
            }
        });

        // Starts the server check after the list is set up.
        updatePackage();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_led_back) {
            finish();
        }
    }

    /**
     * doInBackground only starts the AVFile download, which runs on its own in the background, and
     * returns straight away; the write and the preference update happen in its callback. The
     * params are file name, URL and preference key, in that order.
     */
    class DownLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                final String filename = params[0];
                final String pathUrl = params[1];
                final String KeyName = params[2];
                AVFile file = new AVFile(filename, pathUrl, new HashMap<String, Object>());
                file.getDataInBackground(new GetDataCallback() {
                    @Override
                    public void done(byte[] bytes, AVException e) {
                        if (e == null) {
                            if (bytes != null) {
                                // The key is stored only when ToolUtli reports that the file was
                                // written, so a failed write keeps the old URL and the next check
                                // retries.
                                if (ToolUtli.createFileWithByte(bytes, localhostpath, filename)) {
                                    ed.putString(KeyName, pathUrl);
                                    ed.commit();
                                }
                            }
                        }

                    }
                }, new ProgressCallback() {
                    @Override
                    public void done(Integer integer) {
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while starting the download are only logged; download errors
                // reported to the callback are ignored.
                LogUtils.i("异常" + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Compares the cloud record's china_data with the stored recommend_url and starts a download
     * only when they differ, for example after the stored value was never set.
     */
    public void updatePackage() {
        AVQuery<AVObject> avQuery = new AVQuery<>("LedColor");
        avQuery.getInBackground("5a571c93cc2a9200646a7994", new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (null == e) {
                    // The stored value is written only after a successful download, so until then
                    // every visit finds a difference and downloads again.
                    if (!sp.getString("recommend_url", "").equals(avObject.getString("china_data"))) {
                        recommend_url = avObject.getString("china_data");
                        DownLoadTask downLoadTask = new DownLoadTask();
                        downLoadTask.execute("recommend_url.xml", recommend_url, "recommend_url");
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        // Same layout as LEDA200Activity.
        return R.layout.activity_a200;

    }
}
