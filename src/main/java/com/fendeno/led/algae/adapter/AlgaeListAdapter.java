/*
 * Shows the entries of the shared static list BaseUntil.AlgaeHoemList in a RecyclerView, not a
 * list of its own. getItemCount rebuilds mCodeList, the distinct product codes in first-seen
 * order, and binding uses a row's index in it to pick a badge color when the "sync" preference is
 * on. Each row's settings button opens one shared popup whose callbacks delete the entry (from the
 * stored JSON, the shared list and the cloud user record), send a reset command, open WifiActivity
 * or hand the entry to the edit listener. A tap elsewhere on the row goes to the item click
 * listener.
 */
package com.fendeno.led.algae.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fendeno.R;
import com.fendeno.WifiActivity;
import com.fendeno.dcPump.view.Popup.DcPumpMenuPopup;
import com.fendeno.led.algae.entiny.AlgaeTarget;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.view.Popup.Reset_dialog;

import java.util.ArrayList;
import java.util.List;

public class AlgaeListAdapter  extends RecyclerView.Adapter<AlgaeListAdapter.ViewHolder>{

	private LayoutInflater inflater;
    /**
     * Holds each product code only once; it is rebuilt on every getItemCount call and read by
     * binding.
     */
    private List<String> mCodeList=new ArrayList<>();
	private Context context;
	private Handler LEDListHandler;
	private static String TAG="LEDListAdapter";
	private View view;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    /**
     * Re-read from preferences on every bind, so a change to "sync" shows after the next refresh.
     */
    private boolean syncTag;
    private ItemClickListener mItemClickListener;
    /**
     * Passed on to the reset command, the cloud list serialization and the WifiActivity extra.
     */
    private int WhichDevice;

    /**
     * One popup for all rows; its listener is replaced on every settings click, so callbacks act
     * on the row clicked last.
     */
    private DcPumpMenuPopup listMenuPopup;

    /**
     * Must be set through setmListener before an edit is chosen in the popup.
     */
    private onEditButtonClickListener mListener;//编辑按钮 的监听


    //设置编辑 按钮 点击监听
    public interface onEditButtonClickListener{

        void EditButtonClick(AlgaeTarget dc, int position);
    }

    public void setmListener(onEditButtonClickListener mListener){
        this.mListener = mListener;
    }



