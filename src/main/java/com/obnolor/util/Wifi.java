/*
 * Drives the device's Wi-Fi radio through one static state machine for two jobs: scanning nearby
 * access points and joining one. init registers a broadcast receiver for radio state, scan
 * results, network state and supplicant state. scan and connect only start the work and set
 * m_wifi_action; the receiver then moves that state forward and reports the outcome through the
 * listener passed to the call. Both entry points refuse to start unless the state is IDLE, so only
 * one operation runs at a time. Scan results are sorted strongest first and split into camera
 * access points and other access points, which the getters return as copies.
 */
package com.obnolor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.Log;

import com.obnolor.ipcam.IPCam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Wifi {
    /**
     * Number of supplicant DISCONNECTED events tolerated while CONNECTING before the attempt is
     * abandoned; an ASSOCIATED event lowers the remaining allowance to one.
     */
    private static int MAX_WIFI_CONNECT_RETRY_TIMES = 3;
    /**
     * One scanned or user-chosen access point; connect reads ssid, auth, wep_key_index and key
     * from it to build the system network configuration.
     */
    public static class AP {
    	public String	bssid = "";				// 硬件地址(唯一)
    	public String	ssid = "";				// 网络名称
    	/**
    	 * Ranges from 0 to 100, filled from the scan level by dbm2quality.
    	 */
    	public int      quality = 0;     		// 信号强度
    	public IPCam.WIFI_AUTH auth = IPCam.WIFI_AUTH.OPEN;				// 认证方式
    	public IPCam.WIFI_ENCRYPT encrypt = IPCam.WIFI_ENCRYPT.NONE;		// 加密方式
    	public int 		wep_key_index = 0;		// WEP密钥索引
    	public String 	key = ""; 	            // 密钥
    }

    /**
     * Kept so deinit can unregister the receiver from the same context that registered it.
     */
    private static Context m_context;

    private static WifiManager m_wifi_manager;

    /**
     * Filled only while handling scan results and cleared at each new scan or scan round; the
     * getters hand out copies so callers never hold these lists.
     */
    private static ArrayList<AP> m_camera_list = new ArrayList<AP>();
    private static ArrayList<AP> m_ap_list = new ArrayList<AP>();

    /**
     * ENABLING waits for the radio to come on before scanning, START_CONNECT means enableNetwork
     * was issued but no progress has been seen yet, and CONNECTING means the supplicant or network
     * reported progress.
     */
    private enum WIFI_ACTION {
        IDLE,
        ENABLING,
        SCANNING,
        START_CONNECT,
        CONNECTING
    };

    private static WIFI_ACTION m_wifi_action = WIFI_ACTION.IDLE;
    /**
     * Uptime in ms of the startScan that began the current scan; rescans do not reset it, so the
     * 20000 ms timeout covers all rounds of one scan call.
     */
    private static long m_wifi_scan_tick = 0;
    /**
     * Counts supplicant DISCONNECTED events during CONNECTING; reset to 0 by connect and on the
     * first ASSOCIATING or SCANNING state.
     */
    private static int m_connect_wifi_error_times = 0;

    /**
     * Chooses which list must be non-empty for a scan to succeed: the camera list when true, the
     * other-AP list when false.
     */
    private static boolean 			m_scan_4_camera = false;
    /**
     * SSIDs listed here are treated as cameras regardless of name pattern; the exclude list below
     * drops SSIDs entirely. A null or empty list disables either filter.
     */
    private static List<String> 	m_scan_include_list = null;
    private static List<String> 	m_scan_exclude_list = null;
    public interface scan_listener {
    	public void on_wifi_scan_result(boolean success);
    }
    private static scan_listener 	m_scan_listener = null;
    public interface connect_listener {
    	public void on_wifi_connect_result(boolean success);
    }
    private static connect_listener m_connect_listener = null;
    /**
     * Id returned by addNetwork for the pending connect; the receiver removes this network when
     * the attempt fails.
     */
    private static int                m_network_id;

    /**
     * Orders scan results by descending level, so -40 dBm sorts before -70 dBm and both result
     * lists come out strongest first.
     */
    private static class SortByLevel implements  Comparator<ScanResult> {
        @Override
        public int compare(ScanResult lhs, ScanResult rhs) {
            if (lhs.level > rhs.level) {
                return -1;
            } else if (lhs.level == rhs.level) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Advances the state machine from system broadcasts; every branch acts only when m_wifi_action
     * matches the step being waited for, so broadcasts that arrive while IDLE change nothing.
     */
    private static BroadcastReceiver m_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                //这个监听wifi的打开与关闭，与wifi的连接无关
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                    case WifiManager.WIFI_STATE_UNKNOWN:
                    case WifiManager.WIFI_STATE_DISABLING:
                    case WifiManager.WIFI_STATE_DISABLED:
                        // Radio off or unknown aborts whichever operation is pending and reports
                        // failure to the listener of that operation.
                        if (m_wifi_action == WIFI_ACTION.ENABLING || m_wifi_action == WIFI_ACTION.SCANNING) {
                            m_wifi_action = WIFI_ACTION.IDLE;
                            m_scan_listener.on_wifi_scan_result(false);
                        } else if (m_wifi_action == WIFI_ACTION.START_CONNECT || m_wifi_action == WIFI_ACTION.CONNECTING) {
                            m_wifi_action = WIFI_ACTION.IDLE;
                            m_connect_listener.on_wifi_connect_result(false);
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        break;
                    // Completes the ENABLING step started by scan: the scan begins only once the
                    // radio reports enabled, and the timeout clock starts here.
                    case WifiManager.WIFI_STATE_ENABLED:
                        if (m_wifi_action == WIFI_ACTION.ENABLING) {
                            if (m_wifi_manager.startScan()) {
                                m_wifi_action = WIFI_ACTION.SCANNING;
                                m_wifi_scan_tick = SystemClock.uptimeMillis();
                            } else {
                                m_wifi_action = WIFI_ACTION.IDLE;
                                m_scan_listener.on_wifi_scan_result(false);
                            }
                        }
                        break;
                }
            } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // Results that arrive while no scan is pending are ignored.
                if (m_wifi_action == WIFI_ACTION.SCANNING) {
                    List<ScanResult> scan_results = m_wifi_manager.getScanResults();
                    Collections.sort(scan_results, new SortByLevel());

                    m_camera_list.clear();
                    m_ap_list.clear();

                    for (ScanResult ScanObj : scan_results) {
                        AP ap = new AP();

                        // Entries whose security cannot be classified are skipped, as are WPA/WPA2
                        // entries whose cipher cannot be classified, so neither list contains
                        // them.
                        ap.auth = check_auth(ScanObj.capabilities);
                        if (ap.auth == IPCam.WIFI_AUTH.UNKNOWN) {
                            continue;
                        }

                        if (ap.auth == IPCam.WIFI_AUTH.OPEN) {
                            ap.encrypt = IPCam.WIFI_ENCRYPT.NONE;
                        } else if (ap.auth == IPCam.WIFI_AUTH.WEP) {
                            ap.encrypt = IPCam.WIFI_ENCRYPT.WEP;
                        } else if (ap.auth == IPCam.WIFI_AUTH.WPAPSK ||
                                ap.auth == IPCam.WIFI_AUTH.WPA2PSK) {
                            ap.encrypt = check_encrypt(ScanObj.capabilities);
                            if (ap.encrypt == IPCam.WIFI_ENCRYPT.UNKNOWN) {
                                continue;
                            }
                        }

                        ap.ssid = ScanObj.SSID;
                        ap.bssid = ScanObj.BSSID;
                        ap.quality = dbm2quality(ScanObj.level);

                        // Include-list matches go to the camera list only when open; secured
                        // matches are dropped rather than falling through to the other-AP list.
                        if (m_scan_include_list != null && m_scan_include_list.size() != 0
                                && m_scan_include_list.contains(ap.ssid)) {
                            if (ap.auth == IPCam.WIFI_AUTH.OPEN) {
                                m_camera_list.add(ap);
                            }
                            continue;
                        }
                        // Excluded SSIDs are dropped before the camera-name test, so an excluded
                        // camera name never appears in either list.
                        if (m_scan_exclude_list != null && m_scan_exclude_list.size() != 0) {
                            if (m_scan_exclude_list.contains(ap.ssid)) {
                                continue;
                            }
                        }
                        // Camera-named APs follow the same rule as include-list matches: only open
                        // ones are kept.
                        if (is_camera_ap(ap.ssid)) {
                            Log.e("wificonfig", "find camera: " + ap.ssid + "," + ap.auth);
                            if (ap.auth == IPCam.WIFI_AUTH.OPEN) {
                                m_camera_list.add(ap);
                            }
                            continue;
                        }
                        m_ap_list.add(ap);
                    }

                    // 如果未找到摄像头,如果未超时,重新扫描,再次确认
                    if (m_scan_4_camera && m_camera_list.size() != 0) {
                        // Success needs the list chosen by m_scan_4_camera to be non-empty; an
                        // empty result is not final until 20000 ms after the first startScan.
                        m_wifi_action = WIFI_ACTION.IDLE;
                        m_scan_listener.on_wifi_scan_result(true);
                    } else if (!m_scan_4_camera && m_ap_list.size() != 0) {
                        m_wifi_action = WIFI_ACTION.IDLE;
                        m_scan_listener.on_wifi_scan_result(true);
                    } else if (SystemClock.uptimeMillis() - m_wifi_scan_tick >= 20000) { // 超时
                        m_wifi_action = WIFI_ACTION.IDLE;
                        m_scan_listener.on_wifi_scan_result(false);
                    } else {
                        // Starts another round and stays in SCANNING; the next results broadcast
                        // clears the lists and re-runs this classification.
                        if (!m_wifi_manager.startScan()) {
                            m_wifi_action = WIFI_ACTION.IDLE;
                            m_scan_listener.on_wifi_scan_result(false);
                        }
                    }
                }
            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))	{
                // CONNECTED counts as success only from CONNECTING, so a connect has to pass
                // through a CONNECTING network state or a supplicant ASSOCIATING/SCANNING state
                // first.
                NetworkInfo ni=intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo.State state = ni.getState();
                if (m_wifi_action == WIFI_ACTION.START_CONNECT){
                    Log.e("soscam" , "START_CONNECT --> NETWORK_STATE_CHANGED_ACTION --> " + state);
                }else if (m_wifi_action == WIFI_ACTION.CONNECTING){
                    Log.e("soscam" ,"CONNECTING --> NETWORK_STATE_CHANGED_ACTION --> " + state);
                }
                switch (state)
                {
                    case UNKNOWN:
                        break;
                    case SUSPENDED:
                        break;
                    case DISCONNECTED:
                        break;
                    case DISCONNECTING:
                        break;
                    case CONNECTED:
                        if (m_wifi_action == WIFI_ACTION.CONNECTING)
                        {
                            m_wifi_action = WIFI_ACTION.IDLE;
                            m_connect_listener.on_wifi_connect_result(true);

                        }
                        break;
                    case CONNECTING:
                        if (m_wifi_action == WIFI_ACTION.START_CONNECT){
                            m_wifi_action = WIFI_ACTION.CONNECTING;
                        }
                        break;
                }
            } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION))	{
                // Supplicant states decide failure: DISCONNECTED is retried up to the limit, while
                // INACTIVE and INTERFACE_DISABLED fail at once and remove the added network.
                SupplicantState state = ((SupplicantState)intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
                if (m_wifi_action == WIFI_ACTION.START_CONNECT){
                    Log.e("soscam" , "START_CONNECT --> SUPPLICANT_STATE_CHANGED_ACTION --> " + state);
                }else if (m_wifi_action == WIFI_ACTION.CONNECTING){
                    Log.e("soscam" , "CONNECTING --> SUPPLICANT_STATE_CHANGED_ACTION --> " + state);
                }

                switch(state)
                {
                    case ASSOCIATING:
                    case SCANNING:
                        // First sign of supplicant progress after enableNetwork; the error count
                        // restarts from zero here.
                        if (m_wifi_action == WIFI_ACTION.START_CONNECT){
                            m_wifi_action = WIFI_ACTION.CONNECTING;
                            m_connect_wifi_error_times = 0;
                        }
                        break;
                    case ASSOCIATED:
                        if (m_wifi_action == WIFI_ACTION.CONNECTING){
                            // With a limit of 3 this sets the count to 2, so one DISCONNECTED
                            // after association fails the attempt, while before association three
                            // are needed.
                            m_connect_wifi_error_times = MAX_WIFI_CONNECT_RETRY_TIMES - 1;
                        }
                        break;
                    case DISCONNECTED:
                        if (m_wifi_action == WIFI_ACTION.CONNECTING)
                        {
                            Log.e("obnolor" , "SUPPLICANT_STATE_CHANGED_ACTION --> " + state + " --> " + m_connect_wifi_error_times);
                            // Example: counts go 0 to 1 to 2 on the first two disconnects; the
                            // third reaches 3, which equals the limit and ends the attempt.
                            m_connect_wifi_error_times++;
                            if (m_connect_wifi_error_times >= MAX_WIFI_CONNECT_RETRY_TIMES)
                            {
                                m_wifi_manager.removeNetwork(m_network_id);
                                m_wifi_action = WIFI_ACTION.IDLE;
                                m_connect_listener.on_wifi_connect_result(false);
                            }
                        }
                        break;
                    case INACTIVE:
                        if (m_wifi_action == WIFI_ACTION.CONNECTING){
                            m_wifi_manager.removeNetwork(m_network_id);
                            m_wifi_action = WIFI_ACTION.IDLE;
                            m_connect_listener.on_wifi_connect_result(false);
                        }
                        break;
                    case INTERFACE_DISABLED:
                        // Unlike the other failure states, this one also applies in START_CONNECT,
                        // since an interface going down ends the attempt before any progress.
                        if (m_wifi_action == WIFI_ACTION.CONNECTING || m_wifi_action == WIFI_ACTION.START_CONNECT)
                        {
                            m_wifi_manager.removeNetwork(m_network_id);
                            m_wifi_action = WIFI_ACTION.IDLE;
                            m_connect_listener.on_wifi_connect_result(false);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Accepts the five prefixes below followed by six digits, a dash and five capital letters;
     * "RCAM-123456-ABCDE" matches, while "RCAM-12345-ABCDE" or a lowercase suffix does not.
     */
    private static boolean is_camera_ap(String ssid)
    {
        //RCAM-
        if (ssid.matches("^RCAM-\\d{6}-[A-Z]{5}$")) {
            return true;
        }
        //SOSO-
        if (ssid.matches("^SOSO-\\d{6}-[A-Z]{5}$")) {
            return true;
        }
        //LCAM-
        if (ssid.matches("^LCAM-\\d{6}-[A-Z]{5}$")) {
            return true;
        }

        //YSTC-
        if (ssid.matches("^YSTC-\\d{6}-[A-Z]{5}$")) {
            return true;
        }

        //RTEST-
        if (ssid.matches("^RTEST-\\d{6}-[A-Z]{5}$")) {
            return true;
        }
        return false;
    }

    //检测接入点认证方式
    private static IPCam.WIFI_AUTH check_auth(String capabilities)
    {
        // WEP wins over any other marker. Because "WPA2" also contains "WPA", a WPA2 entry sets
        // both flags and the WPA2 check must come first. WPA without PSK, such as an EAP entry,
        // gives UNKNOWN, and a string with none of these markers is treated as open.
        do
        {
            if (capabilities.contains("WEP") || capabilities.contains("wep"))
            {
                return IPCam.WIFI_AUTH.WEP;
            }

            boolean wpa = false;
            boolean wpa2 = false;
            boolean psk = false;

            if (capabilities.contains("WPA") || capabilities.contains("wpa"))
            {
                wpa = true;
            }
            if (capabilities.contains("WPA2") || capabilities.contains("wpa2"))
            {
                wpa2 = true;
            }
            if (capabilities.contains("PSK") || capabilities.contains("psk"))
            {
                psk = true;
            }
            if (wpa2 && psk)
            {
                return IPCam.WIFI_AUTH.WPA2PSK;
            }
            if (wpa && psk)
            {
                return IPCam.WIFI_AUTH.WPAPSK;
            }
            if (wpa)
            {
                return IPCam.WIFI_AUTH.UNKNOWN;
            }

            return IPCam.WIFI_AUTH.OPEN;
        }while(false);
    }

    //检测接入点加密方式
    private static IPCam.WIFI_ENCRYPT check_encrypt(String capabilities)
    {
        // CCMP is checked first, so a mixed entry listing both CCMP and TKIP is reported as AES.
        if (capabilities.contains("CCMP") || capabilities.contains("ccmp"))
        {
            return IPCam.WIFI_ENCRYPT.AES;
        }
        if (capabilities.contains("TKIP") || capabilities.contains("tkip"))
        {
            return IPCam.WIFI_ENCRYPT.TKIP;
        }
        return IPCam.WIFI_ENCRYPT.UNKNOWN;
    }

    /**
     * Must run before scan or connect, since both return a failure code while m_wifi_manager is
     * null, and before deinit, which unregisters from m_context.
     */
    public static void init(Context context)
    {
        m_wifi_manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        m_context = context;

        IntentFilter filter= new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);//提供有关supplicant状态的信息
        context.registerReceiver(m_Receiver, filter);

    }

    /**
     * Also resets the state to IDLE without calling any pending listener.
     */
    public static void deinit()
    {
        m_context.unregisterReceiver(m_Receiver);
        m_wifi_manager = null;
        m_context = null;

        m_camera_list.clear();
        m_ap_list.clear();

        m_wifi_action = WIFI_ACTION.IDLE;
    }

    // 扫描接入点
    public static boolean scan(boolean scan_4_camera, List<String> scan_include_list, List<String> scan_exclude_list, scan_listener listener)
    {
        // Returning true only means the scan was started; the outcome arrives once through
        // listener.on_wifi_scan_result, and false means nothing was started and no callback
        // follows.
        if (m_wifi_manager == null)
        {
            return false;
        }
        if (m_wifi_action != WIFI_ACTION.IDLE)
        {
            return false;
        }
        if (listener == null)
        {
            return false;
        }
        // If the radio is off, the scan waits for the WIFI_STATE_ENABLED broadcast, whose handler
        // calls startScan.
        if (m_wifi_manager.isWifiEnabled() == false)
        {
            if (m_wifi_manager.setWifiEnabled(true) == false)
            {
                return false;
            }
            m_wifi_action = WIFI_ACTION.ENABLING;
        }
        else
        {
            if (m_wifi_manager.startScan() == false)
            {
                return false;
            }
            m_wifi_action = WIFI_ACTION.SCANNING;
            m_wifi_scan_tick = SystemClock.uptimeMillis();
        }

        // Filters and listener are stored on every successful start, replacing those of any
        // earlier scan.
        m_camera_list.clear();
        m_ap_list.clear();

        m_scan_4_camera = scan_4_camera;
        m_scan_listener = listener;
        m_scan_include_list = scan_include_list;
        m_scan_exclude_list = scan_exclude_list;
        return true;
    }

    /**
     * A new list over the same AP objects, so changing an element changes the stored entry but
     * adding or removing does not.
     */
    public static ArrayList<AP> get_camera_list()
    {
    	ArrayList<AP> list = new ArrayList<AP>();
    	list.addAll(m_camera_list);
    	return list;
    }

    public static ArrayList<AP> get_ap_list()
    {
    	ArrayList<AP> list = new ArrayList<AP>();
    	list.addAll(m_ap_list);
    	return list;
    }

    /**
     * Returns the new network id once the join has been requested, or -1 if it could not start;
     * the outcome arrives later through listener.on_wifi_connect_result.
     */
    public static int connect(AP ap, connect_listener listener)
    {
        WifiConfiguration config = new WifiConfiguration();
        if (m_wifi_manager == null)
        {
            return -1;
        }
        if (m_wifi_action != WIFI_ACTION.IDLE)
        {
            return -1;
        }
        if (listener == null)
        {
            return -1;
        }

        // WifiConfiguration expects the SSID wrapped in double quotes, e.g. MyNet becomes "MyNet".
        config.SSID = "\"" + ap.ssid + "\"";

        //配置密钥
        if (ap.auth == IPCam.WIFI_AUTH.WPAPSK || ap.auth == IPCam.WIFI_AUTH.WPA2PSK)
        {
            // The quoted key is a passphrase; both TKIP and CCMP are allowed, so the same setup
            // serves WPA and WPA2 networks of either cipher.
            config.preSharedKey = "\"" + ap.key + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        }
        else if (ap.auth == IPCam.WIFI_AUTH.WEP)
        {
            config.wepTxKeyIndex = ap.wep_key_index;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.NONE);
            // Key length picks the format: 5 or 13 characters are ASCII keys and are quoted, 10 or
            // 26 are hex and are stored as-is; any other length leaves the WEP key slot unset.
            if (ap.key.length() == 5) // 64Bit ASCII
            {
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                config.wepKeys[ap.wep_key_index] = "\"" + ap.key + "\"";
            }
            else if (ap.key.length() == 10) // 64Bit HEX
            {
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                config.wepKeys[ap.wep_key_index] = ap.key;
            }
            else if (ap.key.length() == 13) // 128Bit ASCII
            {
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                config.wepKeys[ap.wep_key_index] = "\"" + ap.key + "\"";
            }
            else if (ap.key.length() == 26) // 128Bit HEX
            {
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                config.wepKeys[ap.wep_key_index] = ap.key;
            }
        }
        else
        {
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }

        //设置为启用状态
        config.status = WifiConfiguration.Status.ENABLED;

        // addNetwork returns -1 on failure, which is passed through unchanged.
        m_network_id = m_wifi_manager.addNetwork(config);
        if (m_network_id == -1)
        {
            return -1;
        }

        // Drops the current link first; enableNetwork with true then disables the other configured
        // networks so the new one is chosen.
        m_wifi_manager.disconnect();
        if (m_wifi_manager.enableNetwork(m_network_id, true) == false)
        {
            m_wifi_manager.removeNetwork(m_network_id);
            return -1;
        }

        // From here the receiver owns the attempt; a later failure removes m_network_id and
        // reports false.
        m_wifi_action = WIFI_ACTION.START_CONNECT;
        m_connect_wifi_error_times = 0;
        m_connect_listener = listener;

        return m_network_id;
    }

    /**
     * Only stops the receiver from reacting; no listener is called and an added network is not
     * removed.
     */
    public static void cancel()
    {
        m_wifi_action = WIFI_ACTION.IDLE;
    }

    /**
     * Takes an id such as the one returned by connect; does nothing before init or after deinit.
     */
    public static void remove_network(int network_id)
    {
        if (m_wifi_manager != null)
        {
            m_wifi_manager.removeNetwork(network_id);
        }
    }

    /**
     * Persists the configured network list; does nothing before init or after deinit.
     */
    public static void save_networks()
    {
        if (m_wifi_manager != null)
        {
            m_wifi_manager.saveConfiguration();
        }
    }

    /**
     * Returns the id of the configured network whose status is CURRENT, or -1 when there is none,
     * the configured list is null, or init has not run.
     */
    public static int get_current_network_id()
    {
        if (m_wifi_manager == null)
        {
            return -1;
        }

        List<WifiConfiguration> Networks = m_wifi_manager.getConfiguredNetworks();
        if (Networks == null)
        {
            return -1;
        }
        for (WifiConfiguration config : Networks)
        {
            if (config.status == WifiConfiguration.Status.CURRENT)
            {
                return config.networkId;
            }
        }

        return -1;
    }

    /**
     * Rejoins an already configured network without touching the state machine, so no listener is
     * called for it.
     */
    public static void connect(int network_id)
    {
        if (m_wifi_manager != null)
        {
            m_wifi_manager.enableNetwork(network_id, true);
        }
    }

    /**
     * Maps signal level linearly: -100 dBm or below gives 0, -50 dBm or above gives 100, and -75
     * dBm gives 2 * (-75 + 100) = 50.
     */
    private static int dbm2quality(int dbm)
    {
        int quality = 0;
        if (dbm <= -100)
        {
            quality = 0;
        }
        else if (dbm >= -50)
        {
            quality = 100;
        }
        else
        {
            quality = 2 * (dbm + 100);
        }
        return quality;
    }
}
