/*
 * Builds a confirmation dialog that clears one camera's stored files and resets two on-screen
 * counters. The caller supplies the file list, the camera id and the two TextViews. Confirming
 * deletes each listed file, clears Storage's record list for that id and writes 0 into both
 * counters.
 */
package com.fendeno.camera.unit;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;
import com.fendeno.R;

import java.util.ArrayList;

public class DelectFileDialog extends Dialog {
    public DelectFileDialog(Context context, int theme) {
        super(context, theme);
    }

    public DelectFileDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private TextView picnum;
        private TextView videonum;
        private String cameraid;
        /**
         * Files to delete on confirm, exactly as the caller passed them; the dialog does not
         * reread Storage.
         */
        ArrayList<ALBUM_ITEM> files;

        public Builder(Context context, TextView picnum, TextView videonum, String cameraid,ArrayList<ALBUM_ITEM> files) {
            this.context = context;
            this.picnum = picnum;
            this.videonum = videonum;
            this.cameraid = cameraid;
            this.files = files;

        }

        public DelectFileDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final DelectFileDialog dialog = new DelectFileDialog(context, R.style.baseDialog);
            // Touches outside the dialog are ignored, so it ends only through its buttons.
            dialog.setCanceledOnTouchOutside(false);
            View view = inflater.inflate(R.layout.delectdialog, null);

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
                    // Each path goes through ImageDelect.DeleteImage; with an empty list no file
                    // is deleted, but the record list and counters are still cleared.
                    for (int i = 0; i < files.size(); i++) {
                        ImageDelect.DeleteImage(context, files.get(i).getPath());
                    }

                    // The whole record list for cameraid is cleared after the loop, even if files
                    // held fewer entries than Storage.
                    Storage.delete_local_records_list(cameraid);
                    // Both counters are set to 0 directly rather than recounted from Storage.
                    picnum.setText("0");
                    videonum.setText("0");
                }
            });
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(view);
            return dialog;
        }
    }
}
