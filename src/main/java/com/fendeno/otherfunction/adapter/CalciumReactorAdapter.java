/*
 * Shows the calcium-reactor devices held in the shared static list
 * BaseUntil.CalciumReactorHoemList as RecyclerView rows, each with a status image, a two-tone name
 * and a settings button. The settings button opens one DcPumpMenuPopup owned by the adapter, and
 * that popup's callbacks are rebound on each click to the tapped row's item and position. From
 * that menu a row can be deleted, reset through a device command, sent to Wi-Fi setup, or handed
 * to the edit listener. Deleting updates the stored JSON in SharedPreferences, the shared list and
 * the cloud user record. The host must set the edit and row-click listeners before rows are
 * tapped.
 */
package com.fendeno.otherfunction.adapter;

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
import android.widget.Toast;

import com.avos.avoscloud.AVObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fendeno.R;
import com.fendeno.WifiActivity;
import com.fendeno.dcPump.tool.SendDcPumpAndEggsXorByte;
import com.fendeno.dcPump.view.Popup.DcPumpMenuPopup;
import com.fendeno.otherfunction.entiny.CalciumReactorClass;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.view.Popup.Reset_dialog;

import java.lang.reflect.Type;
import java.util.List;

public class CalciumReactorAdapter extends RecyclerView.Adapter<CalciumReactorAdapter.ViewHolder> {
    private static String TAG = "LEDListAdapter";

    private Context context;
    private LayoutInflater inflater;
    /**
     * Device selector passed unchanged to the reset command, the Wi-Fi screen extra and
     * ToolUtli.getListToString when uploading after a delete.
     */
    private int WhichDevice;

    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private ItemClickListener mItemClickListener;

    private onEditButtonClickListener mListener;
    /**
     * Holds the most recently inflated item view from onCreateViewHolder; only the non -1 branch
     * assigns it.
     */
    private View view;
    DcPumpMenuPopup listMenuPopup;

