/*
 * Loads the saved camera records from Storage, registers each one with IPCamMgr, collects the live
 * camera handles it returns and builds the list adapter from both lists. The lists and the adapter
 * are static, so other screens read the same data; FileFragment builds its own list from ipcams. A
 * tap on a row branches first on network state and then on the camera's connection status. It can
 * show a toast, open a reconnect dialog leading to AddOnMyselfActivity, or open ViewPlayActivity.
 */
package com.fendeno.camera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.fendeno.R;
import com.fendeno.camera.AddOnMyselfActivity;
import com.fendeno.camera.ViewPlayActivity;
import com.fendeno.camera.adapter.camer_list_adapter;
import com.fendeno.utlis.BaseDialog;
import com.fendeno.camera.unit.ToastUntil;
import com.fendeno.utlis.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends Fragment {

    /**
     * Camera records read from Storage, in stored order; the idle dialog reads the record id from
     * this list at the clicked position.
     */
    public static ArrayList<CAMERA_INFO> cameras;
    /**
     * Live handles, one for each record in cameras for which get_camera returned non-null, kept in
     * the same order; it stays null until onCreate or onResume here has run.
     */
    public static List<IPCam> ipcams;
    /**
     * Created once both lists are filled; onResume only redraws it when it already exists.
     */
    public  static camer_list_adapter adapter;

    private ListView listView;
    private BaseDialog dialog;
    private String TAG = "CameraFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every stored record is registered with IPCamMgr before any handle is looked up, because
        // get_camera below searches by the record id.
        cameras = Storage.get_cameras();

        Log.i("cameras",cameras.toString());
        for (int i = 0; i < cameras.size(); i++) {
            CAMERA_INFO camera_info = cameras.get(i);
            Log.i("tagbendi",camera_info.getAlias()+camera_info.getId()+camera_info.getUser()+camera_info.getHttps());
            IPCamMgr.add_camera(camera_info.getAlias(), camera_info.getId(), camera_info.getUser(), camera_info.getPwd(), camera_info.getHttps());
        }
        ipcams = new ArrayList<IPCam>();
        // Wi-Fi keepalive is switched on each time this fragment is created, whatever
        // SettingFragment has saved.
        IPCamMgr.set_keepalive_in_wifi(true);
        for (int i = 0; i < cameras.size(); i++) {
            IPCam ipCam  = IPCamMgr.get_camera(cameras.get(i).getId());
            // Ids that IPCamMgr cannot return are skipped, so ipcams can be shorter than cameras.
            if (ipCam != null){
                Log.i("tagipcam",ipCam.alias()+ipCam.id()+ipCam.user()+ipCam.https()+ipCam.ip());
                ipcams.add(ipCam);
            }
        }


        adapter = new camer_list_adapter(getActivity(),ipcams,cameras);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG+"--------------------------------------->onResume");
        // If the adapter exists, the lists are kept and only redrawn; otherwise both lists are
        // rebuilt from Storage, this time without calling add_camera.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            cameras = Storage.get_cameras();
            ipcams = new ArrayList<IPCam>();
            IPCamMgr.set_keepalive_in_wifi(true);
            for (int i = 0; i < cameras.size(); i++) {
                IPCam ipCam  = IPCamMgr.get_camera(cameras.get(i).getId());
                if (ipCam != null){
                    Log.i("tagipcam", ipCam.alias() + ipCam.id() + ipCam.user() + ipCam.https() + ipCam.ip());
                    ipcams.add(ipCam);
                }
            }
            adapter = new camer_list_adapter(getActivity(), ipcams, cameras);
        }
    }

    /**
     * Stores the given list view in the field and returns the same object.
     */
    public ListView getListView(ListView lv) {
        listView= lv;
        return lv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, null);
        listView = (ListView) view.findViewById(R.id.lv);
        // onCreate runs before onCreateView, so the adapter is already built when it is attached
        // here.
        listView.setAdapter(adapter);
        setlistener();

        return view;
    }


    private void setlistener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                Log.i("lianjie",ipcams.get(position).status().toString());//状态
                Log.i("IP",ipcams.get(position).ip().toString());//ip地址
                Log.i("tf",ipcams.get(position).tf_record_status().toString());//sd卡状态
                Log.i("video",ipcams.get(position).video_status().toString());//录像状态
                Log.i("mode",ipcams.get(position).video_performance_mode()+"");//模式
                // The status is read once, so all the branches below act on the same value.
                IPCam.CONN_STATUS status = ipcams.get(position).status();

                Log.e("wifiap", IPCamMgr.get_network_type().toString());

                // Network state is checked first; while it is DOWN the camera status is not looked
                // at.
                if(IPCamMgr.get_network_type()== IPCamMgr.NETWORK_TYPE.DOWN){

                    ToastUntil.show(getActivity(),getResources().getString(R.string.nonetwork),Toast.LENGTH_SHORT);
                }else

                // 没有连接
                if (status == IPCam.CONN_STATUS.IDLE) {
                    // The dialog field must be assigned before a button is pressed, because both
                    // button listeners dismiss the dialog through that field.
                    dialog = new BaseDialog.Builder(getActivity(), R.layout.delectcameradialog, true, new BaseDialog.Builder.OnShowDialogListener() {
                        @Override
                        public void onShowDialog(View view) {
                            ((TextView) view.findViewById(R.id.message)).setText(getResources().getString(R.string.outline));
                            Button cancle = (Button) view.findViewById(R.id.cancel);
                            Button sure = (Button) view.findViewById(R.id.sure);

                            cancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    // Confirming opens AddOnMyselfActivity with the clicked
                                    // position, an idle flag of true and the record id taken from
                                    // cameras.
                                    Intent intent3 = new Intent(getActivity(), AddOnMyselfActivity.class);
                                    intent3.putExtra("clickposition", position);
                                    intent3.putExtra("idle", true);
                                    intent3.putExtra("id", cameras.get(position).getId());
                                    getActivity().startActivity(intent3);
                                }
                            });
                        }
                    }).create();
                    dialog.show();

                } else if (status == IPCam.CONN_STATUS.CONNECTED) {//这边如果连上了
                    // Only a connected camera opens playback, passing the handle's own id.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ViewPlayActivity.class);
                    intent.putExtra("id", ipcams.get(position).id());
                    startActivity(intent);
                } else {//连接中
                    // Any status other than IDLE or CONNECTED is treated as still connecting and
                    // only shows a toast.
                    ToastUntil.show(getActivity(), getResources().getString(R.string.connectting), Toast.LENGTH_SHORT);
                }
            }
        });
    }

}
