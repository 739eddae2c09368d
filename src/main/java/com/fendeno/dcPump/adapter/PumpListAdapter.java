/*
 * Binds the shared pump list in BaseUntil.DcPumpHoemList to RecyclerView rows, each with a status
 * image, a two-tone name and a settings button. The settings button opens one DcPumpMenuPopup
 * owned by the adapter, and each click points the popup's callbacks at that row's entry. Those
 * callbacks reset the device, open Wi-Fi setup, pass editing to the registered edit listener, or
 * delete the entry from SharedPreferences, the shared list and the cloud user record. Row taps go
 * to the registered ItemClickListener.
 */
package com.fendeno.dcPump.adapter;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fendeno.R;
import com.fendeno.WifiActivity;
import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.dcPump.tool.SendDcPumpAndEggsXorByte;
import com.fendeno.dcPump.view.Popup.DcPumpMenuPopup;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.view.Popup.Reset_dialog;

import java.util.ArrayList;
import java.util.List;


public class PumpListAdapter extends RecyclerView.Adapter<PumpListAdapter.ViewHolder> {
    private static  String TAG = "PumpListAdapter";
    private onEditButtonClickListener mListener;
    private ItemClickListener mItemClickListener;
    private Context context;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private LayoutInflater inflater;
    /**
     * Holds only the most recently inflated item view; each holder keeps its own view.
     */
    private View view;
    /**
     * The device kind is passed to the reset command, to the Wi-Fi activity as an extra and to the
     * cloud list upload.
     */
    private int WhichDevice;
    /**
     * A single popup serves all rows, and its listener is replaced on every settings click.
     */
    private DcPumpMenuPopup listMenuPopup;

