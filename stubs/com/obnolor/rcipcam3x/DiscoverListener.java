package com.obnolor.rcipcam3x;

/**
 * STAND-IN for the camera SDK's discovery callback (the native SDK is not available). It is called
 * on the discovery thread.
 */
public interface DiscoverListener {
	void OnCameraDiscovered(DISCOVERED_CAMERA_INFO info);

	void OnCameraUpdated(DISCOVERED_CAMERA_INFO info);

	void OnCameraDisappeared(String id);
}
