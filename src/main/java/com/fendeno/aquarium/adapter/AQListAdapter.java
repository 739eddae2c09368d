/*
 * Binds the shared titration pump list BaseUntil.AQHoemList to RecyclerView rows, showing each
 * pump's colour marker, name, dosing times, daily amount and remaining percentage.
 * onBindViewHolder reads one record per row, formats its text, and wires the row's settings button
 * to one shared AqListMenuPopup. The popup's callbacks open the calibration or Wifi screens, pass
 * edits to the registered edit listener, or reset or delete the record. Reset and delete both
 * write the whole list as JSON into the "name" SharedPreferences under the user device name plus
 * "AqariumClass", then call notifyDataSetChanged; delete also uploads the list to the remote user
 * object. The edit and item click listeners must be set before rows are tapped, because the click
 * handlers call them directly.
 */
package com.fendeno.aquarium.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVObject;
import com.google.gson.Gson;
import com.fendeno.R;
import com.fendeno.WifiActivity;
import com.fendeno.aquarium.LxAqCorrectingActivity;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.aquarium.tool.SendAquariumXorByte;
import com.fendeno.aquarium.view.Popup.AqListMenuPopup;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.view.Popup.Reset_dialog;

import java.util.ArrayList;

public class AQListAdapter extends RecyclerView.Adapter<AQListAdapter.ViewHolder> {
    private static String TAG = "AQListAdapter";
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives edit requests from the popup's edit action; set through setmListener.
     */
    private onEditButtonClickListener mListener;
    /**
     * Preferences file "name", where the whole pump list is cached as JSON; ed writes to it and
     * each change is committed right away.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private View view;
    /**
     * Device selector, passed to WifiActivity as an extra and to ToolUtli.getListToString when the
     * list is uploaded after a delete.
     */
    private int WhichDevice;
    private ItemClickListener mItemClickListener;
    /**
     * A single popup serves every row: each settings tap replaces its listener with one bound to
     * that row's record and position, so its callbacks act on the row tapped last.
     */
    private AqListMenuPopup listMenuPopup;


