/*
 * Shows one entry's details, passed in as a Menu3 under the intent key "menu3", and picks one of
 * two layouts and filling rules from the language code. Optional fields go through showorhidden,
 * which hides both the value and its label when the value is empty. The picture is read from a
 * file under IMAGEPATH when one exists. Otherwise it is shown from the network through the shared
 * ImageLoader, while stateImage saves a copy on a background thread so the next visit loads it
 * locally. onResume and onPause pair analytics page start and end under the same TAG.
 */
package com.fendeno.baikebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.OkhttpImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ReadingActivity extends Activity {
    /**
     * Value views are paired with a label view of the same name plus "tv"; showorhidden hides the
     * pair together.
     */
    private TextView title, name, nametv, englishname, xuename, xuenametv, minsize, minsizetv, siyangnandu, siyangyaoqiu, xingqing, xingqingtv, maxsize, maxsizetv, jianrong,
            jianrongtv, fool, fooltv, location, locationtv, zhongshu, xiangqing, shuiliu, shuiliutv, guangzhao, guangzhaotv, fangzhididian, fangzhididiantv, color, colortv;
    private String TAG = "ReadingActivity";

    private ImageView read_image;
    private DisplayImageOptions options;
    /**
     * Folder for cached pictures; it must be set in onCreate before SaveSdcardImage runs, since
     * both the local lookup and the background download build their paths from it.
     */
    public String IMAGEPATH = "";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Codes 1, 2 and 3 select the _cn layout and the second filling branch below; every other
        // code uses activity_reading and the first branch.
        int language = BaseMethods.isLanguage(this);
        if (language == 1 || language == 2 || language == 3) {
            setContentView(R.layout.activity_reading_cn);
        } else {
            setContentView(R.layout.activity_reading);
        }
        LanguageUtil.isLanguageChanged(ReadingActivity.this, WelcomFendenoMainActivity.class);
        // Joins the external storage root, the app's absolute files folder and "/downloadIoc/"
        // into one nested path; with root E and files folder F the result is E + F +
        // "/downloadIoc/".
        IMAGEPATH = Environment.getExternalStorageDirectory() + getApplicationContext().getFilesDir().getAbsolutePath() + "/downloadIoc/";
        initview();
        Menu3 entity = (Menu3) getIntent().getSerializableExtra("menu3");
        // This branch titles the screen with the XueName and relabels its row with the readname
        // string. It leaves name and englishname unset and makes minsize visible even when the
        // value is empty.
        if (language != 1 && language != 2 && language != 3) {
            title.setText(entity.getXueName());
            xuenametv.setText(getString(R.string.readname));
            xuename.setText(entity.getXueName());
            siyangnandu.setText(entity.getSiYangNanDu());
            siyangyaoqiu.setText(entity.getSiYangYaoQiu());
            zhongshu.setText(entity.getAttribute());
            minsize.setVisibility(View.VISIBLE);
            minsize.setText(entity.getMinSize());
            minsizetv.setVisibility(View.VISIBLE);
            showorhidden(entity.getXingQing(), xingqing, xingqingtv);
            showorhidden(entity.getMaxSize(), maxsize, maxsizetv);
            showorhidden(entity.getJianRong(), jianrong, jianrongtv);
            showorhidden(entity.getFool(), fool, fooltv);
            showorhidden(entity.getLocation(), location, locationtv);
            xiangqing.setText(entity.getDetail());
            showorhidden(entity.getShuiLiu(), shuiliu, shuiliutv);
            showorhidden(entity.getGuangZHAO(), guangzhao, guangzhaotv);
            showorhidden(entity.getDiDian(), fangzhididian, fangzhididiantv);
            showorhidden(entity.getColor(), color, colortv);

            // An empty icon string skips the lookup and shows the uilogo drawable;
            // getDrawable(int) needs API 21, which the NewApi suppression on onCreate covers.
            if (entity.getIconImage().length() > 0 && !entity.getIconImage().equals("")) {
                SaveSdcardImage(entity.getIconImage());
            } else {
                read_image.setImageDrawable(getDrawable(R.drawable.uilogo));
            }
        } else {
            // This branch titles the screen with the name, shows the name row and fills
            // englishname, and treats minsize like the other optional fields.
            title.setText(entity.getName());
            nametv.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            name.setText(entity.getName());
            englishname.setText(entity.getEnglishName());
            xuename.setText(entity.getXueName());
            siyangnandu.setText(entity.getSiYangNanDu());
            siyangyaoqiu.setText(entity.getSiYangYaoQiu());
            zhongshu.setText(entity.getAttribute());
            showorhidden(entity.getMinSize(), minsize, minsizetv);
            showorhidden(entity.getXingQing(), xingqing, xingqingtv);
            showorhidden(entity.getMaxSize(), maxsize, maxsizetv);
            showorhidden(entity.getJianRong(), jianrong, jianrongtv);
            showorhidden(entity.getFool(), fool, fooltv);
            showorhidden(entity.getLocation(), location, locationtv);
            xiangqing.setText(entity.getDetail());
            showorhidden(entity.getShuiLiu(), shuiliu, shuiliutv);
            showorhidden(entity.getGuangZHAO(), guangzhao, guangzhaotv);
            showorhidden(entity.getDiDian(), fangzhididian, fangzhididiantv);
            showorhidden(entity.getColor(), color, colortv);

            if (entity.getIconImage().length() > 0 && !entity.getIconImage().equals("")) {
                SaveSdcardImage(entity.getIconImage());
            } else {
                read_image.setImageDrawable(getDrawable(R.drawable.uilogo));
            }
        }
    }

    /**
     * Only ever makes style1 visible; style2, the label, keeps whatever visibility the layout gave
     * it unless the value is null or empty, when both are hidden.
     */
    private void showorhidden(String lightstyle, TextView style1, TextView style2) {
        if (lightstyle != null && !lightstyle.equals("")) {
            style1.setVisibility(View.VISIBLE);
            style1.setText(lightstyle);
        } else {
            style1.setVisibility(View.GONE);
            style2.setVisibility(View.GONE);
        }
    }

    private void initview() {
        title = (TextView) findViewById(R.id.TitleText);
        name = (TextView) findViewById(R.id.name);
        nametv = (TextView) findViewById(R.id.nametv);
        englishname = (TextView) findViewById(R.id.englighname);
        xuename = (TextView) findViewById(R.id.xuename);
        xuenametv = (TextView) findViewById(R.id.xuenametv);
        minsize = (TextView) findViewById(R.id.minsize);
        minsizetv = (TextView) findViewById(R.id.minsizetv);
        siyangnandu = (TextView) findViewById(R.id.siyangnandu);
        siyangyaoqiu = (TextView) findViewById(R.id.siyangyaoqiu);
        xingqing = (TextView) findViewById(R.id.xingqing);
        xingqingtv = (TextView) findViewById(R.id.xingqingtv);
        maxsize = (TextView) findViewById(R.id.maxsize);
        maxsizetv = (TextView) findViewById(R.id.maxsizetv);
        jianrong = (TextView) findViewById(R.id.jianrong);
        jianrongtv = (TextView) findViewById(R.id.jianrongtv);
        fool = (TextView) findViewById(R.id.foot);
        fooltv = (TextView) findViewById(R.id.foottv);
        location = (TextView) findViewById(R.id.location);
        locationtv = (TextView) findViewById(R.id.locationtv);
        zhongshu = (TextView) findViewById(R.id.zhongshu);
        xiangqing = (TextView) findViewById(R.id.xiangqing);
        shuiliu = (TextView) findViewById(R.id.shuiliu);
        shuiliutv = (TextView) findViewById(R.id.shuiliutv);
        guangzhao = (TextView) findViewById(R.id.guangzhao);
        guangzhaotv = (TextView) findViewById(R.id.guangzhaotv);
        fangzhididian = (TextView) findViewById(R.id.fangzhididian);
        fangzhididiantv = (TextView) findViewById(R.id.fangzhididiantv);
        color = (TextView) findViewById(R.id.color);
        colortv = (TextView) findViewById(R.id.colortv);
        read_image = (ImageView) findViewById(R.id.read_image);
        // Uses uilogo while loading, for an empty URI and on failure, and caches results in memory
        // and on disk, so the network path always shows some image.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.uilogo)
                .showImageOnFail(R.drawable.uilogo)
                .showImageOnLoading(R.drawable.uilogo).build();
    }

    /**
     * Only the view with id Hoem closes the screen; clicks from any other id do nothing.
     */
    public void doclick(View view) {
        int vid = view.getId();
        if (vid == R.id.Hoem) {
            finish();
        }
    }

    //优先从sdcard中获取图片，没有则加载网络图片并保存
    public void SaveSdcardImage(String IocUrl) {
        // The file name is the text after the last "/"; "x/y/a.png" gives "a.png", and a URL with
        // no "/" is used whole because lastIndexOf returns -1.
        String imageName = IocUrl.substring(IocUrl.lastIndexOf("/") + 1, IocUrl.length());
        File file = new File(IMAGEPATH + imageName);
        try {
            if (file.exists()) {
                LogUtils.i("图片路径---》》》》加载本地图片");
                read_image.setImageBitmap(getLoacalBitmap(IMAGEPATH + imageName));
            } else {
                LogUtils.i("图片路径---》》》》由于本地没有图片，所以加载网络图片，");
                // Two separate fetches start here: ImageLoader shows the picture now, and
                // stateImage writes its own copy to IMAGEPATH for later visits.
                ImageLoader.getInstance().displayImage(IocUrl, read_image, options);
                stateImage(IocUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(this, e);
            LogUtils.i("图片");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must use the same TAG so the analytics page
        // visits pair up.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Runs the download off the main thread and recomputes the same file name as SaveSdcardImage,
     * so the saved file is the one that later file.exists() check finds.
     */
    private void stateImage(final String IocUrl) {
        new Thread() {
            @Override
            public void run() {
                int index = IocUrl.lastIndexOf("/");
                String imageName = IocUrl.substring(index + 1, IocUrl.length());
                OkhttpImage.getPic(IocUrl, IMAGEPATH + imageName, getApplicationContext());
            }
        }.start();
    }


    /**
     * Returns null when the file is missing. BitmapFactory also returns null for data it cannot
     * decode, and setImageBitmap(null) then leaves the view empty.
     */
    public Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
            } finally {
                try {
                    // A failure while closing is ignored, since the bitmap has already been
                    // decoded by then.
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MobclickAgent.reportError(this, e);
            return null;
        }
    }
}
