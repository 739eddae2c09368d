/*
 * Builds a confirmation dialog that removes one camera and everything stored for it. Confirming
 * deletes each local record file of the camera and removes the record from Storage. It then saves
 * the camera list, drops the camera from IPCamMgr and starts AllActivity. Cancelling only closes
 * the dialog.
 */
package com.fendeno.camera.unit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.fendeno.R;
import com.fendeno.camera.AllActivity;

import java.util.ArrayList;

public class DelectCamera extends Dialog {

    public DelectCamera(Context context, int theme) {
        super(context, theme);
    }

    public DelectCamera(Context context) {
        super(context);
    }

    /**
     * Holds the context and the camera record until create builds the dialog.
     */
    public static class Builder {
        private Context context;
        private CAMERA_INFO camerainfo;

        public Builder(Context context, CAMERA_INFO camerainfo,int position) {
            this.context = context;
            this.camerainfo = camerainfo;

        }

        public DelectCamera create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final DelectCamera dialog = new DelectCamera(context, R.style.baseDialog);
            // Touches outside the dialog do not close it, so only the two buttons end it.
            dialog.setCanceledOnTouchOutside(false);
            View view = inflater.inflate(R.layout.delectcameradialog, null);

            Button settings = (Button) view.findViewById(R.id.cancel);
            Button logout = (Button) view.findViewById(R.id.sure);

            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    Log.e("tag", "camerainfo.getId()" + camerainfo.getId());
                    // The record list is fetched by id before the camera is removed from Storage.
                    ArrayList<ALBUM_ITEM> album_items = Storage.get_local_records_list(camerainfo.getId());
                    for (int i = 0; i < album_items.size(); i++) {
                        ImageDelect.DeleteImage(context, album_items.get(i).getPath());
                    }
                    // save_cameras comes after remove_camera, so the saved camera list reflects
                    // the removal.
                    Storage.remove_camera(camerainfo.getId());
                    Storage.save_cameras();
                    IPCamMgr.delete_camera(camerainfo.getId());
                    // After the cleanup, a new AllActivity is started from the builder's context.
                    context.startActivity(new Intent(context,AllActivity.class));
                }
            });


            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(view);
            return dialog;
        }
    }
}
