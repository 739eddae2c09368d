/*
 * Feeds a RecyclerView from the shared static list BaseUntil.A200HomeList, drawing each row's
 * colour swatch and two-tone name, and opens an A200MenuPopup from the row's settings button. The
 * popup callbacks act on the bound entry: they open Wi-Fi setup, send a find command over the
 * shared socket, hand the entry to the edit listener, delete it and save the list, or confirm a
 * reset through Reset_dialog. The list, the preferences file and a static field on LEDMainActivity
 * are shared with other screens. The edit and item-click listeners must be set before rows are
 * tapped.
 */
package com.fendeno.wave.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.google.gson.Gson;
import com.fendeno.R;
import com.fendeno.WifiActivity;
import com.fendeno.led.LEDMainActivity;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.view.Popup.Reset_dialog;
import com.fendeno.wave.modle.WaveModle;
import com.fendeno.wave.view.A200MenuPopup;

public class WaveAdapter extends RecyclerView.Adapter<WaveAdapter.ViewHolder>{
    /**
     * An Activity rather than a plain Context, because the popup, the dialog and startActivity
     * below all use it.
     */
    private Activity context;
    private static String TAG = "WaveAdapter";
    private LayoutInflater inflater;
    private View view;
    private SharedPreferences.Editor ed;
    private SharedPreferences sp;
    /**
     * Design number handed to the reset command and to ToolUtli.getListToString when the list is
     * synced after a delete.
     */
    private int WhichDevice;

