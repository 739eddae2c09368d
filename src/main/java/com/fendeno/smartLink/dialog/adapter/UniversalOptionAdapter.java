/*
 * Binds a list of port entries into RecyclerView rows that read "Prot" plus the port number plus
 * one. A row is drawn in the highlight color and reports clicks to the ItemClickListener only when
 * its device type is 1, 2, 4 or 6 and its port differs from the port given to the constructor. All
 * other rows use the dimmed color and get no click handler. The listener must be set before rows
 * are bound, because the click handler is wired only while binding.
 */
package com.fendeno.smartLink.dialog.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.smartLink.entiny.SmartLinkXLDPortClass;
import com.fendeno.utlis.LogUtils;

import java.util.List;

public class UniversalOptionAdapter extends RecyclerView.Adapter<UniversalOptionAdapter.HolderView> {
    private List<SmartLinkXLDPortClass> list;
    private LayoutInflater inflater;
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private String mProt="0";

    public UniversalOptionAdapter(Context mContext,String prot, List<SmartLinkXLDPortClass> list) {
        this.mContext=mContext;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
        // Stored shifted by one to match the port+1 comparison in isColor, so prot "2" becomes
        // "3". A prot that is not a decimal integer throws NumberFormatException.
        this.mProt=""+(Integer.valueOf(prot)+1);
        LogUtils.i("isColor---------------------->mProt:"+prot);
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        return new HolderView(inflater.inflate(R.layout.item_universal_option,parent,false));
    }



    // Selectable only for device types 1, 2, 4 and 6 on a port other than the current one
    private boolean isColor(int position){
        int type=Integer.valueOf(list.get(position).getXLDDeviceType());
        int prot=Integer.parseInt(list.get(position).getXLDPort())+1;
        if (type==1||
                type==2||
                type==4||
                type==6){
            // Both sides are shifted by one, so this is the same as comparing raw ports. Current
            // "2" (stored "3") against an entry with port "2" (3) gives an unselectable row.
            if (Integer.valueOf(mProt)!=prot){
                return true;
            }
        }
       return false;
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder,final int position) {
        int type=Integer.valueOf(list.get(position).getXLDDeviceType());
        final int prot=Integer.valueOf(list.get(position).getXLDPort())+1;
        int color=isColor(position)?R.color.F8C450:R.color.withe80;
        holder.text.setTextColor(mContext.getResources().getColor(color));
        holder.text.setText("Prot"+prot);

        if (mItemClickListener!=null) {
            if (isColor(position)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(position);
                    }
                });
            } else {
                // Rows are recycled, so an unselectable row must drop any handler left from an
                // earlier binding.
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.mItemClickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }


    public class HolderView extends RecyclerView.ViewHolder {
        TextView text;
        public HolderView(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.item_up_text);
        }
    }

}
