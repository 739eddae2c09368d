package com.obnolor.rcipcam3x;

/**
 * STAND-IN for the camera SDK's discovery record (the native SDK is not available): one camera
 * found on the local network. IPCamMgr keeps these by id and writes "used".
 */
public class DISCOVERED_CAMERA_INFO {
	public String id = "";
	public String current_ip = "";
	public String alias = "";
	public String fw_version = "";
	public String ui_version = "";
	public int port = 80;
	public boolean https = false;
	public boolean used = false;
}
