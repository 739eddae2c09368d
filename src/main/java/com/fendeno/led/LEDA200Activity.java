/*
 * Lists LED types parsed from an XML file and lets the user pick one, storing the choice as JSON
 * under the key passed in as nameID before opening LEDA200RecommendActivity. The list comes from
 * A200_url.xml in localhostpath when parser.readXml2 returns a stream for it; otherwise it comes
 * from readXml2(""), and the stored LED_A200_url is reset to empty. initValue then reads a cloud
 * record, and when its china_data differs from the stored LED_A200_url, the update button appears
 * and that value is kept in A200_url. Pressing update downloads the file, writes it over
 * A200_url.xml, stores the URL and re-parses through update(). The static A200 field lets other
 * screens close this one.
 */
package com.fendeno.led;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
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
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.baikebook.RoundProgressBarWidthNumber;
import com.fendeno.base.BaseActivity;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.adapter.A200Adapter;
import com.fendeno.led.entiny.LedTypeA200;
import com.fendeno.led.tool.XmlLEDPullParse;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Network callbacks arrive through BaseUntil.reciver once onResume sets this screen as its
 * listener; losing the network finishes the screen.
 */
public class LEDA200Activity extends BaseActivity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {

    private ListView listAdapter;
    private String nameID = null;
    private ImageView back;
    private TextView title;
    /**
     * Each parse replaces this reference with a new list, so the adapter has to be rebuilt after
     * every parse, as update and updateDate do.
     */
    private List<LedTypeA200> data;
    /**
     * Directory where the downloaded XML is written and read; built in initValue with a trailing
     * slash and empty until then.
     */
    private String localhostpath = "";
    /**
     * URL of the newer server file, taken from the cloud record's china_data; it is what the
     * update button downloads and what gets stored as LED_A200_url, and empty means none is known.
     */
    private String A200_url = "";
    private String url = "";
    private A200Adapter adapter;
    private SharedPreferences sp = null;
    private Button update;

    /**
     * Cleared when a download fails, so that a late progress callback hides the ring and shows the
     * update button again instead of advancing the ring.
     */
    private boolean xiazai = true;
    private RoundProgressBarWidthNumber progress;
    XmlLEDPullParse parser;
    /**
     * Set to the running screen in initValue and cleared in onDestroy only while it still points
     * here, so destroying an older instance does not unset a newer one.
     */
    public static LEDA200Activity A200;

    int type;
    public static final int RESULT_A200 = 4;
    /**
     * One stream field reused by every read in this class; each branch closes it after parsing.
     */
    InputStream in;

    @Override
    public void initBindingID() {
        listAdapter = (ListView) findViewById(R.id.a200_list);
        back = (ImageView) findViewById(R.id.activity_led_back);
        title = (TextView) findViewById(R.id.activity_led_title);
        update = (Button) findViewById(R.id.activity_led_update);
        progress = (RoundProgressBarWidthNumber) findViewById(R.id.activity_led_progress);

    }

