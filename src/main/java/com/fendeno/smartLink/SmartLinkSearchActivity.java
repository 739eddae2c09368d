/*
 * Lets the user pick a port of a SmartLink device and a device type to put on it, then sends a
 * port-assignment command and waits for the device's reply. The SmartLinkClass passed as the
 * "Data" extra supplies the port count, the ports already taken and the address used for sending.
 * Tapping a port stores its index in the static pos, and tapping a device type checks that port,
 * asks for a name and sends the command. The reply arrives through the static SKLSHandle handler.
 * On reply code 17, the built port object is returned to the caller with result code 2.
 */
package com.fendeno.smartLink;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.base.BaseActivity;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.EditTextDialog;
import com.fendeno.smartLink.adapter.SmartLinkSearchAdapter;
import com.fendeno.smartLink.entiny.SmartLinkClass;
import com.fendeno.smartLink.entiny.SmartLinkXLDPortClass;
import com.fendeno.smartLink.tool.SendSmartLinkXorByte;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolDialog;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SmartLinkSearchActivity extends BaseActivity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {

    private ImageView Hoem,Image;

    private TextView TitleText;
    private RecyclerView recyclerView,recyclerDevice;
    private List<Map<String,String>> mList,mListDevice;
    private ImageView lx_search_image;
    private SmartLinkSearchAdapter adapter0,adapter1;
    /**
     * Index of the selected port, shared statically. It is reset in initValue and read when the
     * port object is built and when checking whether the port is taken.
     */
    public static int pos = 0;
    private int[] ImageBitmap = new int[]{R.mipmap.xld_ddb_search01,R.mipmap.xld_ddb_search02,R.mipmap.xld_ddb_search03,
            R.mipmap.xld_ddb_search04,R.mipmap.xld_ddb_search05,R.mipmap.xld_ddb_search06,
            R.mipmap.xld_ddb_search06,R.mipmap.xld_ddb_search06};
    /**
     * Indexed by the tapped port index, so only ports 0 to 7 have a picture; entries past the
     * fifth repeat the same image.
     */
    private int[] ImageBitmap1 = new int[]{R.mipmap.xld_ddb_searchm01,R.mipmap.xld_ddb_searchm02,R.mipmap.xld_ddb_searchm03,
            R.mipmap.xld_ddb_searchm04,R.mipmap.xld_ddb_searchm05,R.mipmap.xld_ddb_searchm05,
            R.mipmap.xld_ddb_searchm05,R.mipmap.xld_ddb_searchm05};
    /**
     * Number of device-grid entries: indices 0 to 3 are the named types, and index mNumber-1 is
     * the trailing "more" entry.
     */
    private int mNumber = 5;
    private SmartLinkClass mSmartLink;
    private SmartLinkXLDPortClass xldPortClass;

    @Override
    public void initBindingID() {
        recyclerView = findViewById(R.id.lxAqSearch_Name);
        lx_search_image = findViewById(R.id.lx_search_image);
        recyclerDevice = findViewById(R.id.lxAqSearch_Device);
        Hoem = findViewById(R.id.Hoem);
        TitleText = findViewById(R.id.TitleText);

        Image = findViewById(R.id.Image);

        Hoem.setOnClickListener(this);

        Image.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initValue() {
        // initView dereferences this object without a null check, so the extra must be present.
        mSmartLink = (SmartLinkClass) getIntent().getSerializableExtra("Data");
        TitleText.setText(getResources().getString(R.string.XLD_SelectAddDevice_popAddDevice));
        // pos is static and outlives a previous instance, so each launch starts again at the first
        // port.
        pos = 0;
    }

    @Override
    public void initView() {
        init_handler();
        mList = new ArrayList<>();
        mListDevice = new ArrayList<>();

        // One entry per port. The label takes ToolUtli.LetterNumber at i+1, so port 0 uses index
        // 1.
        for (int i = 0;i < mSmartLink.getPortNumber();i ++){
            Map<String,String> map = new HashMap<>();
            map.put("DeviceName","Port "+ ToolUtli.LetterNumber[(i+1)]);
            mList.add(map);
        }



        // Image ids are stored as decimal strings in the map, next to the display name the adapter
        // shows.
        for(int i = 0;i < mNumber;i ++) {
            Map<String,String> map = new HashMap<>();
            if(i == 0){
                map.put("DeviceName","Dosing Pump");
                map.put("DeviceImage","2131492886");
            }else if(i ==1){
                map.put("DeviceName","LED");
                map.put("DeviceImage","2131492881");
            }else if(i ==2){
                map.put("DeviceName","Feeder");
                map.put("DeviceImage","2131492884");
            }else if(i ==3){
                map.put("DeviceName","Switch");
                map.put("DeviceImage","2131492876");
            }else if(i ==mNumber - 1){
                map.put("DeviceImage","2131492896");
                map.put("DeviceName",showGetString(R.string.XLD_SelectAddDevice_hasBeenAdded_more));
            }
            mListDevice.add(map);
        }

        adapter0 = new SmartLinkSearchAdapter(this,mList,0,true);
        adapter1 = new SmartLinkSearchAdapter(this,mListDevice,1,false);

        LinearLayoutManager manager = new LinearLayoutManager(SmartLinkSearchActivity.this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter0);

        // Device types are laid out in a three-column grid.
        recyclerDevice.setLayoutManager(new GridLayoutManager(SmartLinkSearchActivity.this, 3));
        recyclerDevice.setAdapter(adapter1);



        adapter0.setOnItemClickListener(new SmartLinkSearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Tapping a port records it, redraws the port strip, swaps the picture and
                // rebuilds the device list with the same five entries.
                pos = i;
                adapter0.notifyDataSetChanged();
                mListDevice.clear();
                lx_search_image.setImageDrawable(getResources().getDrawable(ImageBitmap1[i]));
                for(int s = 0;s < mNumber;s ++) {
                    Map<String,String> map = new HashMap<>();
                    if(s == 0){
                        map.put("DeviceName","Dosing Pump");
                        map.put("DeviceImage","2131492886");
                    }else if(s ==1){
                        map.put("DeviceName","LED");
                        map.put("DeviceImage","2131492881");
                    }else if(s ==2){
                        map.put("DeviceName","Feeder");
                        map.put("DeviceImage","2131492884");
                    }else if(s ==3){
                        map.put("DeviceName","Switch");
                        map.put("DeviceImage","2131492876");
                    }else if(s ==mNumber - 1){
                        map.put("DeviceImage","2131492896");
                        map.put("DeviceName",showGetString(R.string.XLD_SelectAddDevice_hasBeenAdded_more));
                    }
                    mListDevice.add(map);
                }
                adapter1.notifyDataSetChanged();
            }
        });

        adapter1.setOnItemClickListener(new SmartLinkSearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // The "more" entry is recognised by comparing its localized name, and it only
                // shows a hint toast.
                if(mListDevice.get(postion).get("DeviceName").equals(showGetString(R.string.XLD_SelectAddDevice_hasBeenAdded_more))){
                    showToastShort(getResources().getString(R.string.XLD_select_content));
                }else {
                    boolean isExistIt = false;
                    // A port counts as taken if any stored entry's XLDPort parses to pos.
                    // Integer.valueOf returns an Integer, which is unboxed for ==, so values are
                    // compared. A non-numeric port string throws NumberFormatException.
                    for(int isExist = 0;isExist < mSmartLink.getList().size();isExist ++){
                        LogUtils.i("---------setOnItemClickListener--------------------->"+mSmartLink.getList().get(isExist).getXLDPort());
                        LogUtils.i("---------setOnItemClickListener--------------------->"+pos);

                        if(Integer.valueOf(mSmartLink.getList().get(isExist).getXLDPort()) == pos){
                            isExistIt = true;
                        }
                    }
                    if(isExistIt){
                        ToastUtils.showToast(SmartLinkSearchActivity.this,getResources().getString(R.string.XLD_SelectAddDevice_hasBeenAdded),2000);
                    }else{
                        // The type code is worked out from the display name before the dialog
                        // opens and is kept final so the callback can use it.
                        final int XLDDeviceType = ToolUtli.getSmartLinkSerchProt(mListDevice.get(postion).get("DeviceName"));
                        new EditTextDialog(
                                SmartLinkSearchActivity.this, getResources().getString(R.string.XLD_SelectAddDevice_popAddDevice),getResources().getString(R.string.XLD_SelectAddDevice_popSetName),
                                "",
                                mListDevice.get(postion).get("DeviceName"),
                                new EditTextDialog.EditTextOnClickListener() {
                                    @Override
                                    public void EditSure(String s) {
                                        // The port object is built only on confirm and kept in a
                                        // field, so the handler can return it when the reply
                                        // arrives. Port and type are decimal strings, and the
                                        // working type is fixed at "01".
                                        xldPortClass = new SmartLinkXLDPortClass();
                                        xldPortClass.setXLDPort(pos+"");
                                        xldPortClass.setXLDDeviceType(XLDDeviceType+"");
                                        xldPortClass.setXLDWorkingType("01");
                                        xldPortClass.setXLDDeviceName(s+"");
                                        // A progress dialog is shown before sending; the handler's
                                        // code-17 branch is what stops it.
                                        ToolDialog.startProgressDialog(SmartLinkSearchActivity.this);
                                        SendSmartLinkXorByte.sendReadSmartLinkPutPortCmd(mSmartLink.getAddress(),mSmartLink.getChanpingCode(),xldPortClass);
                                    }

                                    @Override
                                    public void EditCancel() {

                                    }
                                }).showDialogWindow();

                    }
                }

            }
        });
    }



    @Override
    public void haveNetwork(int networkType, String netType) {

    }

    /**
     * Losing the network closes this screen.
     */
    @Override
    public void noNetwork() {
        finish();
    }

    @SuppressLint("HandlerLeak")
    private void init_handler() {
        SKLSHandle = ownHandle = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                byte[] reMsg = (byte[]) msg.obj;
                // Only the low byte of msg.what is compared, so 0x0111 matches case 17 (0x11) as
                // well as 17 itself.
                switch (msg.what & 0xFF){
                    case 17:
                        // The full msg.what code, not just its low byte, is passed to
                        // sendTimerUtils.
                        sendTimerUtils.receiveMessage(msg.what);
                        ToolDialog.stopProgressDialog();
                        Intent intent = new Intent(SmartLinkSearchActivity.this,SmartLinkListMainActivity.class);
                        intent.putExtra("DeviceDate",xldPortClass);
                        // The caller receives the port object under "DeviceDate" with result code
                        // 2 through its activity-result callback.
                        setResult(2,intent);
                        finish();
                        break;
                }
            }
        };
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Registers this screen as the network listener and records its simple class name as the
        // current activity.
        BaseUntil.reciver.setmListener(this);
        BaseUntil.CURRENT_ACTIVITY = SmartLinkSearchActivity.class.getSimpleName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Pausing stops the base timer and sendTimerUtils sending, so nothing is sent while this
        // screen is in the background.
        BaseMethods.removetimer();
        sendTimerUtils.stopSend();
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed first. The static reference is cleared only if it still
        // points at this instance's handler, so a newer instance's handler is not wiped.
        if (ownHandle != null) {
            ownHandle.removeCallbacksAndMessages(null);
        }
        if (SKLSHandle == ownHandle) {
            SKLSHandle = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.Hoem:
                finish();
                break;
        }
    }

    /**
     * nextInt(Maximum) yields 0 to Maximum-1, which is then reduced modulo the range size and
     * shifted by Minimum. For 1 and 5: nextInt(5) gives 0 to 4, %5 leaves it unchanged, and adding
     * 1 gives 1 to 5. Maximum must be positive.
     */
    private int getRandomNumber(int Minimum, int Maximum) {
        Random mRandom = new Random();
        return mRandom.nextInt(Maximum) % (Maximum - Minimum + 1) + Minimum;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lx_aquar_search;
    }
    /**
     * Static so that code outside this class can post device replies to whichever instance
     * installed it in init_handler.
     */
    public static Handler SKLSHandle = null;
    private Handler ownHandle;
}
