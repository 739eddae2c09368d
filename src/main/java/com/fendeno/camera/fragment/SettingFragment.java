/*
 * Lets the user switch camera keepalive on or off separately for Wi-Fi and for mobile data. The
 * two check boxes start from values saved in the private preferences file wifiline under the keys
 * wifi and nowifi, each false when absent. Each click applies the new state to IPCamMgr and saves
 * it.
 */
package com.fendeno.camera.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.obnolor.ipcammgr.IPCamMgr;
import com.fendeno.R;

public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_setting_line, null);
        final CheckBox wificheckbox = (CheckBox) view.findViewById(R.id.cb);
        final CheckBox nowificheckbox = (CheckBox) view.findViewById(R.id.cb1);

        // Loading the saved values only sets the check marks; IPCamMgr hears nothing until a box
        // is clicked.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("wifiline", getActivity().MODE_PRIVATE);
        if (sharedPreferences.getBoolean("wifi", false)) {
            wificheckbox.setChecked(true);
        }
        if (sharedPreferences.getBoolean("nowifi", false)) {
            nowificheckbox.setChecked(true);
        }

        // One editor is shared by both listeners; each click writes only its own key and then
        // commits.
        final SharedPreferences.Editor edit = sharedPreferences.edit();

        wificheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wificheckbox.isChecked()) {
                    IPCamMgr.set_keepalive_in_wifi(true);
                    edit.putBoolean("wifi", true);
                } else {
                    IPCamMgr.set_keepalive_in_wifi(false);
                    edit.putBoolean("wifi", false);
                }
                // commit writes synchronously, so the value is stored before the click handler
                // returns.
                edit.commit();
            }
        });


        // Same pattern as the Wi-Fi box, but through set_keepalive_in_mobile and the key nowifi.
        nowificheckbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (nowificheckbox.isChecked()) {
                                IPCamMgr.set_keepalive_in_mobile(true);
                                edit.putBoolean("nowifi", true);
                            } else {
                                IPCamMgr.set_keepalive_in_mobile(false);
                                edit.putBoolean("nowifi", false);
                            }
                            edit.commit();
                        }
                    }
        );
        return view;
    }
}
