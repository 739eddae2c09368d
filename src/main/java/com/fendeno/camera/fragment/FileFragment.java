/*
 * Shows one row for each camera handle in CameraFragment.ipcams and, on a tap, opens that camera's
 * stored files. It reads the static list that CameraFragment fills, so that fragment's onCreate or
 * onResume must have run before this view is created.
 */
package com.fendeno.camera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obnolor.storage.Storage;
import com.fendeno.R;
import com.fendeno.camera.ShowFileActivity;
import com.fendeno.camera.adapter.FileAdapter;
import com.fendeno.camera.unit.ToastUntil;

public class FileFragment extends Fragment {

    private ListView listView;
    /**
     * Public and static so that other classes can reach the current adapter.
     */
    public static FileAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file, container, false);
        listView = (ListView) view.findViewById(R.id.lv);
        adapter = new FileAdapter(getActivity(), CameraFragment.ipcams);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Storage is asked for the tapped camera's records by id on each tap; an empty
                // list only shows a toast, so this tap does not open ShowFileActivity when there
                // is nothing to show.
                if (Storage.get_local_records_list(CameraFragment.ipcams.get(position).id()).size() == 0) {
                    ToastUntil.show(getActivity(), getResources().getString(R.string.nopic), Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ShowFileActivity.class);
                    // Only the row position is passed, and it is an index into
                    // CameraFragment.ipcams.
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
        return view;
    }




}