    public WaveAdapter(Activity context,int designNumber) {
        this.context = context;
        this.WhichDevice = designNumber;
        inflater = LayoutInflater.from(context);
        // The preferences file "name" holds the saved device list under the key user device name +
        // "A200Search"; the one editor created here is reused for every write.
        sp = context.getSharedPreferences("name",Context.MODE_PRIVATE);
        ed = sp.edit();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder;
        // A viewType of -1 inflates the divider layout and leaves the holder's view fields unset;
        // any other type gets the device row.
        if(viewType==-1){

            View view = inflater.inflate(R.layout.filter_division_layout,parent,false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            view = inflater.inflate(R.layout.pump_list_itme,null);
            holder = new ViewHolder(view);
            // Views are looked up once here and cached in the holder, so binding does not search
            // the view tree again.
            holder.colorImage = (ImageView) view.findViewById(R.id.colorImage);
            holder.NameText = (TextView) view.findViewById(R.id.NameText);
            holder.SetBt = (Button) view.findViewById(R.id.SetBt);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final WaveModle wme = BaseUntil.A200HomeList.get(position);
        // Clears any background left by a recycled row before the count picks the look; a count of
        // exactly zero matches neither branch below and leaves the image as it was.
        holder.colorImage.setBackgroundResource(0);
        if(wme.getCount()>0){
            // A colour other than "0" or empty is parsed as a decimal ARGB int and drawn behind
            // the black sign image, e.g. "-16711936" is 0xFF00FF00, opaque green.
            if (!wme.getColor().equals("0")&&!wme.getColor().equals("")) { //不等于0
                holder.colorImage.setImageResource(R.drawable.aquarium_signbac_black);//默认

                holder.colorImage.setBackgroundColor(Integer.parseInt(wme.getColor()));//当前颜色

            } else { //等于0让灯为默认

                holder.colorImage.setImageResource(R.drawable.signbac);

            }
        }else if(wme.getCount()<0){
            holder.colorImage.setBackgroundColor(Color.parseColor("#272835"));//底色
            holder.colorImage.setImageResource(R.drawable.nonentitysignbac);//空灯
        }
        // A custom name, when set, replaces the device name. Text before the last underscore is
        // white and the rest from the underscore on is grey, e.g. "Pump_01" shows "Pump" white and
        // "_01" grey; the name must contain an underscore, since lastIndexOf gives -1 otherwise
        // and the span range would not be valid.
        if (wme.getChangeName() == null) {
            SpannableString spaString = new SpannableString(wme.getDeviceName());
            spaString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, wme.getDeviceName().lastIndexOf("_"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spaString.setSpan(new ForegroundColorSpan(Color.GRAY), wme.getDeviceName().lastIndexOf("_"), wme.getDeviceName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.NameText.setText(spaString);
        } else {
            SpannableString spaString = new SpannableString(wme.getChangeName());
            spaString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, wme.getChangeName().lastIndexOf("_"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spaString.setSpan(new ForegroundColorSpan(Color.GRAY), wme.getChangeName().lastIndexOf("_"), wme.getChangeName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.NameText.setText(spaString);
        }
        holder.SetBt .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new popup is built on each tap and bound to this row's entry and position.
                final A200MenuPopup listMenuPopup = new A200MenuPopup(context);
                //设置wifi状态 0不连wifi,1连接
                listMenuPopup.setFacilityWifiState(wme.getWIFI_Status());

                // Stores the entry's product code in a static field when the menu opens, so code
                // reading LEDAPPOINTTYPE later sees the last device whose menu was opened.
                LEDMainActivity.LEDAPPOINTTYPE = wme.getChanPinCode();

                listMenuPopup.setOnCommentPopupClickListener(new A200MenuPopup.OnCommentPopupClickListener() {
                    /**
                     * 设置wifi
                     */
                    @Override
                    public void onWifiClick(View popupView) {
                        // Wi-Fi setup opens only for an entry whose data is loaded and whose Wi-Fi
                        // status is 0; status 1 does nothing, and an unloaded entry only shows a
                        // toast.
                        if (wme.isIsUpdate()) {
                            if(wme.getWIFI_Status()==0){
                                Intent intent = new Intent(context, WifiActivity.class);
                                intent.putExtra(BaseUntil.HomeToActivity, 1);
                                context.startActivity(intent);
                            }
                        } else {
                            ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
                        }
                    }

                    /**
                     * 设备查找
                     */
                    @Override
                    public void onFindClick(View popupView) {

                        // The product code sits between a fixed prefix and suffix;
                        // BaseMethods.senddatacode turns this text into the bytes that are logged
                        // and sent.
                        String appCode = "EE0006" + wme.getChanPinCode()+ "0ACC";
                        LogUtils.i(TAG + "---------发送的命令-------------->" + wme.getChanPinCode());
                        LogUtils.i(TAG + "---onFindClick------发送的命令-------------->" + StringUtil.byte2String(BaseMethods.senddatacode(appCode)));

                        // An empty slot with a negative count has its command logged but never
                        // sent.
                        if (wme.getCount() < 0) {
                            return;
                        }
                        // Sent through the app-wide socket to this entry's own IP address.
                        BaseUntil.baseSocket.sendData(BaseMethods.senddatacode(appCode), wme.getIpAddress());
                    }

                    @Override
                    public void onEditButtonClick(View popupView) {
                        // Only a loaded entry reaches the edit callback, which gets the entry and
                        // its position; setmListener must have been called first.
                        if (wme.isIsUpdate()) {
                            //执行回调
                            mListener.EditButtonClick(wme,position);
                        }else {
                            ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
                        }
                    }

                    /**
                     * 删除设备
                     */
                    @Override
                    public void onDeleteClick(View popupView) {
                        // Deleting goes ahead only when a saved list already exists under this
                        // user's key.
                        if(sp.getString(MyApplication.getUserDeviceName()+"A200Search",null)==null) return;

                        Gson gson = new Gson();
                            // The entry leaves the shared list first, then the remaining list is
                            // written as JSON over the saved copy, so memory and preferences
                            // match; notifyDataSetChanged rebinds every row, giving the listeners
                            // fresh positions.
                            BaseUntil.A200HomeList.remove(position);
                        String listToString = gson.toJson(BaseUntil.A200HomeList);
                        LogUtils.i("------------WAveListActivityA200HomeList----------->当前名称是空值：" + listToString);
                        ed.putString(MyApplication.getUserDeviceName()+"A200Search",listToString);
                        ed.commit();
                        notifyDataSetChanged();

                        // Builds a reference to the current user's record without fetching it,
                        // puts the device list for WhichDevice into its zlb_data field and saves
                        // it on a background thread.
                        AVObject post = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                        //记录上云
                        post.put("zlb_data", ToolUtli.getListToString(WhichDevice));
                        post.saveInBackground();
                    }

                    /**
                     * 恢复出厂设置,复位
                     */
                    @Override
                    public void onReseltClick(View popupView) {

                        // The reset command goes out only on OK, after which the menu closes;
                        // cancel leaves the device and the menu as they were.
                        resetdialog = new Reset_dialog(context,
                                R.string.resetdevice,
                                R.string.resetdevicewarring,
                                new Reset_dialog.OnResetListener() {
                                    @Override
                                    public void oncancel() {
                                    }

                                    @Override
                                    public void onOK() {
                                        SendLEDAndAlgaeXorByte.sendResetCmd(wme.getIpAddress(), WhichDevice);
                                        listMenuPopup.dismiss();
                                    }
                                });
                        resetdialog.showDialogWindow();
                    }
                });
                // The popup is anchored to the tapped settings button.
                listMenuPopup.showPopupWindow(view);
            }
        });



        // A tap anywhere on the row passes its position on; setOnItemClickListener must have been
        // called first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mItemClickListener.onItemClick(position);

            }
        });
    }

    /**
     * Holds the latest reset dialog; each reset tap replaces it.
     */
    private Reset_dialog resetdialog;

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so other code changing the list must also notify
        // this adapter.
        return BaseUntil.A200HomeList.size();
    }

    /**
     * The view fields are filled in onCreateViewHolder only for device rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView colorImage;
        TextView NameText;
        Button SetBt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 设置编辑的监听接口
     */
    public void setmListener(onEditButtonClickListener mListener) {
        this.mListener = mListener;
    }

    private onEditButtonClickListener mListener;
    /**
     * Receives the entry and its position when a loaded entry's edit button is pressed.
     */
    public interface onEditButtonClickListener{
        void EditButtonClick(WaveModle holder,int position);
    }

    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    /**
     * 条目的点击事件
     */
    public interface  ItemClickListener {
        void onItemClick(int position);
    }
}