    /**
     * The context must be an Activity, since the popup and reset dialog are built with a cast to
     * Activity; the popup is created once here and shared by all rows.
     */
    public CalciumReactorAdapter(Context context, int WhichDevice) {
        this.context = context;
        this.WhichDevice = WhichDevice;
        inflater = LayoutInflater.from(context);

        // The preferences file "name" holds the per-user JSON list that onDeleteClick reads and
        // rewrites; ed is kept for those writes.
        sp = context.getSharedPreferences("name", Context.MODE_PRIVATE);
        ed = sp.edit();
        listMenuPopup = new DcPumpMenuPopup((Activity) context, -1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CalciumReactorAdapter.ViewHolder viewHolder;
        // View type -1 inflates the divider layout, whose holder leaves colorImage, NameText and
        // SetBt null; any other type gets the full row.
        if (viewType != -1) {
            view = inflater.inflate(R.layout.led_list_itme, null);
            viewHolder = new ViewHolder(view);
            viewHolder.colorImage = (ImageView) view.findViewById(R.id.LEDColorImage);
            viewHolder.NameText = (TextView) view.findViewById(R.id.LEDNameText);
            viewHolder.SetBt = (Button) view.findViewById(R.id.LEDSetBt);
            view.setTag(viewHolder);
        } else {
            View view = inflater.inflate(R.layout.filter_division_layout, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Rows read straight from the static shared list, so that list and getItemCount stay in
        // step; a delete replaces its contents before notifying.
        final CalciumReactorClass temp = BaseUntil.CalciumReactorHoemList.get(i);
        // A count of exactly 0 shows no image and no background colour.
        viewHolder.colorImage.setBackgroundColor(Color.TRANSPARENT);
        viewHolder.colorImage.setImageDrawable(null);
        if (temp.getCount() > 0) {
            // An empty or "0" colour means no colour was chosen, so the plain sign image is shown
            // without a background.
            if (temp.getColor().equals("0") || temp.getColor().equals("")) {
                viewHolder.colorImage.setImageResource(R.drawable.signbac);
            } else {
                viewHolder.colorImage.setImageResource(R.drawable.aquarium_signbac_black);
                // Any other colour string is read as a decimal ARGB int; for example "-65536"
                // parses to 0xFFFF0000, an opaque red behind the black sign image, while a
                // non-numeric string throws NumberFormatException.
                viewHolder.colorImage.setBackgroundColor(Integer.parseInt(temp.getColor()));
            }
        } else if (temp.getCount() < 0) {
            // Negative counts, such as the -1 set after a reset, show the dark #272835 background
            // with the no-entity image.
            viewHolder.colorImage.setBackgroundColor(Color.parseColor("#272835"));
            viewHolder.colorImage.setImageResource(R.drawable.nonentitysignbac);
        }
        // Text before the last "_" is white, the suffix from "_" on is gray
        if (temp.getChangeName() == null) {
            SpannableString builder = new SpannableString(temp.getFacilityName());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.WHITE);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.GRAY);
            builder.setSpan(redSpan, 0, temp.getFacilityName().lastIndexOf("_"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blueSpan, temp.getFacilityName().lastIndexOf("_"), temp.getFacilityName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.NameText.setText(builder);
        } else {
            // A user-given name, when present, replaces the facility name but is coloured the same
            // way.
            SpannableString builder2 = new SpannableString(temp.getChangeName());
            ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.WHITE);
            ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(Color.GRAY);
            builder2.setSpan(redSpan2, 0, temp.getChangeName().lastIndexOf("_"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder2.setSpan(blueSpan2, temp.getChangeName().lastIndexOf("_"), temp.getChangeName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.NameText.setText(builder2);
        }

        viewHolder.SetBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen item's product code is published through the global
                // BaseUntil.APPOINTTYPE before the menu opens.
                BaseUntil.APPOINTTYPE = temp.getChanpinCode();
                listMenuPopup.setFacilityWifiState(temp.getFacilityWifiState());
                // Because the popup is shared, this listener replaces the one set by any earlier
                // row, so every callback acts on this row's temp and i.
                listMenuPopup.setOnCommentPopupClickListener(new DcPumpMenuPopup.OnCommentPopupClickListener() {
                    @Override
                    public void onDeleteClick(View v) {
                        // The stored list is keyed by the current user device name plus
                        // "CalciumReactorClass"; if nothing is stored, the delete does nothing.
                        String jsonstr = sp.getString(MyApplication.getUserDeviceName() + "CalciumReactorClass", null);
                        if (jsonstr != null) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<CalciumReactorClass>>() {
                            }.getType();
                            List<CalciumReactorClass> goodsList = gson.fromJson(jsonstr, type);
                            // Index i comes from the displayed list, so this relies on the stored
                            // JSON list having the same order as the shared list.
                            goodsList.remove(i);
                            String s = gson.toJson(goodsList);
                            Log.e(TAG, "保存的json数据=" + s);
                            ed.putString(MyApplication.getUserDeviceName() + "CalciumReactorClass", s);
                            // commit writes synchronously, so the preference is saved before the
                            // shared list is rebuilt from goodsList.
                            ed.commit();
                            BaseUntil.CalciumReactorHoemList.clear();
                            BaseUntil.CalciumReactorHoemList.addAll(goodsList);
                            LogUtils.i("------保存的json数据--------------->" + BaseUntil.CalciumReactorHoemList.toString());
                            notifyDataSetChanged();
                            // After the local update, the user's cloud record field gf_data is
                            // overwritten with ToolUtli.getListToString(WhichDevice) and saved in
                            // the background without waiting for the result.
                            AVObject ackObject = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                            ackObject.put("gf_data", ToolUtli.getListToString(WhichDevice));
                            ackObject.saveInBackground();
                        }
                    }

                    @Override
                    public void onResetClick(View v, Button resetBt) {
                        // Reset, Wi-Fi and edit all require isIsUpdate; otherwise they only show
                        // the No_access_to_data toast.
                        if (temp.isIsUpdate()) {
                            new Reset_dialog((Activity) context, R.string.Reset_settings,
                                    R.string.Are_you_sure_you_want_to_reset_the_reset,
                                    new Reset_dialog.OnResetListener() {
                                        @Override
                                        public void onOK() {
                                            // After the command is sent the item gets count -1 and
                                            // isUpdate false, so the row redraws with the
                                            // no-entity image and later menu actions on it show
                                            // the no-data toast.
                                            SendDcPumpAndEggsXorByte.sendResetCmd(temp.getAddress(), temp.getChanpinCode(), WhichDevice);
                                            temp.setCount(-1l);
                                            temp.setIsUpdate(false);
                                            notifyDataSetChanged();
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.Is_reset_please_later), Toast.LENGTH_LONG);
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
                    public void onWifiClick(View v) {
                        if (temp.isIsUpdate()) {
                            // Wi-Fi setup opens only when the Wi-Fi state is 0; any other state
                            // does nothing and shows no message.
                            if (temp.getFacilityWifiState() == 0) {
                                Intent intent = new Intent(context, WifiActivity.class);
                                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                                context.startActivity(intent);
                            }
                        } else {
                            ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
                        }
                    }

                    @Override
                    public void onEditButtonClick(View v) {
                        if (temp.isIsUpdate()) {
                            // setmListener must have been called first; the listener gets the item
                            // and the position captured at bind time.
                            mListener.EditButtonClick(temp, i);
                        } else {
                            ToastUtils.showToastLong(context, context.getResources().getString(R.string.No_access_to_data));
                        }
                    }
                });

                listMenuPopup.showPopupWindow(v);
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click passes the position captured at bind time; setOnItemClickListener
                // must have been called first.
                mItemClickListener.onItemClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return BaseUntil.CalciumReactorHoemList.size();
    }

    /**
     * Holds the row's widgets; onCreateViewHolder fills them, not this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView colorImage;
        TextView NameText;
        Button SetBt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }


    public interface onEditButtonClickListener {
        void EditButtonClick(CalciumReactorClass temp, int post);
    }

    public void setmListener(onEditButtonClickListener mListener) {
        this.mListener = mListener;
    }

    //监听
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    //  创建一个设置监听的方法
    public void setOnItemClickListener(ItemClickListener itemclick) {
        this.mItemClickListener = itemclick;
    }
}
