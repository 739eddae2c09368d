/*
 * Shows the egg devices held in the static BaseUntil.EggsHoemList as RecyclerView rows, each with
 * a status image, a two-colour name and a settings button. The settings button opens one shared
 * DcPumpMenuPopup whose edit, delete, Wi-Fi and reset actions act on that row's Eggs object and
 * position. Delete rewrites the JSON list kept in SharedPreferences, refills the static list and
 * pushes a device string to the "_User" cloud object. Reset sends a device command and marks the
 * row as not found. Edit and row taps go to listeners that the caller must set before any row is
 * tapped.
 */
package com.fendeno.dcPump.eggs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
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
import com.fendeno.dcPump.eggs.entiny.Eggs;
import com.fendeno.dcPump.tool.SendDcPumpAndEggsXorByte;
import com.fendeno.dcPump.view.Popup.DcPumpMenuPopup;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.view.Popup.Reset_dialog;

import java.util.ArrayList;
import java.util.List;

public class EggsListAdapter extends RecyclerView.Adapter<EggsListAdapter.ViewHolder> {
    private static String TAG = "LEDListAdapter";
    private Context context;

    private EggsListAdapter.onEditButtonClickListener mListener;
    private View view;

    private Handler LEDListHandler;

    /**
     * Device-type code passed to the reset command, to the Wi-Fi screen as an extra, and to
     * ToolUtli.getListToString when a device is deleted.
     */
    private int WhichDevice;

    private LayoutInflater inflater;

    /**
     * A single popup serves every row, so each settings tap must set its Wi-Fi state and listener
     * again before showing it.
     */
    DcPumpMenuPopup listMenuPopup;

    /**
     * Private preferences file "name". The device list is stored there as JSON under the current
     * user device name followed by "Eggs". The editor is created once and reused for every delete.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    /**
     * The context must be an Activity, because it is cast to one here for the popup and again for
     * the reset dialog. Any other Context throws ClassCastException.
     */
    public EggsListAdapter(Context context, Handler mHandler, int WhichDevice) {
        this.context = context;
        this.LEDListHandler = mHandler;
        this.WhichDevice = WhichDevice;

        inflater = LayoutInflater.from(context);
        sp = context.getSharedPreferences("name", Context.MODE_PRIVATE);
        ed = sp.edit();

        listMenuPopup = new DcPumpMenuPopup((Activity) context, -1);
    }


