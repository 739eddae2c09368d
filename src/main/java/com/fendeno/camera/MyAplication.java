/*
 * Keeps a process-wide list of open activities so they can all be closed together; the shared
 * instance is created on the first getInstance call.
 */
package com.fendeno.camera;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 定义一个全局变量
 * 
 */
public class MyAplication extends Application {
	public List<Activity> activityList = new ArrayList<Activity>();
	private static MyAplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public static MyAplication getInstance() {
		if (null == instance) {
			instance = new MyAplication();
		}
		return instance;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		Log.i("tagactivity", activity.getPackageName());
		// Entries that are already finishing are dropped before the new one is added.
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityList.add(activity);
	}

	// 遍历所有Activity并finish
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after finishing, so a later exit does not finish the same activities again.
		activityList.clear();
	}
}
