package com.fendeno;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.home.Fendeno_Setting_Activity;
import com.fendeno.utlis.BaseUntil;

/** The core screens' tests: the way to the home screen and the fast settings. */
public abstract class CoreTestBase extends AppTestBase {

	/** The fast settings, reached from the home screen's side menu once every device answered. */
	protected Fendeno_Setting_Activity fastSettings() throws Exception {
		FendenoMainActivity home = home();
		assertTrue(waitFor(() -> BaseUntil.SEARCH_DEVICES_LIST.size() == 8, 10000));
		home.findViewById(R.id.leftfragment).performClick();
		home.findViewById(R.id.fast_setting).performClick();
		return (Fendeno_Setting_Activity) open(home);
	}

	/** A new view of the row of the device of that name in a list of found devices. */
	protected static View row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Search_Device_Modle) list.getAdapter().getItem(i)).getDevice_name().startsWith(name + "_")) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * A screen the home screen leads to, started with the extras its caller gives once the home
	 * screen (which sets up the network receiver) has been left.
	 */
	protected <T extends Activity> T startPastHome(Intent intent, Class<T> cls) {
		screens.get(home()).pause().stop();
		return start(intent, cls);
	}
}
