package com.fendeno.utlis;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 后台服务: a bound service whose binder hands back the Intent it was bound with, so that the screen
 * that binds it runs the work named by the extras (a file to fetch, the location to read).
 */
public class MyMainService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder(intent);
	}

	public class MyBinder extends Binder {
		private final Intent intent;

		MyBinder(Intent intent) {
			this.intent = intent;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}