    /**
     * The context must be an Activity, because it is cast to Activity here for the popup and later
     * for the reset dialog.
     */
    public AQListAdapter(Context context, int WhichDevice) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.WhichDevice = WhichDevice;
        this.sp = context.getSharedPreferences("name", Context.MODE_PRIVATE);
        this.ed = sp.edit();
        listMenuPopup = new AqListMenuPopup((Activity) context, -1);
    }

    public interface onEditButtonClickListener {
        void EditButtonClick(AqariumClass ac, int position);
    }

    public void setmListener(onEditButtonClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * View type -1 inflates the divider layout and leaves the holder's view fields unset; any
     * other type inflates the item layout and looks up its six views. This adapter does not
     * override getItemViewType, so RecyclerView's default type 0 sends every row through the item
     * branch.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder =null;
        if(viewType==-1){
            View view = inflater.inflate(R.layout.filter_division_layout, parent, false);
            holder = new ViewHolder(view);
            //存储
            view.setTag(holder);
        }else {
             view = inflater.inflate(R.layout.aq_list_itme, parent, false);
             holder = new ViewHolder(view);
            holder.colorImage = view.findViewById(R.id.aq_colorImage);
            holder.NameText = view.findViewById(R.id.aq_NameText);
            holder.TimeText =  view.findViewById(R.id.TimeText);
            holder.AmountText = view.findViewById(R.id.aq_AmountText);
            holder.RemainderText = view.findViewById(R.id.aq_RemainderText);
            holder.SetBt = view.findViewById(R.id.aq_SetBt);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes straight into the same shared list that getItemCount sizes, so the
        // list must not change without a notify call.
        AqariumClass aqc = BaseUntil.AQHoemList.get(position);
        // Clears the background first, because a recycled holder may still carry the previous
        // row's colour.
        holder.colorImage.setBackgroundResource(0);
        // A count above 0 marks a set-up pump: colour "0" or empty means no colour was picked, and
        // any other value is parsed as a decimal ARGB int (for example "-65536" is opaque red),
        // falling back to orange when it does not parse. A count below 0 (the state a reset
        // leaves) shows the dark placeholder. A count of exactly 0 leaves the image as it was.
        if (aqc.getCount() > 0) {
            if (aqc.getColor().equals("0") || aqc.getColor().equals("")) {
                holder.colorImage.setImageResource(R.drawable.signbac);
            } else {
                holder.colorImage.setImageResource(R.drawable.aquarium_signbac_black);
                try {
                    holder.colorImage.setBackgroundColor(Integer.parseInt(aqc.getColor()));
                } catch (Exception e) {
                    holder.colorImage.setBackgroundColor(Color.parseColor("#FFA500"));
                }
            }
        } else if (aqc.getCount() < 0) {
            holder.colorImage.setBackgroundColor(Color.parseColor("#272835"));
            holder.colorImage.setImageResource(R.drawable.nonentitysignbac);
        }

        // A changed name takes priority over the facility name. A comma-separated name keeps its
        // first segment plus the part after the first underscore of segment j, where j comes from
        // ToolUtli.getKeyTime; for "Pump,X_03" with j = 1 the result is "Pump_03".
        String name = "";
        //判断名称是没有修改和是否修改了
        if (aqc.getChangeName()== null) {
            if (aqc.getFacilityName().contains(",")) {
                int j = ToolUtli.getKeyTime(aqc.getFacilityName(),",");
                name = aqc.getFacilityName().split(",")[0]+"_"+ aqc.getFacilityName().split(",")[j].split("_")[1];
                LogUtils.i(TAG + "-----------判断当前滴定泵名称--------->" +aqc.getFacilityName());
                LogUtils.i(TAG + "-----------判断当前滴定泵名称--------->" +name);
            } else {
                name = aqc.getFacilityName();
                LogUtils.i(TAG + "-----------判断当前滴定泵名称--------->" + name);
            }
        } else {
            if (aqc.getChangeName().contains(",")) {
                int j = ToolUtli.getKeyTime( aqc.getChangeName(),",");
                name =aqc.getChangeName().split(",")[0]+"_"+aqc.getChangeName().split(",")[j].split("_")[1];
            } else {
                name = aqc.getChangeName();
            }
        }
        // The version string is parsed as a double, and 0.3 or above also shows the remaining
        // percentage. The spans colour the text before the last underscore white and the rest
        // gray, so "Pump_03" shows "Pump" in white and "_03" in gray. The name must contain an
        // underscore for these span bounds to be valid.
        if (Double.valueOf(aqc.getSoftwareVersions()) >= 0.3) {
            SpannableString spannableString = new SpannableString(name);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, name.lastIndexOf("_"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), name.lastIndexOf("_"), name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.NameText.setText(spannableString);
            holder.RemainderText.setText(context.getResources().getString(R.string.drug_remainder) + "：" + aqc.getSurplusPercentage() + "%");
        } else {
            if (aqc.getChangeName()==null) {
                SpannableString spannableString = new SpannableString(name);
                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, name.lastIndexOf("_"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), name.lastIndexOf("_"), name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.NameText.setText(spannableString);
            }else {
                SpannableString spannableString = new SpannableString(name);
                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, name.lastIndexOf("_"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), name.lastIndexOf("_"), name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.NameText.setText(spannableString);
            }
            // Older versions clear the remainder text so a recycled row does not show another
            // pump's percentage.
            holder.RemainderText.setText("");
        }
        // Mode 0 is manual dosing: every entry with on_off 0 or 1 adds its zero-padded time (hour
        // "7", minute "5" gives "07 : 05"), while only on_off 1 entries add their amount to the
        // daily total. Other on_off values are skipped entirely.
        if (aqc.getOperationMode() == 0) {
            if (aqc.getAqariumManual() != null) {

                ArrayList<AqariumManualClass> list = aqc.getAqariumManual();
                StringBuffer stringBuffer = new StringBuffer();
                int Amount = 0;
                for (int a = 0; a < list.size(); a++) {
                    AqariumManualClass amc = list.get(a);
                    if (amc.getOn_off() != 0) {
                        if (amc.getOn_off() != 1) {
                            continue;
                        } else {
                            stringBuffer.append(context.getResources().getString(R.string.TIME)+"   "+format2LenStr(Integer.parseInt(amc.getManualHour())) +" : "+format2LenStr(Integer.parseInt(amc.getManualMinute()))  + "     ");
                            // The daily total sums only enabled entries; enabled amounts "5" and
                            // "10" show "15ml".
                            Amount += Integer.parseInt(amc.getManualAddAmount());
                            // A line break follows every odd index except 5, so six entries print
                            // as three lines of two (0 and 1, 2 and 3, 4 and 5) with no trailing
                            // break.
                            if (a != 5 && a != 0 && a % 2 != 0) {
                                stringBuffer.append("\n");
                            }
                        }
                    } else {
                        stringBuffer.append(context.getResources().getString(R.string.TIME)+"   "+format2LenStr(Integer.parseInt(amc.getManualHour())) +" : "+format2LenStr(Integer.parseInt(amc.getManualMinute()))  + "     ");//空格
                        if (a != 5 && a != 0 && a % 2 != 0) {
                            stringBuffer.append("\n");
                        }
                    }

                }
                // The schedule text and white colouring are applied only after the device has
                // reported its data; until then TimeText keeps whatever it last held.
                if (aqc.isIsUpdate()) {
                    holder.TimeText.setTextColor(Color.WHITE);
                    holder.AmountText.setTextColor(Color.WHITE);
                    holder.TimeText.setText(stringBuffer.toString());
                }
                holder.AmountText.setText(context.getResources().getString(R.string.day_workload) + "：" + Amount + "ml");
            }
        } else if (aqc.getOperationMode() == 1) {

            if (aqc.isIsUpdate()) {
                holder.TimeText.setTextColor(Color.RED);
            }
            holder.AmountText.setTextColor(Color.RED);
            holder.TimeText.setText(context.getResources().getString(R.string.TIME)+"   "+format2LenStr(Integer.parseInt(aqc.getAoutAddHour())) + " : " + format2LenStr(Integer.parseInt(aqc.getAoutAddMinute())));
            holder.AmountText.setText(context.getResources().getString(R.string.day_workload) + "：" + aqc.getAutoEachAddedAmount() + "ml");
        }
        //设置监听事件
        holder.SetBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pump's hex product code is converted to bytes and stored in the shared
                // BaseUntil.AQCodeByte before the menu opens.
                BaseUntil.AQCodeByte = BCDDecode.HexString2Bytes(aqc.getChanpingCode());
                LogUtils.i("----------------BaseUntil.AQCodeByte----------------------->" + aqc.getChanpingCode());
                    listMenuPopup.setFacilityWifiState(aqc.getFacilityWifiState());
                    listMenuPopup.setOnCommentPopupClickListener(new AqListMenuPopup.OnCommentPopupClickListener() {
                        @Override
                        public void onCorrectClick(View anchorView) {//定标校正
                            // Calibration, reset, Wifi and edit all require isIsUpdate to be true
                            // (device data received); otherwise the user gets the no-access toast.
                            if (aqc.isIsUpdate()) {
                                Intent intent1 = new Intent(context, LxAqCorrectingActivity.class);
                                intent1.putExtra("Item",   aqc);
                                context.startActivity(intent1);
                            } else {
                                ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
                            }
                        }

                        @Override
                        public void onResetClick(View anchorView,Button set_reset) {//复位
                            // A record already reset (count below 0) ignores further reset taps.
                            if (aqc.getCount() < 0) {
                                return;
                            }
                            if (aqc.isIsUpdate()) {
                                Reset_dialog dialog = new Reset_dialog((Activity) context, R.string.Reset_settings, R.string.Are_you_sure_you_want_to_reset_the_reset, new Reset_dialog.OnResetListener() {
                                    @Override
                                    public void onOK() {
                                        //发送复位的指令
                                        SendAquariumXorByte.sendResetCmd(aqc.getAddress());
                                        aqc.setChangeName(null);
                                        aqc.setCount(-1);
                                        aqc.setIsUpdate(false);
                                        aqc.setColor("0");
                                        Gson gson = new Gson();
                                        String s = gson.toJson(BaseUntil.AQHoemList);
                                        Log.e(TAG, "复位滴定泵的json数据=" + s);
                                        ed.putString(MyApplication.getUserDeviceName() + "AqariumClass", s);
                                        ed.commit();
                                        notifyDataSetChanged();
                                        ToastUtils.showToast(context, context.getResources().getString(R.string.Is_reset_please_later), Toast.LENGTH_LONG);
                                        BaseUntil.AQCompareList.clear();
                                    }

                                    @Override
                                    public void oncancel() {
                                    }
                                });
                                dialog.showDialogWindow();
                            } else {
                                ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
                            }
                        }

                        @Override
                        public void onWifiClick(View anchorView) {
                            if (aqc.isIsUpdate()) {
                                // The Wifi screen opens only when the Wifi state is 0; any other
                                // state does nothing.
                                if (aqc.getFacilityWifiState() ==0) {
                                    Intent intent1 = new Intent(context, WifiActivity.class);
                                    intent1.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                                    context.startActivity(intent1);
                                }

                            } else {
                                ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
                            }
                        }

                        @Override
                        public void onEditClick(View anchorView) {
                            if (aqc.isIsUpdate()) {
                                // Passes the record and its bound position to the edit listener.
                                mListener.EditButtonClick(aqc, position);
                            } else {
                                ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
                            }

                        }

                        @Override
                        public void onDeleteClick(View anchorView) {
                            //删除的处理  获取缓存删除内存之后保存到缓存
                            String json = sp.getString(MyApplication.getUserDeviceName() + "AqariumClass", null);
                            // Delete proceeds only when a cached JSON list already exists. It
                            // removes the captured position from the shared list, saves the list,
                            // and calls notifyDataSetChanged so that every row rebinds with its
                            // new position.
                            if (json != null) {
                                Gson gson = new Gson();
                                BaseUntil.AQHoemList.remove(position);
                                String s = gson.toJson(BaseUntil.AQHoemList);
                                Log.e(TAG, "保存的json数据=" + s);
                                ed.putString(MyApplication.getUserDeviceName() + "AqariumClass", s);
                                ed.commit();
                                notifyDataSetChanged();
                                // Writes the device list string into the "ddb_data" field of the
                                // current user's "_User" object, saved in the background through
                                // AVObject without waiting for the result.
                                AVObject homeDataAvObject = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                                homeDataAvObject.put("ddb_data", ToolUtli.getListToString(WhichDevice));
                                homeDataAvObject.saveInBackground();
                            }

                        }
                    });
                    listMenuPopup.showPopupWindow(v);

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row itself passes the bound position to the item click listener.
                mItemClickListener.onItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return BaseUntil.AQHoemList.size();
    }

    /**
     * Holds the row views that onCreateViewHolder looks up for the item layout; the divider layout
     * leaves them null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageButton colorImage;
        TextView NameText;
        TextView TimeText;
        TextView AmountText;
        TextView RemainderText;
        Button SetBt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Pads to two digits for time display: 7 becomes "07" and 12 stays "12".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? ("0" + num) : String.valueOf(num);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * ItemView的监听
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