    @Override
    public void initValue() {
        LogUtils.i("解析文件：准备解析");
        A200 = this;
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        // Concatenates the external storage root and the absolute internal files path into one
        // directory path that ends in a slash.
        localhostpath = Environment.getExternalStorageDirectory() + getApplicationContext().getFilesDir().getAbsolutePath() + "/";
        sp = getSharedPreferences("chooseledtype", Context.MODE_PRIVATE);
        nameID = getIntent().getStringExtra("nameID");
        data = new ArrayList<LedTypeA200>();
        url = localhostpath + "A200_url.xml";
        back.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        LogUtils.i("LEDA200Activity 网络文件路径保存-----隐藏" + nameID);
        // Stays hidden unless the fallback file is used or the cloud check finds a different file.
        update.setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.LED_Options));
        back.setOnClickListener(this);
        update.setOnClickListener(this);
        parser = new XmlLEDPullParse(this);
        in = parser.readXml2(url);

        // A stream for the local file means an earlier download was written, and its contents take
        // precedence over the initial file.
        if (in != null) {
            try {
                LogUtils.i("LEDA200Activity 网络文件路径：------》读取本地储存卡文件" + url);
                data = parser.pullParse(in);
                in.close();
            } catch (IOException e) {
                MobclickAgent.reportError(LEDA200Activity.this, e);
                e.printStackTrace();
            }
        } else {
            try {
                update.setVisibility(View.VISIBLE);
                LogUtils.i("LEDA200Activity  解析网络文件路径：------》加载程序初始文件");
                in = parser.readXml2("");
                data = parser.pullParse(in);
                in.close();
                SharedPreferences.Editor editor = sp.edit();
                // With the stored URL emptied, any non-empty cloud value will differ from it, so
                // the check below fills A200_url for the button.
                A200_url = "";
                editor.putString("LED_A200_url", A200_url);
                editor.commit();
            } catch (IOException e) {
                MobclickAgent.reportError(LEDA200Activity.this, e);
                e.printStackTrace();
            }
        }
        LogUtils.i("-----LEDA200Activity---------------->" + data.size());
        LogUtils.i("-----LEDA200Activity---------------->" + data.toString());
        // The adapter gets the same preferences and nameID that the click handler uses.
        adapter = new A200Adapter(this, data, sp, nameID);
        listAdapter.setAdapter(adapter);
        // show the update button when the server holds a newer file than the stored one
        new AVQuery<AVObject>("LedColor").getInBackground("5a531f02d82ed600644f26af", new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (null == e) {
                    // For example, a stored "" and a server value "x" differ, so the button is
                    // shown; equal values leave it hidden.
                    if (!sp.getString("LED_A200_url", "").equals(avObject.getString("china_data"))) {
                        LogUtils.i("LEDA200Activity 网络文件路径保存-----显示" + sp.getString("LED_A200_url", ""));
                        LogUtils.i("LEDA200Activity 网络文件路径保存-----显示" + avObject.getString("china_data"));
                        LogUtils.i("LEDA200Activity 网络文件路径保存-----显示");
                        update.setVisibility(View.VISIBLE);
                        A200_url = avObject.getString("china_data");
                    }
                } else {
                    LogUtils.i(TAG + "saved出错了" + e.getMessage());
                }
            }
        });
    }

    /**
     * Re-reads the list the same way initValue does, but skips the cloud check; it is called from
     * onRestart and after a download has been written.
     */
    public void update() {
        parser = new XmlLEDPullParse(this);
        in = parser.readXml2(url);
        if (in != null) {
            try {
                LogUtils.i("LEDA200Activity  网络文件路径：------》读取本地文件" + url);
                data = parser.pullParse(in);
                in.close();
            } catch (IOException e) {
                MobclickAgent.reportError(LEDA200Activity.this, e);
                e.printStackTrace();
            }
        } else {
            try {
                update.setVisibility(View.VISIBLE);
                LogUtils.i("LEDA200Activity  解析网络文件路径：------》加载程序初始文件");
                in = parser.readXml2("");
                data = parser.pullParse(in);
                in.close();
                SharedPreferences.Editor editor = sp.edit();
                A200_url = "";
                editor.putString("LED_A200_url", A200_url);
                editor.commit();
            } catch (IOException e) {
                MobclickAgent.reportError(LEDA200Activity.this, e);
                e.printStackTrace();
            }
        }
        // data is a new list now; the adapter is given it.
        listAdapter.setAdapter(adapter = new A200Adapter(this, data, sp, nameID));
    }

    @Override
    public void initView() {
        listAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Serialises the tapped entry with Gson; the same JSON is saved under nameID and
                // passed as the LEDA200 extra, together with the entry's LED name as the name
                // extra.
                String targetjson = new Gson().toJson(data.get(position));
                // commit writes synchronously, so the choice is stored before the next screen
                // starts.
                sp.edit().putString(nameID, targetjson).commit();
                Intent intent = new Intent(LEDA200Activity.this, LEDA200RecommendActivity.class);
                intent.putExtra("name", data.get(position).getLedName());
                intent.putExtra("LEDA200", targetjson);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Points the shared receiver's listener back to this screen on every resume.
        BaseUntil.reciver.setmListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen re-parses, so a file written while it was stopped shows up.
        update();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_led_back) {
            finish();
        } else if (id == R.id.activity_led_update) {
            // Downloads whatever A200_url holds at the moment of the click.
            update("A200_url.xml", A200_url);
        }
    }

    /**
     * Fetches url through an AVFile named fileName; the button stays disabled and hidden and the
     * progress ring stays shown until a callback decides the outcome.
     */
    private void update(String fileName, String url) {
        update.setEnabled(false);
        // Reset so that progress from this attempt moves the ring again after an earlier failure.
        xiazai = true;
        update.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        final String filename = fileName;
        AVFile file = new AVFile(fileName, url, new HashMap<String, Object>());
        file.getDataInBackground(new GetDataCallback() {
            @Override
            public void done(byte[] bytes, AVException e) {
                progress.setVisibility(View.GONE);
                if (e == null) {
                    if (bytes != null) {
                        // The URL is stored before the file is written; createFileWithByte sets it
                        // back to empty if writing fails, so the next cloud check offers the
                        // download again.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("LED_A200_url", A200_url);
                        editor.commit();
                        createFileWithByte(bytes, filename);
                    }
                } else {
                    // Marks the failure for the progress callback and restores the button so the
                    // user can retry.
                    xiazai = false;
                    LogUtils.i(TAG + "加载失败" + e.getMessage());
                    progress.setVisibility(View.GONE);
                    LogUtils.i("网络文件路径保存-----显示");
                    update.setVisibility(View.VISIBLE);
                    update.setEnabled(true);
                }

            }
        }, new ProgressCallback() {
            @Override
            public void done(Integer integer) {
                LogUtils.i(TAG + "当前进度是" + integer);
                // Progress values go straight to the ring while the download has not failed.
                if (xiazai) {
                    progress.setVisibility(View.VISIBLE);
                    progress.setProgress(integer);
                } else {
                    progress.setProgress(0);
                    progress.setVisibility(View.GONE);
                    LogUtils.i("网络文件路径保存-----显示");
                    update.setVisibility(View.VISIBLE);
                    update.setEnabled(true);
                }
            }
        });

    }


    /**
     * Replaces localhostpath/fileName with the bytes, creating missing directories, then re-parses
     * through update().
     */
    private void createFileWithByte(byte[] bytes, String fileName) {
        //根据字节创建文件
        File file = new File(localhostpath, fileName);
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream stream = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            // Creates the directory chain of localhostpath before the file is created in it.
            file.getParentFile().mkdirs();
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fileOutputStream);
            stream.write(bytes);
            stream.flush();
            // Runs after flush, so the parser reads the complete file even though the streams are
            // still open.
            update();
        } catch (Exception e) {
            MobclickAgent.reportError(LEDA200Activity.this, e);
            e.printStackTrace();
            // On any failure the stored URL is emptied and the button comes back, so the download
            // can be repeated.
            sp.edit().putString("LED_A200_url", "").commit();
            update.setVisibility(View.VISIBLE);
            update.setEnabled(true);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    MobclickAgent.reportError(LEDA200Activity.this, ex);
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MobclickAgent.reportError(LEDA200Activity.this, ex);
                }
            }
        }
    }

    @Override
    public void noNetwork() {
        // The screen does not stay open without a network.
        finish();
    }

    @Override
    public void haveNetwork(int nettype, String name) {

    }
	/**
	 * Becomes true in onDestroy; from then on updateDate only saves the URL.
	 */
	boolean isResume = false;
	/**
	 * Saves A200_url first when it is set and then, unless the screen is destroyed, re-parses the local file into
	 * data.
	 */
	public void updateDate() {
        SharedPreferences.Editor editor = sp.edit();
        // An empty A200_url leaves the stored value as it is.
        if (!"".equals(A200_url)) {
            editor.putString("LED_A200_url", A200_url);
        }
        LogUtils.i("网络文件路径本地：url：" + url);
        editor.commit();
		// Stops here after onDestroy, so a destroyed screen does not touch its list.
		if (isResume) return;
        // Rebuilt here because url may not have been set yet if this runs before initValue.
        url = localhostpath + "A200_url.xml";
        in = parser.readXml2(url);
        if (in != null) {
            try {
                LogUtils.i("网络文件路径：------》对最新的文件进行读取" + url);
                if (data == null) {
                    data = new ArrayList<LedTypeA200>();
                }else{
                    data.clear();
                }
                data = parser.pullParse(in);
                in.close();
                // A new adapter is required because pullParse returned a new list.
                listAdapter.setAdapter(adapter = new A200Adapter(this, data, sp, nameID));
            } catch (IOException e) {
                e.printStackTrace();
                MobclickAgent.reportError(LEDA200Activity.this, e);
            }
        }
    }
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isResume = true;
		// Compared with this so that only the instance that set A200 clears it.
		if (A200 == this) {
			A200 = null;
		}
	}

    @Override
    public int getLayoutResId() {
        // Same layout as LEDA200RecommendActivity, which reuses the list and header views.
        return R.layout.activity_a200;

    }
}
