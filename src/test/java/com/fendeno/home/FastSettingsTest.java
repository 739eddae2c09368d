package com.fendeno.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendeno.CoreTestBase;
import com.fendeno.FendenoMainActivity;
import com.fendeno.R;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.utlis.BaseUntil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FastSettingsTest extends CoreTestBase {

	private static Dialog dialogShown() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void clockAndResetOfEachDevice() throws Exception {
		final Fendeno_Setting_Activity settings = fastSettings();
		final ListView list = (ListView) settings.findViewById(R.id.deviceslist);
		assertEquals(8, list.getAdapter().getCount());
		String[] names = { "Reef LED", "Wave Pump", "Skimmer", "DC Pump", "Doser", "Algae Lamp", "Ca Reactor", "SmartLink" };
		StringBuilder failed = new StringBuilder();
		for (String name : names) {
			ShadowToast.reset();
			row(list, name).findViewById(R.id.time).performClick();
			dialogShown().findViewById(R.id.led_ok).performClick();
			if (!waitFor(() -> settings.getString(R.string.Set_success).equals(ShadowToast.getTextOfLatestToast()), 5000)) {
				failed.append(" clock:" + name);
			}
			final int before = list.getAdapter().getCount();
			row(list, name).findViewById(R.id.reset).performClick();
			dialogShown().findViewById(R.id.reset_ok).performClick();
			if (!waitFor(() -> list.getAdapter().getCount() == before - 1, 5000)) {
				failed.append(" reset:" + name);
			}
		}
		assertEquals("", failed.toString());
	}
}