    public PumpListAdapter(Context context, int WhichDevice) {
        this.context = context;
        this.WhichDevice = WhichDevice;
        inflater = LayoutInflater.from(context);
        // The preferences file "name" also stores the per-user JSON list that the delete action
        // edits.
        sp = context.getSharedPreferences("name", Activity.MODE_PRIVATE);
        ed = sp.edit();
        // The cast requires the context to be an Activity.
        listMenuPopup = new DcPumpMenuPopup((Activity) context, -1);
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder;
        // View type -1 selects the divider layout, and that holder gets none of the row child
        // views assigned.
        if (viewType != -1) {
            view = inflater.inflate(R.layout.pump_list_itme, null);
            holder = new ViewHolder(view);
            holder.colorImage = (ImageView) view.findViewById(R.id.colorImage);
            holder.NameText = (TextView) view.findViewById(R.id.NameText);
            holder.SetBt = (Button) view.findViewById(R.id.SetBt);
            view.setTag(holder);
        } else {
            View view = inflater.inflate(R.layout.filter_division_layout, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Row data comes from the static shared list, the same list getItemCount measures, so the
        // list must not change without a notify call.
        final UpWaterBen uwb = BaseUntil.DcPumpHoemList.get(position);
        // Holders are recycled, so the previous row's image and background are cleared first. A
        // count of exactly 0 matches neither branch below and leaves the image blank.
        holder.colorImage.setBackgroundResource(0);
        holder.colorImage.setImageDrawable(null);
        // 有设备
        if (uwb.getCount() > 0) {
            // A colour of "0" or empty means no custom colour. Any other string is parsed as a
            // decimal int and used directly as the ARGB background behind the black sign.
            if (uwb.getColor().equals("0") || uwb.getColor().equals("")) {
                holder.colorImage.setImageResource(R.drawable.signbac);
            } else {
                holder.colorImage.setImageResource(R.drawable.aquarium_signbac_black);
                holder.colorImage.setBackgroundColor(Integer.parseInt(uwb.getColor()));
            }
        }
        // 无设备
        else if (uwb.getCount() < 0) {
            holder.colorImage.setBackgroundColor(Color.parseColor("#272835"));
            holder.colorImage.setImageResource(R.drawable.nonentitysignbac);
        }

        // A user-set name takes precedence over the facility name.
        if (uwb.getChangeName() == null){
            SpannableString span = new SpannableString(uwb.getFacilityName());
            //========================================切割字段的内容变色=============================
            span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, uwb.getFacilityName().lastIndexOf("_"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.GRAY), uwb.getFacilityName().lastIndexOf("_"), uwb.getFacilityName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.NameText.setText(span);
        }else {
            SpannableString span = new SpannableString(uwb.getChangeName());
            //========================================切割字段的内容变色=============================
            span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, uwb.getChangeName().lastIndexOf("_"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.GRAY), uwb.getChangeName().lastIndexOf("_"), uwb.getChangeName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.NameText.setText(span);
        }

        holder.SetBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets this row's Wi-Fi state before its listener is set and it is
                // shown.
                listMenuPopup.setFacilityWifiState(uwb.getFacilityWifiState());
                listMenuPopup.setOnCommentPopupClickListener(new DcPumpMenuPopup.OnCommentPopupClickListener() {
                    @Override
                    public void onResetClick(View anchorView, Button resetBt) {
                        // Every menu action except delete requires the entry's isIsUpdate flag;
                        // without it a "no data" toast is shown.
                        if (uwb.isIsUpdate()) {
                            // 两个按钮
                            new Reset_dialog((Activity) context, R.string.Reset_settings, R.string.Are_you_sure_you_want_to_reset_the_reset, new Reset_dialog.OnResetListener() {
                                @Override
                                public void onOK() {
                                    // After the reset is sent, the entry is marked count -1 and
                                    // not updated. The rebind then shows the no-device style, and
                                    // later menu actions are refused until something sets the flag
                                    // again.
                                    SendDcPumpAndEggsXorByte.sendResetCmd(uwb.getAddress(), uwb.getChanpingCode(), WhichDevice);
                                    uwb.setCount(-1);
                                    uwb.setIsUpdate(false);
                                    notifyDataSetChanged();
                                    ToastUtils.showToast(context, context.getResources().getString(R.string.Is_reset_please_later), 1);
                                }

                                @Override
                                public void oncancel() {

                                }
                            }).showDialogWindow();
                        } else {
                            ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
                        }
                    }

                    @Override
                    public void onWifiClick(View anchorView) {
                        if (uwb.isIsUpdate()) {
                            // Wi-Fi setup opens only when the state is 0; any other state does
                            // nothing. The product code is stored in the global
                            // BaseUntil.APPOINTTYPE before the activity starts.
                            if (uwb.getFacilityWifiState() == 0) {
                                BaseUntil.APPOINTTYPE = uwb.getChanpingCode();

                                Intent intent = new Intent(context, WifiActivity.class);
                                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                                context.startActivity(intent);
                            }
                        } else {
                            ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
                        }

                    }

                    @Override
                    public void onEditButtonClick(View anchorView) {
                        if (uwb.isIsUpdate()) {
                            // mListener is called without a null check, so setmListener must have
                            // been called before any edit.
                            mListener.EditButtonClick(uwb, position);
                        } else {
                            ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
                        }
                    }

                    @Override
                    public void onDeleteClick(View anchorView) {
                        // The stored list lives under the current user's device name plus
                        // "UpWaterBen"; with nothing stored, the delete does nothing.
                        String json = sp.getString(MyApplication.getUserDeviceName() + "UpWaterBen", null);

                        if (json != null) {
                            Gson gson = new Gson();
                            ArrayList list = gson.fromJson(json, new TypeToken<List<UpWaterBen>>() {
                            }.getType());
                            // Removing by row position assumes the stored list and the shared list
                            // are in the same order. The notifyDataSetChanged below rebinds every
                            // row, which refreshes each captured position.
                            list.remove(position);
                            //以下是更新本地数据
                            String toString = gson.toJson(list);
                            Log.e(TAG, "保存的json数据=" + toString);
                            ed.putString(MyApplication.getUserDeviceName() + "UpWaterBen", toString);
                            // commit writes synchronously, so the preferences hold the shortened
                            // list before the shared list is replaced from it.
                            ed.commit();

                            //将剩余的数据设置成集合中的数据
                            BaseUntil.DcPumpHoemList.clear();
                            BaseUntil.DcPumpHoemList.addAll(list);
                            notifyDataSetChanged();

                            // The cloud user record's ssb_data field is rewritten from ToolUtli's
                            // string for this device kind and saved without waiting for the
                            // result.
                            AVObject user = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                            user.put("ssb_data", ToolUtli.getListToString(WhichDevice));
                            user.saveInBackground();
                        }

                    }

                });
                listMenuPopup.showPopupWindow(v);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItemClickListener is called without a null check, so setOnItemClickListener
                // must have been called before rows are tapped.
                mItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list, so it matches the indexes that onBindViewHolder
        // reads.
        return BaseUntil.DcPumpHoemList.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView colorImage;
        TextView NameText;
        Button SetBt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface onEditButtonClickListener {
        void EditButtonClick(UpWaterBen uwb, int position);
    }

    // 设置编辑按钮的点击监听
    public void setmListener(onEditButtonClickListener mListener) {
        this.mListener = mListener;
    }


    // 标记的点击监听事件
    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
