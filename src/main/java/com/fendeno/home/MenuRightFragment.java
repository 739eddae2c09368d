/*
 * Shows the right-hand side menu: the signed-in user's name and round avatar, plus entries for
 * settings, a support page, an email form for problems and the version screen. Whether a user is
 * signed in comes from the "firstpws" flag in the "login" preferences. The avatar is kept both as
 * a local JPEG and as a file on the user's LeanCloud "_User" row. onResume shows the local copy,
 * then checks the server and downloads a newer image when needed. Tapping the avatar opens a popup
 * that can take a photo, pick one from the gallery, or sign in and out. onActivityResult shrinks
 * the chosen image and hands it to DownLoadTask, which uploads it and links it to the user row.
 */
package com.fendeno.home;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetDataCallback;
import com.avos.avoscloud.ProgressCallback;
import com.avos.avoscloud.SaveCallback;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.ImageUtil.FileUtil;
import com.fendeno.R;
import com.fendeno.home.dialog.SelectPicPopupWindow;
import com.fendeno.login.LoginMainActivity;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.PermissionApplication;
import com.fendeno.utlis.PhotoUtils;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.UserImageBitmap;
import com.fendeno.utlis.WebViewActivity;
import com.fendeno.view.homeView.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class MenuRightFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the most recently created instance in a static field; the popup listener, takePhoto
     * and the upload callbacks reach the host activity, context and resources through it.
     */
    private static Fragment fragment;
    private View mView;
    private String localhostpath = "";
    /**
     * Value InputStream.read returns at end of stream; copyLarge stops reading when it sees it.
     */
    private final int EOF = -1;
    /**
     * Size in bytes of the copy buffer copyLarge allocates: 4096.
     */
    private final int DEFAULT_BUFFER_SIZE = 1024 * 4;
    private SelectPicPopupWindow menuWindow; // 弹出框
    private LinearLayout fast_setting, versionlayout;

    private CircleImageView CircleImagelogo;
    private TextView UserName, trialTime;
    private SharedPreferences sp;

    /**
     * mulu is the avatar directory. fileUri is where the camera writes the raw photo.
     * fileNarrowUri is the local cached avatar for the current user.
     */
    private File mulu, fileUri, fileNarrowUri;
    private Uri imageUri;


    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on the gallery and
     * camera codes to pick how the returned image is read.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;


    private File filePhoto = null;
    /**
     * Set to 1 by DownLoadTask when an upload starts, and reset to 0 in onPause and on each popup
     * tap. onResume only reloads the avatar while it is 0, so a fresh image just set by
     * onActivityResult is not replaced by the older server copy.
     */
    private int isTakePhoto = 0; //0代表没有拍照 1 代表拍照点击了确认按钮


    /**
     * The file references stay null until onCreateView builds them from the storage path and the
     * stored user name.
     */
    public MenuRightFragment() {
        mulu = null;
        fileUri = null;
        filePhoto = null;
        fileNarrowUri = null;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView call returns the same view and
        // skips lookups, listeners and path setup.
        if (mView == null) {
            mView = inflater.inflate(R.layout.right_menu, container, false);
            isTakePhoto = 0;
            fragment = this;
            sp = mView.getContext().getSharedPreferences("login",
                    Context.MODE_PRIVATE);
            CircleImagelogo = (CircleImageView) mView
                    .findViewById(R.id.CircleImagelogo);
            fast_setting = (LinearLayout) mView
                    .findViewById(R.id.fast_setting);
            supportlayout = (LinearLayout) mView
                    .findViewById(R.id.support);
            problemlayout = (LinearLayout) mView
                    .findViewById(R.id.problem);
            versionlayout= (LinearLayout) mView
                    .findViewById(R.id.versionlayout);
            imagea = (CircleImageView) mView.findViewById(R.id.logo);
            UserName = (TextView) mView.findViewById(R.id.UserName);
            trialTime = (TextView) mView.findViewById(R.id.right_menu_time);
            CircleImagelogo.setOnClickListener(this);
            fast_setting.setOnClickListener(this);
            supportlayout.setOnClickListener(this);
            problemlayout.setOnClickListener(this);
            versionlayout.setOnClickListener(this);
            // Joins the external storage root with the app's internal files path, for example
            // "/storage/emulated/0" + "/data/user/0/<package>/files" + "/HorizonUserImage/"; all
            // avatar files sit under this directory.
            localhostpath = Environment.getExternalStorageDirectory()
                    + mView.getContext().getFilesDir().getAbsolutePath()
                    + "/HorizonUserImage/";
            fileUri = new File(localhostpath + "p_phone.jpeg");
            fileNarrowUri = new File(localhostpath + "narrow_" + sp.getString("user", "001@mail.example").split("@")[0] + ".jpeg");


        }

        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("--------------onActivityResult-----------------------onPause>-被执行 了");
        isTakePhoto = 0;
        // When the application-wide sign-in flag is off, resets the avatar, trial text and name,
        // so a sign-out elsewhere shows up on the next resume.
        if (!(MyApplication.getFirstpws())) {
            CircleImagelogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.username));
            trialTime.setVisibility(View.GONE);
            UserName.setText(fragment.getResources().getString(R.string.LeftList_NotLoggeDin));
        }
    }

    private CircleImageView imagea;
    private String UserImagePath = "";
    private LinearLayout supportlayout;
    private LinearLayout problemlayout;

    private boolean firstpws = false;

    /**
     * Each time the menu comes back, it refreshes the sign-in state and the avatar, since the user
     * may have signed in, out or changed account while away.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("--------------onActivityResult-----------------------onResume>-被执行 了");
        LogUtils.i("--------onResume1111--------被执行了---------------->");
        AVQuery<AVUser> userQuery = new AVQuery<>("_User");
        userQuery.whereEqualTo("username", sp.getString("user", ""));
        // The avatar directory is created here, so later writes to fileNarrowUri and the camera's
        // fileUri have a parent folder.
        mulu = new File(localhostpath);
        if (!mulu.exists()) {
            mulu.mkdirs();
        }
        // Rebuilt on every resume, because the stored user may differ from the one seen in
        // onCreateView.
        fileNarrowUri = new File(localhostpath + "narrow_" + sp.getString("user", "001@mail.example").split("@")[0] + ".jpeg");
        firstpws = sp.getBoolean("firstpws", false);
        if (firstpws) {
            trialTime.setVisibility(View.GONE);
            UserName.setText(sp.getString("user", ""));

            // Skipped while an upload is running, so the image just picked stays on screen.
            if (isTakePhoto == 0) {
                UserImagePath = fileNarrowUri.getPath();

                // Shows the local copy at once, before the network lookup below returns.
                if (new File(UserImagePath).exists() && firstpws) {
                    Bitmap bmp = BitmapFactory
                            .decodeFile(UserImagePath);
                    CircleImagelogo.setImageBitmap(bmp);
                }
                // Looks up the user row by username. An error or an empty result leaves the local
                // image in place, and so does a row with no "YBTopImage" file.
                userQuery.findInBackground(new FindCallback<AVUser>() {
                    @Override
                    public void done(List<AVUser> users, AVException e) {
                        if (e == null && users != null && !users.isEmpty()) {
                            AVFile file = users.get(0).getAVFile("YBTopImage");
                            String topImageUrl = users.get(0).getString("topImageUrl") == null ? "" : users.get(0).getString("topImageUrl");
                            if (file == null)
                                return;
                            UserImagePath = fileNarrowUri.getPath();

                            // The download is skipped only when the server's "topImageUrl" matches
                            // the one stored in preferences and the local file exists. Otherwise
                            // the bytes are fetched again.
                            if ((sp.getString("topImageUrl", "").equals(topImageUrl)) && new File(UserImagePath).exists()) {
                                Bitmap bmp = BitmapFactory
                                        .decodeFile(UserImagePath);
                                CircleImagelogo.setImageBitmap(bmp);
                            } else {
                                // Decodes the downloaded bytes, rewrites the local avatar as a
                                // quality-100 JPEG, recycles the decoded bitmap and shows the
                                // image from the written file. File errors are reported to
                                // analytics and leave the view unchanged.
                                file.getDataInBackground(new GetDataCallback() {

                                    @Override
                                    public void done(byte[] data, AVException e) {
                                        if (e == null) {
                                            Bitmap bmp;
                                            try {
                                                bmp = BitmapFactory.decodeByteArray(
                                                        data, 0, data.length);
                                                FileOutputStream fos = new FileOutputStream(
                                                        fileNarrowUri.getPath());
                                                try {
                                                    bmp.compress(Bitmap.CompressFormat.JPEG,
                                                            100, fos);
                                                    fos.flush();
                                                } finally {
                                                    fos.close();
                                                }
                                                bmp.recycle();
                                                CircleImagelogo.setImageURI(Uri.fromFile(fileNarrowUri));
                                            } catch (FileNotFoundException e1) {
                                                e1.printStackTrace();
                                                MobclickAgent.reportError(getContext(), e1);
                                            } catch (IOException e1) {
                                                e1.printStackTrace();
                                                MobclickAgent.reportError(getContext(), e1);
                                            }

                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }

        } else {
            trialTime.setVisibility(View.GONE);
            UserName.setText(fragment.getResources().getString(R.string.LeftList_NotLoggeDin));

        }
    }

    /**
     * Returns the app's versionName from the package manager, or "1.0.0" if the lookup throws.
     */
    public String getVersion() {
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(), e);
            e.printStackTrace();
            return "1.0.0";
        }
    }

    /**
     * Sends each menu tap to its action by view id; ids not listed do nothing.
     */
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CircleImagelogo:
                //实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(getContext(), itemsOnClick, sp.getBoolean("firstpws", false));
                //显示窗口
                menuWindow.showAtLocation((View) mView.findViewById(R.id.right_menu_id), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;

            case R.id.fast_setting:
                Intent i = new Intent(getActivity(), Fendeno_Setting_Activity.class);
                getActivity().startActivity(i);
                break;

            case R.id.problem:
                // Opens a chooser of email apps with a mailto address, the same address as CC, a
                // subject from resources and a body holding two phone numbers.
                Uri uri = Uri.parse("mailto:support@vendor.example");
                String[] email = {"support@vendor.example"};
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra(Intent.EXTRA_CC, email); // 抄送地址
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.problem)); // 主题
                intent.putExtra(Intent.EXTRA_TEXT, "+86-20-0000 0001 (China);\n+86-20-0000 0002 (International)\n"); // 正文
                startActivity(Intent.createChooser(intent, getString(R.string.chooseemail)));

                break;
            case R.id.support:

                SharedPreferences chanpin_url = getActivity().getSharedPreferences("chanpingshuomingurl", Context.MODE_APPEND);
                LogUtils.i("--------------R.id.support-------------->" + BaseMethods.isLanguage(getActivity()));
                String url;
                final String chanpinshuomingurl;
                // Picks the product-manual URL cached in preferences by the language code from
                // BaseMethods.isLanguage: codes 1–3 use the Chinese URL, 5 the other-countries
                // URL, and any other code the English URL. A built-in default is used when nothing
                // is cached.
                switch (BaseMethods.isLanguage(getActivity())) {
                    case 1:
                    case 2:
                    case 3:
                        url = chanpin_url.getString("chinashuomingurl", "http://www.vendor.example");
                        break;
                    case 5:
                        url = chanpin_url.getString("YBOtherCountriesUrl", "https://aqua.example");
                        break;
                    default:
                        url = chanpin_url.getString("englishshuomingurl", "http://www.vendor.example");
                        break;
                }
                chanpinshuomingurl = url;
                Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                webIntent.putExtra("url", url);
                // The page opens at once with the cached URL. The cloud query below only refreshes
                // the cache, so a changed URL takes effect on the next tap.
                getActivity().startActivity(webIntent);


                final SharedPreferences finalChanpin_url = chanpin_url;
                // Reads one fixed row of the "YB_CanPinShuoMing" class. For the same language
                // branch, it stores that row's URL in preferences when it differs from the URL
                // just opened.
                BaseMethods.queryLearnCloud(getActivity(), "YB_CanPinShuoMing", new BaseMethods.QueryResultListener() {
                    @Override
                    public void conditionQuery(AVQuery<AVObject> query) {
                        query.whereEqualTo("objectId", "580051e491e79b0062d8fa92");
                    }

                    @Override
                    public void successQuery(List<AVObject> avObjects) {
                        Log.e("tag", avObjects.toString());
                        switch (BaseMethods.isLanguage(getActivity())) {

                            default:
                                if (!chanpinshuomingurl.equals(avObjects.get(0).get("YBEnglishUrl").toString())) {
                                    finalChanpin_url.edit().putString("englishshuomingurl", avObjects.get(0).get("YBEnglishUrl").toString()).commit();
                                }
                                break;
                            case 1:
                            case 2:
                            case 3:
                                if (!chanpinshuomingurl.equals(avObjects.get(0).get("YBChinaUrl").toString())) {
                                    finalChanpin_url.edit().putString("chinashuomingurl", avObjects.get(0).get("YBChinaUrl").toString()).commit();
                                }
                                break;
                            case 5:
                                if (!(chanpinshuomingurl.equals(avObjects.get(0).get("YBOtherCountriesUrl").toString()))) {
                                    finalChanpin_url.edit().putString("YBOtherCountriesUrl", avObjects.get(0).get("YBOtherCountriesUrl").toString()).commit();
                                }
                                LogUtils.i("--------------R.id.support-------------->" + avObjects.get(0).get("YBOtherCountriesUrl").toString());
                                break;

                        }
                    }

                    @Override
                    public void failureQuery(AVException avError) {
                    }
                });

                break;
            case R.id.versionlayout:
                startActivity(new Intent(getActivity(), ZetligthVersionActivity.class));
                break;

        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            isTakePhoto = 0;
            PermissionApplication.initPermission(fragment.getActivity());
            if (!ToolUtli.isNetworkAvailable(fragment.getContext())) {
                ToastUtils.showToastShort(fragment.getContext(), fragment.getContext().getResources().getString(R.string.nonetwork));
                return;
            }
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // Taking or picking a photo needs a signed-in user, because the result is
                    // uploaded to that user's row.
                    if (!sp.getBoolean("firstpws", false)) {
                        ToastUtils.showToastShort(fragment.getContext(), fragment.getResources().getString(R.string.canmera_tack));
                        return;
                    }
                    if (!ToolUtli.isCameraCanUse()) {
                        ToastUtils.showToastShort(fragment.getContext(), fragment.getResources().getString(R.string.camera_false));
                        return;
                    }
                    // Any earlier raw photo is deleted first, so the existence check on the camera
                    // result only passes if the camera wrote a new file.
                    if (fileUri.exists()) {
                        fileUri.delete();
                    }
                    takePhoto();
                    break;
                case R.id.btn_pick_photo:
                    if (!sp.getBoolean("firstpws", false)) {
                        ToastUtils.showToastShort(fragment.getContext(), fragment.getResources().getString(R.string.canmera_album));
                        return;
                    }

                    getPhoto();
                    break;
                case R.id.btn_pick_login: {
                    // Works as a toggle: when signed in, it clears the stored flag, signs out of
                    // LeanCloud and resets the avatar and name; when signed out, it opens the
                    // login screen.
                    if (sp.getBoolean("firstpws", false)) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("firstpws", false);
                        editor.commit();
                        AVUser.getCurrentUser();
                        AVUser.logOut();
                        CircleImagelogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.username));
                        UserName.setText(fragment.getResources().getString(R.string.LeftList_NotLoggeDin));
                    } else {
                        Intent intent = new Intent(getContext(), LoginMainActivity.class);
                        startActivity(intent);
                    }
                }
                break;
                default:
                    break;
            }
        }

    };

    /**
     * Handles only RESULT_OK results; a cancelled capture or pick does nothing. Both branches
     * shrink the image to about 200 pixels, re-encode it below the size limit, show it and start
     * an upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.i("--------------onActivityResult----------------------->回调成功");
        if (resultCode == getActivity().RESULT_OK) {

            LogUtils.i("--------------onActivityResult----------------------->处理图片");
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    try {
                        // The gallery returns a content URI, so the data is first copied into a
                        // temporary file and decoded from its path.
                        File pF = getTempFile(fragment.getContext(), data.getData());
                        Bitmap bit = BitmapFactory.decodeFile(pF.getAbsolutePath());

                        //显示
                        CircleImagelogo.setImageBitmap(bit);
                        int options = 100;
                        // A null result means the file could not be decoded; the shown image stays
                        // and nothing is uploaded.
                        Bitmap b2 = decodeSampledBitmapFromFile(pF.getAbsolutePath(), 200, 200);
                        if (b2 == null) {
                            break;
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        b2.compress(CompressFormat.JPEG, 100, baos);
                        // The integer division makes the loop run while the JPEG is 52224 bytes or
                        // more. The first pass repeats quality 100, then 90, 80 and so on. For
                        // example, 120000 bytes gives 117 > 50 and another pass, while 51500 bytes
                        // gives 50 and the loop stops.
                        while (baos.toByteArray().length / 1024 > 50) { // 循环判断如果压缩后图片是否大于50kb,大于继续压缩
                            baos.reset();// 重置baos即让下一次写入覆盖
                            b2.compress(CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                            options -= 10;// 每次都减少10
                        }
                        if (null != b2 && !b2.isRecycled()) {
                            if(b2.isRecycled()){
                                b2=null;
                            }
                        }

                        ByteArrayInputStream isBm = new ByteArrayInputStream(
                                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
                        // Decoding the compressed bytes again gives a bitmap that matches what
                        // will be uploaded.
                        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null,
                                null);// 把ByteArrayInputStream数据生成图片
                        if (bitmap != null) {
                            CircleImagelogo.setImageBitmap(bitmap);
                            new DownLoadTask().execute(bitmap);
                        }
                    } catch (IOException e) {
                        MobclickAgent.reportError(getContext(), e);
                        e.printStackTrace();
                    }

                    break;
                case CODE_CAMERA_REQUEST:
                    try {
                        // If the camera wrote no file at the expected path, the method returns
                        // without changing the avatar.
                        if (!fileUri.exists())
                            return;
                        Bitmap bit = decodeSampledBitmapFromFile(fileUri.getAbsolutePath(), 200, 200);
                        int options = 100;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bit.compress(CompressFormat.JPEG, 100, baos);
                        while (baos.toByteArray().length / 1024 > 50) { // 循环判断如果压缩后图片是否大于50kb,大于继续压缩
                            baos.reset();// 重置baos即让下一次写入覆盖
                            bit.compress(CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                            options -= 10;// 每次都减少10
                        }
                        if (null != bit && !bit.isRecycled()) {
                            if (bit.isRecycled()) {
                                bit = null;
                            }
                        }
                        ByteArrayInputStream isBm = new ByteArrayInputStream(
                                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
                        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null,
                                null);// 把ByteArrayInputStream数据生成图片
                        if (bitmap != null) {
                            CircleImagelogo.setImageBitmap(bitmap);
                            new DownLoadTask().execute(bitmap);
                        }
                    } catch (Exception e) {
                        MobclickAgent.reportError(getContext(), e);
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Reports a bitmap's memory size with the best call the running API level offers. From API 19
     * it is the allocation size, which can be larger than the pixel data when the bitmap reuses a
     * bigger buffer; from API 12 it is the pixel byte count. Before that it is row bytes times
     * height, so 200×200 ARGB_8888 is 800 × 200 = 160000.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        //API 19
        if (Build.VERSION.SDK_INT >= 19) {
            return bitmap.getAllocationByteCount();
        }
        //API 12
        if (Build.VERSION.SDK_INT >= 12) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public void takePhoto() {

        Intent intentFromCapture = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, fileUri.getAbsolutePath());
            Uri uri = fragment.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);


        } else {

            // Before Android N, the camera app is given a plain file URI to fileUri.
            imageUri = Uri.fromFile(fileUri);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        //设置 intent的Action属性
        intentFromCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        // Started through the stored fragment, so the result comes back to this fragment's
        // onActivityResult with the camera request code.
        fragment.startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    public void getPhoto() {
        // The gallery result comes back with the gallery request code, and its data holds the
        // picked image's URI.
        PhotoUtils.openPic(fragment, CODE_GALLERY_REQUEST);
    }

    /**
     * 检查是否存在SDCard
     */
    public static boolean hasSdcard() {
        // Only a state of MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Copies the whole stream and returns the byte count, or -1 when the count passes
     * Integer.MAX_VALUE (2147483647) and would not fit in an int.
     */
    private int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        if (count > 2147483647L) {
            return -1;
        }
        return (int) count;
    }

    private long copyLarge(InputStream input, OutputStream output) throws IOException {
        return copyLarge(input, output, new byte[DEFAULT_BUFFER_SIZE]);
    }

    /**
     * Reads into the buffer until read reports end of stream. Each chunk is written using the byte
     * count that read returned, since the last read usually fills only part of the buffer.
     */
    private long copyLarge(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Copies the content behind a URI into a temporary file named like the source, so it can be
     * decoded by path. The temporary file is marked to be deleted when the VM exits, and both
     * streams are closed in the finally block even if the copy fails.
     */
    public File getTempFile(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // 获取文件的真实文件名
        String nameString = FileUtil.getFileName(context, uri);
        String[] names = FileUtil.splitFileName(nameString);
        // The display name is split into the prefix and suffix that createTempFile needs, then the
        // file is renamed to the full original name.
        File file = File.createTempFile(names[0], names[1]);
        //修改临时文件名
        file = FileUtil.renameFile(file, nameString);
        file.deleteOnExit();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MobclickAgent.reportError(getContext(), e);
        }
        try {
            if (in != null) {
                copy(in, out);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
        return file;
    }

    /**
     * Two-pass decode. The first pass reads only the image bounds, which give the sample size. The
     * second decodes pixels at that scale in RGB_565, two bytes per pixel. Any exception is
     * printed and null is returned, so callers must check for null.
     */
    public static Bitmap decodeSampledBitmapFromFile(String pathName, int reqWidth, int reqHeight) {

        Bitmap bitmap = null;

        try {
            // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);
            // 调用上面定义的方法计算inSampleSize值
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            // 使用获取到的inSampleSize值再次解析图片
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } catch (Exception e) {

            System.out.println("decodeSampledBitmapFromFile err in : "
                    + e.toString());
        }
        return bitmap;
    }

    /**
     * Returns 1 when the image already fits the target. Otherwise it returns the larger of the
     * rounded height and width ratios, so both sides end up at or under the target. For 4000×3000
     * against 200×200, the ratios are 15 and 20, so 20 is used.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中较大的比率作为inSampleSize的值
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Uploads the new avatar. doInBackground only starts LeanCloud's asynchronous calls and
     * returns null at once; the save, the cache update and the cleanup of the old file all happen
     * later in the callbacks.
     */
    class DownLoadTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected String doInBackground(Bitmap... arg0) {

            LogUtils.i("-------------userQuery.findInBackground--------开始异步上传图片--------------->");
            try {
                // Marks an upload in progress, so onResume does not load the older server image
                // over the new one.
                isTakePhoto = 1;
                final Bitmap bitmap = arg0[0];

                AVQuery<AVUser> userQuery = new AVQuery<>("_User");
                userQuery.whereEqualTo("username", sp.getString("user", ""));
                userQuery.findInBackground(new FindCallback<AVUser>() {
                    @Override
                    public void done(List<AVUser> avObjects, AVException avException) {
                        if (avException == null && avObjects != null && !avObjects.isEmpty()) {
                            final AVUser avObject = avObjects.get(0);
                            // A reference to the same user row built from its object id; only the
                            // fields put on it are sent when it is saved.
                            final AVObject object = AVObject.createWithoutData("_User", avObjects.get(0).getObjectId());
                            object.put("username", sp.getString("user", ""));
                            final AVFile file = new AVFile("narrow_" + sp.getString("user", "001@mail.example").split("@")[0] + ".jpeg", ToolUtli.bitmapToBytes(bitmap));
                            // The image file is saved first, because its URL and the file itself
                            // must exist before they can be put on the user row.
                            file.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(AVException e) {
                                    if (e == null) {
                                        ToastUtils.showToastShort(fragment.getContext(), getResources().getString(R.string.LeftList_IconSetOK));
                                        // After a successful upload, the local cached avatar is
                                        // overwritten and the raw camera photo is removed.
                                        UserImageBitmap.saveImage(bitmap, fileNarrowUri.getAbsolutePath());
                                        if (fileUri.exists()) {
                                            fileUri.delete();
                                        }
                                        // The user's previous avatar file is deleted from the
                                        // server before the row is pointed at the new one.
                                        if (avObject.getAVFile("YBTopImage") != null) {//判断是否存在文件在删除
                                            avObject.getAVFile("YBTopImage").deleteInBackground(new DeleteCallback() {
                                                @Override
                                                public void done(AVException e) {
                                                    LogUtils.i("---------userQuery.findInBackground--------------->删除图片成功");
                                                }
                                            });
                                        }

                                        // Stores the new file's URL on the row. onResume compares
                                        // this URL with the one in preferences to decide whether
                                        // to download again.
                                        object.put("topImageUrl", file.getUrl());
                                        object.put("YBTopImage", file);
                                        object.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(AVException e) {
                                                if (e == null) {
                                                    LogUtils.i("---------userQuery.findInBackground--------------->保存成功");

                                                } else {
                                                    LogUtils.i("---------userQuery.findInBackground--------------->保存失败" + e.getMessage());
                                                    if (fileUri.exists()) {
                                                        fileUri.delete();
                                                    }

                                                }

                                            }
                                        });
                                    } else {
                                        // If the upload fails, the raw photo is removed and an
                                        // error toast is shown; the user row is not changed.
                                        if (fileUri.exists()) {
                                            fileUri.delete();
                                        }
                                        ToastUtils.showToastShort(fragment.getContext(), getResources().getString(R.string.LeftList_IconHUD));
                                        LogUtils.i("---------userQuery.findInBackground--------------->NO" + e.getMessage());
                                    }
                                }
                            }, new ProgressCallback() {
                                @Override
                                public void done(Integer integer) {
                                    LogUtils.i("---------userQuery.findInBackground--------------->进度：" + integer);

                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                MobclickAgent.reportError(getContext(), e);
            }

            return null;
        }
    }
}