    public void setmListener(EggsListAdapter.onEditButtonClickListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public EggsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        EggsListAdapter.ViewHolder holder;
        if (viewType != -1) {
            view = inflater.inflate(R.layout.led_list_itme, null);
            holder = new EggsListAdapter.ViewHolder(view);
            holder.colorImage = (ImageView) view.findViewById(R.id.LEDColorImage);
            holder.NameText = (TextView) view.findViewById(R.id.LEDNameText);
            holder.SetBt = (Button) view.findViewById(R.id.LEDSetBt);
            view.setTag(holder);
        } else {
            View view =
                    inflater.inflate(R.layout.filter_division_layout,
                            viewGroup, false);
            holder = new EggsListAdapter.ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Binds the item at position from the static list. The click handlers capture this Eggs object
     * and the position as they were at bind time, and each rebind replaces both.
     */
    @Override
    public void onBindViewHolder(@NonNull final EggsListAdapter.ViewHolder holder, final int position) {
        final Eggs Lt = BaseUntil.EggsHoemList.get(position);

        /**
         * 判断状态，给不同的连接状态
         */
        holder.colorImage.setBackgroundColor(Color.TRANSPARENT);
        // The background and image are reset first because holders are recycled. A count of
        // exactly 0 matches neither branch below, so it keeps this plain look.
        holder.colorImage.setImageResource(R.drawable.signbac);
        // When count is above 0, a colour of "0" or empty keeps the plain image. Any other value
        // is parsed as a decimal ARGB int and set as the background behind the black outline
        // image, so "-65536" gives opaque red (0xFFFF0000). Non-numeric text throws
        // NumberFormatException.
        if (Lt.getCount() > 0) {
            if (Lt.getColor().equals("0") || Lt.getColor().equals("")) {
                holder.colorImage.setImageResource(R.drawable.signbac);
            } else {
                holder.colorImage.setImageResource(R.drawable.aquarium_signbac_black);
                //动态对图形进行倒色添加
                holder.colorImage.setBackgroundColor(
                        Integer.parseInt(Lt.getColor()));
            }
        } else if (Lt.getCount() < 0) {
            // A negative count, such as the default -1 or the value set by reset, draws the dark
            // fill with the not-found image.
            holder.colorImage.setBackgroundColor(Color.parseColor("#272835"));
            holder.colorImage.setImageResource(R.drawable.nonentitysignbac);
        }

        // A renamed device shows changeName, otherwise facilityName. Text before the last "_" is
        // white and the rest, underscore included, is gray, so "Pump_A1" gives white "Pump" and
        // gray "_A1". A facility name without "_" gives index -1 and setSpan throws; a changed name
        // without "_" is all white.
        if (Lt.getChangeName() == null) {
            SpannableString s = new SpannableString(Lt.getFacilityName());
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0
                    , Lt.getFacilityName().lastIndexOf("_"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(Color.GRAY),
                    Lt.getFacilityName().lastIndexOf("_"),
                    Lt.getFacilityName().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.NameText.setText(s);
        } else {
            SpannableString s = new SpannableString(Lt.getChangeName());
            int split = Lt.getChangeName().lastIndexOf("_");
            if (split < 0) {
                split = Lt.getChangeName().length();
            }
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0
                    , split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (split < Lt.getChangeName().length()) {
                s.setSpan(new ForegroundColorSpan(Color.GRAY),
                        split,
                        Lt.getChangeName().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.NameText.setText(s);
        }

        holder.SetBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting these again on every tap keeps the shared popup's actions tied to the
                // row just tapped instead of the row tapped before.
                listMenuPopup.setFacilityWifiState(Lt.getFacilityWifiState());
                listMenuPopup.setOnCommentPopupClickListener(new DcPumpMenuPopup.OnCommentPopupClickListener() {
                    @Override
                    public void onEditButtonClick(View view) {
                        // Edit is passed on only when IsUpdate is true. mListener must have been
                        // set through setmListener, or this throws NullPointerException.
                        if (Lt.isIsUpdate()) {
                            mListener.EditButtonClick(Lt, position);
                        } else {
                            ToastUtils.showToastLong(context,
                                    context.getResources().getString(R.string.No_access_to_data));
                        }
                    }

                    @Override
                    public void onDeleteClick(View view) {
                        // Nothing happens when no list has been saved for this user device name.
                        String FacilityValue =
                                sp.getString(MyApplication.getUserDeviceName() +
                                        "Eggs", null);
                        if (FacilityValue != null) {
                            Gson gson = new Gson();
                            // Removes by the bound position, which assumes the saved JSON list is
                            // in the same order as BaseUntil.EggsHoemList. A position past the end
                            // of the saved list throws IndexOutOfBoundsException.
                            ArrayList<Eggs> FacilityList = gson.fromJson(FacilityValue,
                                    new TypeToken<List<Eggs>>() {
                                    }.getType());

                            //移除该设备
                            FacilityList.remove(position);

                            String gsonValue = gson.toJson(FacilityList);
                            Log.e(TAG, "保存的json数据长度=" + gsonValue.length());
                            //然后只需将以上数据保存到所需要保存的位置即可
                            ed.putString(MyApplication.getUserDeviceName() +
                                    "Eggs", gsonValue);

                            // commit writes synchronously, so the stored list is updated before
                            // the static list is replaced and the rows are redrawn.
                            ed.commit();
                            // The static list is cleared and refilled rather than replaced,
                            // because getItemCount and onBindViewHolder read that same list
                            // object.
                            BaseUntil.EggsHoemList.clear();
                            BaseUntil.EggsHoemList.addAll(FacilityList);
                            notifyDataSetChanged();

                            //用户更新自己的设备
                            AVObject user = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                            // The user's df_data field is set to
                            // ToolUtli.getListToString(WhichDevice) and saved in the background
                            // with no callback, so a failed save goes unreported here.
                            user.put("df_data", ToolUtli.getListToString(WhichDevice));
                            user.saveInBackground();
                        }
                    }

                    @Override
                    public void onWifiClick(View view) {
                        if (Lt.isIsUpdate()) {
                            // Wi-Fi setup starts only when the Wi-Fi state is 0x00; any other
                            // state does nothing. The product code is written to the static
                            // BaseUntil.APPOINTTYPE before the activity is started.
                            if (Lt.getFacilityWifiState() == 0x00) {
                                BaseUntil.APPOINTTYPE = Lt.getChanpinCode();
                                Intent intent = new Intent(context, WifiActivity.class);
                                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                                context.startActivity(intent);
                            }
                        } else {
                            ToastUtils.showToastLong(context,
                                    context.getResources().getString(R.string.No_access_to_data));
                        }
                    }

                    @Override
                    public void onResetClick(View view, Button resetSettings) {
                        if (Lt.isIsUpdate()) {
                            new Reset_dialog((Activity)
                                    context, R.string.Reset_settings,
                                    R.string.Are_you_sure_you_want_to_reset_the_reset,
                                    new Reset_dialog.OnResetListener() {
                                        @Override
                                        public void onOK() {
                                            //发送重置命令
                                            SendDcPumpAndEggsXorByte.sendResetCmd(Lt.getAddress(),
                                                    Lt.getChanpinCode(), WhichDevice);

                                            // After the reset command is sent, count -1 and
                                            // IsUpdate false make the row draw as not found. They
                                            // also answer edit, Wi-Fi and reset with the no-access
                                            // toast until IsUpdate becomes true again.
                                            Lt.setCount((long) -1);
                                            Lt.setIsUpdate(false);
                                            notifyDataSetChanged();
                                            ToastUtils.showToast(context,
                                                    context.getResources().getString(R.string.Is_reset_please_later), 1);
                                        }

                                        @Override
                                        public void oncancel() {
                                        }
                                    }).showDialogWindow();
                        } else {
                            ToastUtils.showToastLong(context,
                                    context.getResources().getString(R.string.No_access_to_data));
                        }
                    }
                });
                listMenuPopup.showPopupWindow(v);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItemClickListener must be set through setOnItemClickListener before any row is
                // tapped, or this throws NullPointerException.
                mItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The adapter keeps no list of its own. Code that changes BaseUntil.EggsHoemList must call
        // a notify method so the count and rows match.
        return BaseUntil.EggsHoemList.size();
    }


    /**
     * Holds the three views of a device row; onCreateViewHolder fills them for the normal row
     * layout.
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
     * Receives the row's Eggs object and its position when edit is chosen on a row whose IsUpdate
     * is true.
     */
    public interface onEditButtonClickListener {
        void EditButtonClick(Eggs jinZhaoBean, int position);

    }


    // 声明自定义的监听器
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    // 声明自定义的适配器里的监听器
    private ItemClickListener mItemClickListener;

    // 提供set方法，参数是上面声明的监听器，即将外部Activity中的监听器对象传进来
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
