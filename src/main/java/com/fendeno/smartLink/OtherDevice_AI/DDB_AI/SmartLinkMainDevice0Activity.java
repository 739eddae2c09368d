/*
 * Shows a vertical list of seven records built in code, through LxAQMainDeviceAdapter, with the
 * screen title taken from the "Name" intent extra. DeviceList is created in initValue and filled
 * in initView, so initValue must run before initView. The home button and a lost network both
 * close the screen.
 */
package com.fendeno.smartLink.OtherDevice_AI.DDB_AI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.base.BaseActivity;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.adapter.LxAQMainDeviceAdapter;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartLinkMainDevice0Activity extends BaseActivity
        implements  View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork{
    private ImageView Hoem,Image;
    private TextView TitleText;
    private RecyclerView recycler;
    private LxAQMainDeviceAdapter adapter;
    private List<Map<String,String>> DeviceList;

    @Override
    public void initBindingID() {
        Hoem = (ImageView) findViewById(R.id.Hoem);
        TitleText = (TextView) findViewById(R.id.TitleText);
        Image = (ImageView) findViewById(R.id.Image);
        recycler = (RecyclerView) findViewById(R.id.lx_aq_device_recyler);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lx_aqmain_device0;
    }

    @Override
    public void initValue() {
        DeviceList=new ArrayList<>();
        TitleText.setText(getIntent().getStringExtra("Name"));
         Hoem.setOnClickListener(this);
         // INVISIBLE hides the right-hand image but keeps its space, so the title bar layout does
         // not shift.
         Image.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView() {
        // Builds seven entries dated "03/1\n2019" to "03/7\n2019". The first three show 0.0 mL,
        // and the rest show i*8.5, from 25.5 mL at i=3 to 51.0 mL at i=6.
        for(int i=0;i<7;i++){
            Map<String ,String> map=new HashMap<>();
            map.put("Time","03/"+(i+1)+"\n2019");
            if(i<3){
                map.put("Title","Irrigate  0.0mL");
            }else {
                map.put("Title","Irrigate  "+(i*8.5)+"mL");
            }
            DeviceList.add(map);
        }
        adapter=new LxAQMainDeviceAdapter(this,DeviceList,3);
        LinearLayoutManager manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.Hoem:
                finish();
                break;
        }
    }

    @Override
    public void haveNetwork(int NetType, String NetName) {

    }

    @Override
    public void noNetwork() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for network callbacks on each resume, so noNetwork closes this screen when the
        // connection drops.
        BaseUntil.reciver.setmListener(this);

    }
}
