/*
 * Sets up a screen with a horizontal strip of eight placeholder control slots and a vertical list
 * of 24 hourly rows, each backed by an in-memory list built in initView. Tapping a slot makes it
 * the single selected one, a long press opens a popup over the same slot list, and rows in the
 * hourly list can be dragged or swiped through an ItemTouchHelper. initBindingID must run before
 * initValue and initView, because both use the views it binds.
 */
package com.fendeno.smartLink;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.aquarium.entiny.LxAQManyControlBean;
import com.fendeno.aquarium.view.Popup.DDBControl_Popup;
import com.fendeno.aquarium.view.Popup.DDBControl_Popup01;
import com.fendeno.base.BaseActivity;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.NewItemTouchHelper;
import com.fendeno.smartLink.adapter.SmartLinkMainAdapter;
import com.fendeno.smartLink.adapter.SmartLinkMainTimeAdapter;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.view.CapacityView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartLinkMainActivity extends BaseActivity implements View.OnClickListener{

    private ImageView Hoem;
    private TextView TitleText;
    private List<LxAQManyControlBean> data;
    private RecyclerView recyListView,recyListTimeView;
    private List<Map<String,String>> listTime;
    private SmartLinkMainAdapter adapter;
    private SmartLinkMainTimeAdapter adapterTime;
    /**
     * Index of the slot tapped last, or -1 before any tap; only the click listener writes it.
     */
    private int Pos = -1;
    private Intent intent;
    private DDBControl_Popup DDBControl_pop;

    private CapacityView capacityView;
    private DDBControl_Popup01 ddbControl_popup01;
    /**
     * Read from the "isYes" intent extra, which defaults to true when absent; it decides whether
     * the slot strip is shown.
     */
    private boolean isYes = true;
    private LinearLayout lx_aqmain_liear;

    @Override
    public void initBindingID() {
        recyListView = findViewById(R.id.horizon_lx_list);
        recyListTimeView = findViewById(R.id.lx_list_Time);

        Hoem = findViewById(R.id.Hoem);
        TitleText = findViewById(R.id.TitleText);
        capacityView = findViewById(R.id.lx_percentage_txt);
        lx_aqmain_liear = findViewById(R.id.lx_aqmain_liear);

        Hoem.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        intent = getIntent();
        TitleText.setText(intent.getStringExtra("Name"));
        isYes = intent.getBooleanExtra("isYes",true);

        // The strip is hidden first and shown again only when isYes is true, so it ends up GONE in
        // every other case.
        recyListView.setVisibility(View.GONE);
        if(isYes){
            recyListView.setVisibility(View.VISIBLE);
        }else {
            recyListView.setVisibility(View.GONE);
            // With the strip gone, the container's weight sum is set to 5.5, so its remaining
            // children are sized against that total rather than against the sum of their own
            // weights.
            lx_aqmain_liear.setWeightSum(5.5f);
        }
        capacityView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView() {
        data = new ArrayList<>();
        listTime = new ArrayList<>();

        // Eight slots with holes numbered 1 to 8, all with code "0", type 5 and name "-- --"; only
        // the first starts selected.
        for (int i = 0; i < 8; i ++){
            LxAQManyControlBean bea = new LxAQManyControlBean();
            bea.setControlCode("0");
            if(i == 0)
                bea.setControlState(true);
            else
                bea.setControlState(false);
            bea.setControlName("-- --");
            bea.setControlHole(i+1);
            bea.setControlType(5);
            data.add(bea);
        }
        // The first element of the screen-size array is passed to the adapter.
        int[] mScreenSize = ToolUtli.getScreenSize(this);
        adapter = new SmartLinkMainAdapter(this,data,mScreenSize[0]);
        LinearLayoutManager manager = new LinearLayoutManager(SmartLinkMainActivity.this,LinearLayoutManager.HORIZONTAL,false);
        recyListView.setLayoutManager(manager);
        recyListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SmartLinkMainAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Selection is exclusive: tapping index 3 sets hole 4 to true and every other slot
                // to false, then redraws the whole strip.
                Pos = i;
                for(int s = 0;s < data.size();s ++) {
                    if(s == i)
                        data.get(s).setControlState(true);
                    else
                        data.get(s).setControlState(false);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onLongItemClick(int i) {
                // The popup gets the same data list the adapter shows, and its callback only
                // refreshes the adapter, so any change the popup makes to those beans appears once
                // it reports back.
                ddbControl_popup01 = new DDBControl_Popup01(
                        SmartLinkMainActivity.this,
                        data,
                        new DDBControl_Popup01.onControlListener() {
                            @Override
                            public void onShowControl(List<LxAQManyControlBean> listene) {
                                adapter.notifyDataSetChanged();
                            }
                        });
                ddbControl_popup01.showPopupWindow();
            }
        });

        // Each of the 24 rows starts with State "0". The Time label uses s+1 with a full-width
        // colon, and the amount is 3.5*s as a double. For s=2 this gives "3：00" and "7.0 ML", and
        // the first row reads "0.0 ML".
        for(int s = 0;s < 24;s ++) {
            Map<String,String> map = new HashMap<>();
            map.put("State","0");
            map.put("Time",(s+1)+"："+"00");
            map.put("Number",3.5 * s + " ML");
            listTime.add(map);
        }

        LogUtils.i("--------LxAQMain8TimeAdapter------------------------->"+listTime.size());
        adapterTime = new SmartLinkMainTimeAdapter(this,listTime);
        recyListTimeView.setLayoutManager(new LinearLayoutManager(SmartLinkMainActivity.this,LinearLayoutManager.VERTICAL,false));
        // The touch callback gets both the adapter and the listTime list behind it, so drags and
        // swipes can change the data the adapter draws.
        NewItemTouchHelper newItemTouchHelper=new NewItemTouchHelper(this,adapterTime,listTime);
        ItemTouchHelper helper=new ItemTouchHelper(newItemTouchHelper);
        helper.attachToRecyclerView(recyListTimeView);
        recyListTimeView.setAdapter(adapterTime);
    }

    @Override
    public void onClick(View view) {
        // The home button is the only view registered with this listener.
        switch (view.getId()){
            case R.id.Hoem:
                finish();
            break;

        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lx_aqmain8;
    }


}