	/**
	 * The context must be an Activity, because it is cast for the popup here and for the reset
	 * dialog. Preferences come from the private file "name".
	 */
	public AlgaeListAdapter(Context context, Handler hand, int whichDevice) {
        this.context = context;
        this.LEDListHandler = hand;
        this.inflater = LayoutInflater.from(context);
        sp = context.getSharedPreferences(("name"), Context.MODE_PRIVATE);
        ed = sp.edit();
        this.WhichDevice=whichDevice;
        listMenuPopup=new DcPumpMenuPopup((Activity) context, -1);
    }
    /**
     * 用于列表点击监听
     */
    public  interface  ItemClickListener{
        void  onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this. mItemClickListener=listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than -1 gets the full row; -1 gets the divider layout, whose holder
        // fields stay null.
        if(viewType!=-1){

            view = inflater.inflate(R.layout.led_list_itme, null);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.colorImage = (ImageView) view.findViewById(R.id.LEDColorImage);
            viewHolder.NameText = (TextView) view.findViewById(R.id.LEDNameText);
            viewHolder.SetBt = (Button) view.findViewById(R.id.LEDSetBt);
            viewHolder.LEDColorleft = (ImageView) view.findViewById(R.id.LEDColorleft);
            view.setTag(viewHolder);
            return viewHolder;
        }else{
            View view = inflater.inflate(R.layout.filter_division_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
       // The adapter position indexes the shared list directly, so that list must not change
       // without a refresh.
       final AlgaeTarget Lt = BaseUntil.AlgaeHoemList.get(position);
        syncTag = sp.getBoolean("sync", false);
        LogUtils.i("AlgaeListActivity发送：-------------》Lt.getAddress()"+(Lt.getCount()));
        // A count above 0 shows the device's color. Below 0 shows the placeholder look set after a
        // reset. At exactly 0 no image is set, so a recycled holder keeps its previous image.
        holder.colorImage.setBackgroundResource(0);
        if(Lt.getCount()>0){

            // The color is stored as a signed decimal int string; "0" or "" means no color and
            // shows the default image, and other non-numeric text would make parseInt throw.
            if (!Lt.getColor().equals("0")&&!Lt.getColor().equals("")) {//判断储存的颜色是不是为0或为空，是就替换背景
                holder.colorImage.setImageResource(R.drawable.aquarium_signbac_black);
                holder.colorImage.setBackgroundColor(Integer.parseInt(Lt.getColor()));
            } else {
                holder.colorImage.setImageResource(R.drawable.signbac);
            }
            if (syncTag) {//联动

                holder.LEDColorleft.setImageResource(R.drawable.ic_sync_angle_open);
                // Ends as the index of the row's code in mCodeList, or 0 if it is absent. Example:
                // codes A, B, A give mCodeList [A, B], so a B row uses ImageBackColor[1].
                // ImageBackColor needs at least as many entries as there are distinct codes.
                int ColorLeft=0;
                for(int i=0;i<mCodeList.size();i++){
                    if(mCodeList.get(i).equals(Lt.getChanpingCode())){
                        ColorLeft=i;
                    }
                }

                ToolUtli.setImageViewColor(holder.LEDColorleft,ToolUtli.ImageBackColor[ColorLeft]);


                // In sync mode the colored badge replaces the color image.
                holder.LEDColorleft.setVisibility(View.VISIBLE);
                holder.colorImage.setVisibility(View.GONE);

            } else {

                holder.LEDColorleft.setImageResource(R.drawable.ic_sync_angle_close);
                holder.LEDColorleft.setVisibility(View.GONE);
                holder.colorImage.setVisibility(View.VISIBLE);

            }

        }else if(Lt.getCount()<0){

            holder.LEDColorleft.setImageResource(R.drawable.ic_sync_angle_close);
            holder.LEDColorleft.setVisibility(View.GONE);
            holder.colorImage.setVisibility(View.VISIBLE);
            // Matches the look set when a reset succeeds, which makes the count -1.
            holder.colorImage.setBackgroundColor(Color.parseColor("#272835"));
            holder.colorImage.setImageResource(R.drawable.nonentitysignbac);
        }




        // The text before the last "_" is white and the rest gray. Example: "Tank_3A" has its last
        // "_" at 4, so "Tank" is white and "_3A" gray. A name without "_" gives index -1, which
        // setSpan rejects.
        if(Lt.getChangeName()==null){//如果修改的名字为空，则显示原本的名字
            SpannableString spannableFacilityName=new SpannableString(Lt.getFacilityName());
            spannableFacilityName.setSpan(new ForegroundColorSpan(Color.WHITE), 0, Lt.getFacilityName().lastIndexOf("_"),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableFacilityName.setSpan(new ForegroundColorSpan(Color.GRAY), Lt.getFacilityName().lastIndexOf("_"),Lt.getFacilityName().length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.NameText.setText(spannableFacilityName);
        }else {
            // A changed name, when present, replaces the device name and gets the same two-color
            // split.
            SpannableString spannableFacilityName=new SpannableString(Lt.getChangeName());
            spannableFacilityName.setSpan(new ForegroundColorSpan(Color.WHITE), 0, Lt.getChangeName().lastIndexOf("_"),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableFacilityName.setSpan(new ForegroundColorSpan(Color.GRAY), Lt.getChangeName().lastIndexOf("_"),Lt.getChangeName().length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.NameText.setText(spannableFacilityName);

        }
        holder.SetBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the global product type to this row's code before the popup shows.
                BaseUntil.APPOINTTYPE=Lt.getChanpingCode();
                listMenuPopup.setFacilityWifiState(Lt.getFacilityWifiState());

                listMenuPopup.setOnCommentPopupClickListener(new DcPumpMenuPopup.OnCommentPopupClickListener() {
                    @Override
                    public void onDeleteClick(View popup) {
                        // Removes index position from the stored JSON list for this user's device,
                        // so that list must be in the same order as AlgaeHoemList. Without stored
                        // JSON nothing happens.
                        String Jsonstr = sp.getString(MyApplication.getUserDeviceName() +"AlgaeTarget", null);
                        if(Jsonstr!=null){
                            Gson gs = new Gson();
                            ArrayList<AlgaeTarget> arrayList = gs.fromJson(
                                    Jsonstr,
                                    new TypeToken<List<AlgaeTarget>>() {
                                    }.getType());
                            arrayList.remove(position);
                            String jsons = gs.toJson(arrayList);
                            Log.e(TAG,"保存的json数据="+jsons);
                            ed.putString(MyApplication.getUserDeviceName()+"AlgaeTarget", jsons);
                            // commit writes synchronously before the shared list is replaced and
                            // redrawn.
                            ed.commit();
                            BaseUntil.AlgaeHoemList.clear();
                            BaseUntil.AlgaeHoemList.addAll(arrayList);
                            notifyDataSetChanged();
                            // Saves the serialized list into the current user's "zgd_data" field
                            // in the background; the local delete does not wait for it.
                            AVObject userObject = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                            userObject.put("zgd_data", ToolUtli.getListToString(WhichDevice));
                            userObject.saveInBackground();
                        }
                    }

                    @Override
                    public void onResetClick(View popup,Button button) {

                        // Reset is allowed only once the entry has received data; otherwise a
                        // toast explains why.
                        if(Lt.isIsUpdate()) {
                            int msg=0;
                            // With sync on, the dialog warns that the reset applies to the linked
                            // devices.
                            if (context.getSharedPreferences("name", Context.MODE_PRIVATE).getBoolean("sync", false)) {
                                msg=R.string.sync_to_reset;
                            }else {
                                msg=R.string.Are_you_sure_you_want_to_reset_the_reset;

                            }
                            new Reset_dialog((Activity) context, R.string.Reset_settings, msg, new Reset_dialog.OnResetListener() {

                                @Override
                                public void onOK() {

                                    SendLEDAndAlgaeXorByte.sendResetCmd(Lt.getAddress(), WhichDevice);

                                    // A count of -1 draws the row with the placeholder look, and
                                    // clearing the update flag blocks reset, WiFi and edit until
                                    // new data arrives.
                                    Lt.setCount(-1L);
                                    Lt.setIsUpdate(false);
                                    notifyDataSetChanged();
                                    ToastUtils.showToast(context, context.getResources().getString(R.string.Is_reset_please_later),1);

                                }

                                @Override
                                public void oncancel() {

                                }
                            }).showDialogWindow();

                        }else {
                            ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));

                        }

                    }

                    @Override
                    public void onWifiClick(View popup) {


                        if(Lt.isIsUpdate()){
                            // Only WiFi state 0 opens the WiFi screen; other states do nothing.
                            if(Lt.getFacilityWifiState()==0){
                                Intent intent = new Intent(context, WifiActivity.class);
                                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                                context.startActivity(intent);
                            }
                        }else {

                            ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
                        }
                    }

                    @Override
                    public void onEditButtonClick(View popup) {
                        if(Lt.isIsUpdate()){
                            mListener.EditButtonClick(Lt,position );
                        }else {

                            ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
                        }
                    }
                });
                // Shows the edit button, then anchors the popup to the pressed settings button.
                listMenuPopup.setEditButtonVisibility(true);
                listMenuPopup.showPopupWindow(v);

            }
        });
        //点击事件的回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Requires setOnItemClickListener to have been called before the first tap.
                mItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
	    // Cleared first, so codes from deleted entries do not stay behind.
	    mCodeList.clear();
	    for(int i=0;i<BaseUntil.AlgaeHoemList.size();i++){
	        String code=BaseUntil.AlgaeHoemList.get(i).getChanpingCode();
            LogUtils.i(TAG+"------------------>LEDListAdapter:"+code);
            // The first code is added directly, because the loop below needs at least one element
            // to compare against.
            if(mCodeList.size()!=0){
                // add the code only once, after it differs from every code collected so far
                for(int j=0;j<mCodeList.size();j++){
                    if(!code.equals(mCodeList.get(j))){
                        LogUtils.i(TAG+"------A------------>LEDListAdapter:"+mCodeList.get(j));
                        // Adds the code only after reaching the last element without a match.
                        // Example: codes X, Y, X, Z give [X, Y, Z].
                        if(j==mCodeList.size()-1){
                            mCodeList.add(code);
                            break;
                        }
                    }else {
                        LogUtils.i(TAG+"------B------------>LEDListAdapter:"+mCodeList.get(j));
                        break;
                    }
                }

            }else {
                mCodeList.add(code);
            }
        }
        // The count comes from the shared list, the same one binding indexes.
        return BaseUntil.AlgaeHoemList.size();
    }

    /**
     * Its fields are filled in onCreateViewHolder, not in the constructor, and stay null for
     * divider rows.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder{
        ImageView colorImage;
        TextView NameText;
        Button SetBt;
        ImageView LEDColorleft;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
