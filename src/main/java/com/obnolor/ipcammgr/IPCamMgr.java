/*
 * Keeps a static registry of configured IP cameras and connects or disconnects them as the
 * device's network and foreground state change. A connectivity receiver maps Android's active
 * network to DOWN, WIFI or MOBILE and feeds set_network_type, which compares the old and new type
 * with m_started and the mobile-forbidden flag to stop or start LAN discovery and camera
 * connections. On WIFI, discovery callbacks go through a handler that records each found camera
 * and pushes its LAN address into the matching IPCam. A check every 10 seconds stops everything
 * when the screen is off or another app is in front, unless a keepalive flag or the mobile ban
 * applies, and restart resumes. init must run before the rest and deinit undoes it; one temporary
 * "disposable" camera can be connected outside the registry.
 */
package com.obnolor.ipcammgr;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.obnolor.ipcam.IPCam;
import com.obnolor.rcipcam3x.DISCOVERED_CAMERA_INFO;
import com.obnolor.rcipcam3x.DiscoverListener;
import com.obnolor.rcipcam3x.RCIPCam3X;
import com.obnolor.storage.Storage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class IPCamMgr {

    /**
     * Passed as the second argument of every start_connect call in this class.
     */
    public static final int RECONNECT_DELAY = 5;

    public enum NETWORK_TYPE {DOWN, WIFI, MOBILE}

    /**
     * Set by init and cleared by deinit; a null value also ends the background-check loop the next
     * time it runs.
     */
    private static Context m_context = null;
    /**
     * Holds the last type applied by set_network_type; it starts as DOWN until the receiver
     * reports a network.
     */
    private static NETWORK_TYPE m_network_type = NETWORK_TYPE.DOWN;
    /**
     * True between start() and stop(); most entry points use it, with the network type, to decide
     * whether cameras may connect.
     */
    private static boolean m_started = false;
    private static boolean m_keepalive_in_wifi = false;
    private static boolean m_keepalive_in_mobile = false;
    /**
     * When true, nothing connects over mobile data; set_forbidden_in_mobile enforces a change at
     * once.
     */
    private static boolean m_forbidden_in_mobile = false;

    private static WifiManager.MulticastLock m_multicast_lock = null;
    private static WifiManager.WifiLock m_wifi_lock = null;
    private static ConnectivityManager m_connectivity_manager = null;

    /**
     * Configured cameras keyed by id, in the order they were added; every connect, stop and LAN
     * update loop walks this map.
     */
    private static LinkedHashMap<String, IPCam> m_ipcam_list = new LinkedHashMap<>();
    /**
     * Discovery results keyed by camera id, filled only by the handler while on WIFI; each entry's
     * used flag says whether a configured camera has that id.
     */
    private static LinkedHashMap<String, DISCOVERED_CAMERA_INFO> m_cameras_discovered_list = new LinkedHashMap<>();

    private static ArrayList<IPCamMgr_Listener> m_listener_list = new ArrayList<>();

    /**
     * Maps each connectivity broadcast to a NETWORK_TYPE: a connected WIFI or MOBILE network sets
     * that type, no available network sets DOWN, and any other network leaves the type unchanged.
     */
    private static BroadcastReceiver m_Receiver = new BroadcastReceiver() {
        private NetworkInfo info;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                info = m_connectivity_manager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
                        IPCamMgr.set_network_type(NETWORK_TYPE.WIFI);
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected()) {
                        IPCamMgr.set_network_type(NETWORK_TYPE.MOBILE);
                    }
                } else {
                    IPCamMgr.set_network_type(NETWORK_TYPE.DOWN);
                }
            }
        }
    };

    // Periodically stops the manager when the screen is off or the app is no longer in the foreground
    private static Runnable m_check_background_runnable = new Runnable() {
        @Override
        public void run() {
            if (IPCamMgr.m_context != null) {
                if (m_started && (
                        (m_network_type == NETWORK_TYPE.WIFI && !m_keepalive_in_wifi) ||
                                (m_network_type == NETWORK_TYPE.MOBILE && !m_keepalive_in_mobile && !m_forbidden_in_mobile)
                )) {
                    if (false == ((PowerManager) m_context.getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
                        IPCamMgr.stop();
                    } else {
                        // The app counts as foreground only when the base activity of the top
                        // running task belongs to this package; an empty task list leaves it
                        // marked as backgrounded.
                        boolean backgrounded = true;
                        ActivityManager activityManager = (ActivityManager) m_context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
                        if (!runningTaskInfo.isEmpty()) {
                            ComponentName componentName = runningTaskInfo.get(0).baseActivity;
                            if (componentName.getPackageName().equals(m_context.getPackageName())) {
                                backgrounded = false;
                            }
                        }

                        if (backgrounded) {
                            IPCamMgr.stop();
                        }
                    }
                }

                // A new Handler binds to the calling thread's looper, so the loop keeps running on
                // whatever thread first ran init.
                new Handler().postAtTime(this, SystemClock.uptimeMillis() + 10000);
            }
        }
    };

    /**
     * Applies discovery events on the handler's thread. Events arriving when the manager is
     * stopped or off WIFI are dropped, so results queued before a stop or network change cannot
     * bring back LAN state that was just cleared.
     */
    private static class IPCamMgrHandler extends Handler {
        public void handleMessage(Message msg) {
            if (!m_started || m_network_type != NETWORK_TYPE.WIFI) {
                return;
            }
            switch (msg.what) {
                case MSG_CAMERA_DISCOVERED:
                case MSG_CAMERA_UPDATED: {
                    DISCOVERED_CAMERA_INFO discovered = (DISCOVERED_CAMERA_INFO) msg.obj;
                    // Both addresses are rejected and logged, so neither the discovered list nor
                    // any camera ever gets them.
                    if (discovered.current_ip.equals("0.0.0.0") || discovered.current_ip.equals("169.78.32.56")) {
                        Log.e("obnolor", "discover an invalid ip " + discovered.current_ip);
                        return;
                    }

                    // A configured camera with this id gets its LAN address, port and https flag
                    // from the report; used records whether such a camera exists.
                    IPCam ipcam = m_ipcam_list.get(discovered.id);
                    if (ipcam != null) {
                        ipcam.update_lan_status(true, discovered.current_ip, discovered.port, discovered.https);
                        discovered.used = true;
                    } else {
                        discovered.used = false;
                    }

                    // Removing before putting moves the id to the end of the LinkedHashMap, since
                    // putting an existing key alone keeps its old position; the list is thus
                    // ordered by latest report.
                    m_cameras_discovered_list.remove(discovered.id);
                    m_cameras_discovered_list.put(discovered.id, discovered);
                    break;
                }

                case MSG_CAMERA_DISAPPEARED: {
                    String id = (String) msg.obj;
                    IPCam ipcam = m_ipcam_list.get(id);
                    if (ipcam != null) {
                        // Marks the camera as off the LAN; here the port given is 80, while the
                        // other teardown paths pass 0.
                        ipcam.update_lan_status(false, "", 80, false);
                    }
                    m_cameras_discovered_list.remove(id);
                    break;
                }
            }
        }
    }

    private static final int MSG_CAMERA_DISCOVERED = 0;
    private static final int MSG_CAMERA_UPDATED = 1;
    private static final int MSG_CAMERA_DISAPPEARED = 2;

    private static Handler m_camera_discover_handler = new IPCamMgrHandler();

    /**
     * Discovery callbacks only post messages, so every change to the two maps happens in
     * IPCamMgrHandler rather than in the listener.
     */
    private static DiscoverListener m_discover_listener = new DiscoverListener() {

        @Override
        public void OnCameraDiscovered(DISCOVERED_CAMERA_INFO info) {
            m_camera_discover_handler.obtainMessage(MSG_CAMERA_DISCOVERED, (Object) info).sendToTarget();
        }

        @Override
        public void OnCameraUpdated(DISCOVERED_CAMERA_INFO info) {
            m_camera_discover_handler.obtainMessage(MSG_CAMERA_UPDATED, (Object) info).sendToTarget();
        }

        @Override
        public void OnCameraDisappeared(String id) {
            m_camera_discover_handler.obtainMessage(MSG_CAMERA_DISAPPEARED, (Object) id).sendToTarget();
        }

    };

    public static NETWORK_TYPE get_network_type() {
        return m_network_type;
    }

    /**
     * The branches compare the new type against the old one, which is only overwritten at the end;
     * when stopped, the type is just recorded. A repeat of the current type returns at once, so no
     * branch runs twice.
     */
    private static void set_network_type(NETWORK_TYPE type) {
        if (m_network_type == type) {
            return;
        }

        if (m_started) {
            if (type == NETWORK_TYPE.DOWN) {
                // Leaving MOBILE while mobile is forbidden skips teardown because nothing was
                // connected; leaving WIFI also stops discovery and empties the discovered list.
                if (m_network_type != NETWORK_TYPE.MOBILE || !m_forbidden_in_mobile) {
                    if (m_network_type == NETWORK_TYPE.WIFI) {
                        RCIPCam3X.StopDiscoverCameras();
                        m_cameras_discovered_list.clear();
                    }

                    for (Iterator<IPCam> iterator = m_ipcam_list.values().iterator(); iterator.hasNext(); ) {
                        IPCam ipcam = iterator.next();
                        ipcam.stop_connect();
                        ipcam.update_lan_status(false, "", 0, false);
                    }
                    IPCamMgr.clear_disposable_camera();
                }
            } else if (type == NETWORK_TYPE.MOBILE) {
                // WIFI to MOBILE drops all LAN state first, then reconnects every camera over
                // mobile unless mobile is forbidden.
                if (m_network_type == NETWORK_TYPE.WIFI) {
                    RCIPCam3X.StopDiscoverCameras();
                    m_cameras_discovered_list.clear();

                    for (Iterator<IPCam> iterator = m_ipcam_list.values().iterator(); iterator.hasNext(); ) {
                        IPCam ipcam = iterator.next();
                        ipcam.stop_connect();
                        ipcam.update_lan_status(false, "", 0, false);
                    }
                    IPCamMgr.clear_disposable_camera();
                }

                if (!m_forbidden_in_mobile) {
                    for (Iterator<IPCam> iterator = m_ipcam_list.values().iterator(); iterator.hasNext(); ) {
                        IPCam ipcam = iterator.next();
                        ipcam.start_connect(true, RECONNECT_DELAY);
                    }
                }
            } else if (type == NETWORK_TYPE.WIFI) {
                // MOBILE to WIFI stops mobile connections only if they were allowed to exist; LAN
                // status needs no reset because discovery only runs on WIFI.
                if (m_network_type == NETWORK_TYPE.MOBILE && !m_forbidden_in_mobile) {
                    for (Iterator<IPCam> iterator = m_ipcam_list.values().iterator(); iterator.hasNext(); ) {
                        IPCam ipcam = iterator.next();
                        ipcam.stop_connect();
                    }
                    IPCamMgr.clear_disposable_camera();
                }

                RCIPCam3X.StartDiscoverCameras(m_discover_listener);

                // Connecting waits one second after discovery starts, so discovery results handled
                // in that second can set a camera's LAN address first. The run repeats the started
                // and WIFI checks because either may have changed in between.
                Runnable re_check_connect_runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!IPCamMgr.m_started || IPCamMgr.m_network_type != NETWORK_TYPE.WIFI) {
                            return;
                        }
                        for (Iterator<IPCam> iterator = m_ipcam_list.values().iterator(); iterator.hasNext(); ) {
                            IPCam ipcam = iterator.next();
                            ipcam.start_connect(true, RECONNECT_DELAY);
                        }
                    }
                };
                new Handler().postAtTime(re_check_connect_runnable, SystemClock.uptimeMillis() + 1000);
            }
        }

        m_network_type = type;
    }

    /**
     * Does nothing if already started. On DOWN it only sets m_started; set_network_type then does
     * the startup work once a network is reported.
     */
    private static void start() {
        if (m_started) {
            return;
        }

        if (m_network_type != NETWORK_TYPE.DOWN) {
            if (m_network_type == NETWORK_TYPE.WIFI) {
                RCIPCam3X.StartDiscoverCameras(m_discover_listener);
                Runnable re_check_connect_runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!IPCamMgr.m_started || IPCamMgr.m_network_type != NETWORK_TYPE.WIFI) {
                            return;
                        }
                        for (Iterator<IPCam> iterator = m_ipcam_list.values().iterator(); iterator.hasNext(); ) {
                            IPCam ipcam = iterator.next();
                            ipcam.start_connect(true, RECONNECT_DELAY);
                        }
                    }
                };
                new Handler().postAtTime(re_check_connect_runnable, SystemClock.uptimeMillis() + 1000);
            } else if (m_network_type == NETWORK_TYPE.MOBILE && !m_forbidden_in_mobile) {
                for (Iterator<IPCam> iterator = m_ipcam_list.values().iterator(); iterator.hasNext(); ) {
                    IPCam ipcam = iterator.next();
                    ipcam.start_connect(true, RECONNECT_DELAY);
                }
            }
        }

        m_started = true;
    }

    /**
     * Reverses start() for the current network. Discovery, connections, LAN status and the
     * disposable camera are all dropped; on DOWN or forbidden MOBILE only the flag changes.
     */
    private static void stop() {
        if (m_started) {
            if (m_network_type != NETWORK_TYPE.DOWN) {
                if (m_network_type != NETWORK_TYPE.MOBILE || !m_forbidden_in_mobile) {
                    if (m_network_type == NETWORK_TYPE.WIFI) {
                        RCIPCam3X.StopDiscoverCameras();
                        m_cameras_discovered_list.clear();
                    }

                    for (Iterator<IPCam> iterator = m_ipcam_list.values().iterator(); iterator.hasNext(); ) {
                        IPCam ipcam = iterator.next();
                        ipcam.stop_connect();
                        ipcam.update_lan_status(false, "", 0, false);
                    }
                    IPCamMgr.clear_disposable_camera();
                }
            }

            m_started = false;
        }
    }

    public static void set_keepalive_in_wifi(boolean keepalive) {
        m_keepalive_in_wifi = keepalive;
    }

    public static void set_keepalive_in_mobile(boolean keepalive) {
        m_keepalive_in_mobile = keepalive;
    }

    /**
     * Turning the ban on while on MOBILE stops every camera even if the manager is stopped;
     * turning it off reconnects only when started. On other networks only the flag is stored, and
     * later transitions read it.
     */
    public static void set_forbidden_in_mobile(boolean forbidden) {
        if (m_forbidden_in_mobile != forbidden) {
            m_forbidden_in_mobile = forbidden;

            if (m_network_type == NETWORK_TYPE.MOBILE) {
                if (m_forbidden_in_mobile) {
                    for (Iterator<IPCam> iterator = m_ipcam_list.values().iterator(); iterator.hasNext(); ) {
                        IPCam ipcam = iterator.next();
                        ipcam.stop_connect();
                        ipcam.update_lan_status(false, "", 0, false);
                    }
                    IPCamMgr.clear_disposable_camera();
                } else if (m_started) {
                    for (Iterator<IPCam> iterator = m_ipcam_list.values().iterator(); iterator.hasNext(); ) {
                        IPCam ipcam = iterator.next();
                        ipcam.start_connect(true, RECONNECT_DELAY);
                    }
                }
            }
        }
    }

    /**
     * Returns the live map, not a copy; it changes as discovery events are handled and is cleared
     * on network changes.
     */
    public static LinkedHashMap<String, DISCOVERED_CAMERA_INFO> get_discovered_cameras_list() {
        return m_cameras_discovered_list;
    }

    public static LinkedHashMap<String, IPCam> get_cameras_list() {
        return m_ipcam_list;
    }

    public static IPCam get_camera(String id) {
        return m_ipcam_list.get(id);
    }

    /**
     * Returns null, changing nothing, when the id is already registered. A camera already seen by
     * discovery starts with its LAN address and marks that entry used. Listeners hear of the
     * camera before it starts connecting, which happens only when connections are allowed.
     */
    public static IPCam add_camera(String alias, String id, String user, String pwd, boolean https) {
        System.out.println("alias: " + alias + " id: " + id + " user: " + user + " https: " + https);

        if (m_ipcam_list.containsKey(id)) {
            return null;
        }

        IPCam ipcam = new IPCam();

        ipcam.set_alias(alias);
        ipcam.set_https(https);
        ipcam.set_id(id);
        ipcam.set_pwd(pwd);
        ipcam.set_user(user);

        ipcam.set_album_folder(Storage.get_album_folder(id));

        DISCOVERED_CAMERA_INFO discovered = m_cameras_discovered_list.get(id);
        if (discovered != null) {
            discovered.used = true;
            ipcam.update_lan_status(true, discovered.current_ip, discovered.port, discovered.https);
        }

        m_ipcam_list.put(id, ipcam);

        for (IPCamMgr_Listener listener : m_listener_list) {
            listener.on_camera_added(id);
        }

        // && binds tighter than ||, so this reads started and (WIFI or (MOBILE and not
        // forbidden)); e.g. started, MOBILE and forbidden gives false, so the camera stays idle.
        if (m_started && (m_network_type == NETWORK_TYPE.WIFI ||
                m_network_type == NETWORK_TYPE.MOBILE && !m_forbidden_in_mobile)) {
            ipcam.start_connect(true, RECONNECT_DELAY);
        }

        return ipcam;
    }

    /**
     * Listeners are notified only when the id was registered; a discovered entry with this id is
     * marked unused either way and stays in the discovered list.
     */
    public static IPCam delete_camera(String id) {
        IPCam ipcam = m_ipcam_list.remove(id);
        if (ipcam != null) {
            ipcam.stop_connect();
            for (IPCamMgr_Listener listener : m_listener_list) {
                listener.on_camera_deleted(id);
            }
        }

        DISCOVERED_CAMERA_INFO discovered = m_cameras_discovered_list.get(id);
        if (discovered != null) {
            discovered.used = false;
        }

        return ipcam;
    }

    /**
     * Each camera is stopped before the map is cleared, and discovered entries stay listed but
     * marked unused. The disposable camera is left alone.
     */
    public static void delete_all_cameras() {
        for (Iterator<IPCam> iterator = m_ipcam_list.values().iterator(); iterator.hasNext(); ) {
            IPCam ipcam = iterator.next();
            ipcam.stop_connect();
        }
        for (Iterator<DISCOVERED_CAMERA_INFO> iterator = m_cameras_discovered_list.values().iterator(); iterator.hasNext(); ) {
            DISCOVERED_CAMERA_INFO discovered = iterator.next();
            discovered.used = false;
        }

        m_ipcam_list.clear();

        for (IPCamMgr_Listener listener : m_listener_list) {
            listener.on_cameras_cleared();
        }
    }

    /**
     * The camera is stopped before its password changes and restarted only when connections are
     * allowed; an unknown id is ignored.
     */
    public static void update_camera_pwd(String id, String pwd) {
        IPCam ipcam = m_ipcam_list.get(id);
        if (ipcam == null) {
            return;
        }

        ipcam.stop_connect();

        ipcam.set_pwd(pwd);

        if (m_started && (m_network_type == NETWORK_TYPE.WIFI ||
                m_network_type == NETWORK_TYPE.MOBILE && !m_forbidden_in_mobile)) {
            ipcam.start_connect(true, RECONNECT_DELAY);
        }
    }

    /**
     * Same order as update_camera_pwd: stop, change the user, then reconnect when allowed.
     */
    public static void update_camera_user(String id, String user) {
        IPCam ipcam = m_ipcam_list.get(id);
        if (ipcam == null) {
            return;
        }

        ipcam.stop_connect();

        ipcam.set_user(user);

        if (m_started && (m_network_type == NETWORK_TYPE.WIFI ||
                m_network_type == NETWORK_TYPE.MOBILE && !m_forbidden_in_mobile)) {
            ipcam.start_connect(true, RECONNECT_DELAY);
        }
    }

    /**
     * Forces a fresh connection by stopping and, when connections are allowed, starting again.
     */
    public static void reset_camera(String id) {
        IPCam ipcam = m_ipcam_list.get(id);
        if (ipcam == null) {
            return;
        }

        ipcam.stop_connect();

        if (m_started && (m_network_type == NETWORK_TYPE.WIFI ||
                m_network_type == NETWORK_TYPE.MOBILE && !m_forbidden_in_mobile)) {
            ipcam.start_connect(true, RECONNECT_DELAY);
        }
    }

    /**
     * Takes multicast and WiFi locks for the manager's lifetime. start() may run before the
     * receiver has reported any network, leaving the type DOWN; the first reported network then
     * goes through set_network_type with m_started already true. Calling init again creates and
     * acquires a new pair of locks.
     */
    public static void init(Context ctx) {
        m_context = ctx;

        WifiManager wifi_manager = (WifiManager) m_context.getSystemService(Context.WIFI_SERVICE);
        m_multicast_lock = wifi_manager.createMulticastLock("obnolor");
        m_wifi_lock = wifi_manager.createWifiLock("obnolor");
        m_multicast_lock.acquire();
        m_wifi_lock.acquire();

        m_connectivity_manager = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        m_context.registerReceiver(m_Receiver, filter);

        RCIPCam3X.Init();

        IPCamMgr.start();

        new Handler().postAtTime(m_check_background_runnable, SystemClock.uptimeMillis() + 10000);
    }

    /**
     * stop() runs first so cameras and discovery shut down before RCIPCam3X is deinitialized;
     * clearing m_context also ends the background-check loop on its next run.
     */
    public static void deinit() {
        IPCamMgr.stop();

        RCIPCam3X.Deinit();

        m_ipcam_list.clear();
        m_listener_list.clear();

        m_wifi_lock.release();
        m_multicast_lock.release();
        m_context.unregisterReceiver(m_Receiver);
        m_context = null;
    }

    /**
     * Resumes after a background stop; start() does nothing if the manager is already running.
     */
    public static void restart() {
        IPCamMgr.start();
    }

    public static boolean need_restart() {
        return !m_started;
    }

    /**
     * A listener that is already registered is not added again, so each event reaches it once.
     */
    public static void add_listener(IPCamMgr_Listener listener) {
        if (m_listener_list.contains(listener)) {
            return;
        }

        m_listener_list.add(listener);
    }

    public static void remove_listener(IPCamMgr_Listener listener) {
        m_listener_list.remove(listener);
    }

    public interface IPCamMgr_Listener {
        void on_camera_added(String id);
        void on_camera_deleted(String id);
        void on_cameras_cleared();
    }

    /**
     * A single temporary camera that is not in m_ipcam_list and reaches no listener; every network
     * teardown clears it.
     */
    private static IPCam m_disposable_ipcam = null;

    public static IPCam get_disposable_camera() {
        return m_disposable_ipcam;
    }

    /**
     * The old disposable camera is always cleared first, so after a false return none exists. The
     * check returns false when stopped, or when the network is neither WIFI nor allowed MOBILE;
     * e.g. MOBILE with mobile forbidden fails.
     */
    public static boolean set_disposable_camera(String id, String user, String pwd, boolean https) {
        IPCamMgr.clear_disposable_camera();

        if (!m_started || (m_network_type != NETWORK_TYPE.WIFI &&
                (m_network_type != NETWORK_TYPE.MOBILE || m_forbidden_in_mobile))) {
            return false;
        }

        IPCam ipcam = new IPCam();
        ipcam.set_https(https);
        ipcam.set_id(id);
        ipcam.set_pwd(pwd);
        ipcam.set_user(user);

        DISCOVERED_CAMERA_INFO discovered = m_cameras_discovered_list.get(id);
        if (discovered != null) {
            ipcam.update_lan_status(true, discovered.current_ip, discovered.port, discovered.https);
        }

        // The camera is kept only if start_connect reports NO_ERROR at once; otherwise nothing
        // refers to it.
        if (IPCam.ERROR.NO_ERROR == ipcam.start_connect(true, RECONNECT_DELAY)) {
            m_disposable_ipcam = ipcam;
            return true;
        }

        return false;
    }

    public static void clear_disposable_camera() {
        if (m_disposable_ipcam != null) {
            m_disposable_ipcam.stop_connect();
            m_disposable_ipcam = null;
        }
    }

    /**
     * On a failed restart the camera, already stopped, is dropped, so get_disposable_camera then
     * returns null.
     */
    public static boolean update_disposable_camera_pwd(String pwd) {
        if (m_disposable_ipcam != null) {
            m_disposable_ipcam.stop_connect();
            m_disposable_ipcam.set_pwd(pwd);
            if (IPCam.ERROR.NO_ERROR == m_disposable_ipcam.start_connect(true, RECONNECT_DELAY)) {
                return true;
            }
            m_disposable_ipcam = null;
        }
        return false;
    }

    /**
     * Like update_disposable_camera_pwd but keeps the password; a failed restart drops the camera.
     */
    public static boolean reset_disposable_camera() {
        if (m_disposable_ipcam != null) {
            m_disposable_ipcam.stop_connect();
            if (IPCam.ERROR.NO_ERROR == m_disposable_ipcam.start_connect(true, RECONNECT_DELAY)) {
                return true;
            }
            m_disposable_ipcam = null;
        }
        return false;
    }

    /**
     * Only while started on WIFI. The list is cleared before discovery restarts, so every camera
     * must be reported again and the handler sets its used flag afresh.
     */
    public static void rediscover_cameras() {
        if (m_started && m_network_type == NETWORK_TYPE.WIFI) {
            m_cameras_discovered_list.clear();
            RCIPCam3X.StopDiscoverCameras();
            RCIPCam3X.StartDiscoverCameras(m_discover_listener);
        }
    }

}
