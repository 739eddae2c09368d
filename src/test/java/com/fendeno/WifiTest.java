/*
 * Checks the DC pump's Wi-Fi setup, reached from its row in the fast settings. The router list
 * shows the routers the pump reports, followed by an "other network" entry. Picking a router asks
 * for a password, and the other-network entry also asks for a name. Confirming sends a join
 * command to the pump, then returns home with CLEAR_TOP and finishes. joined() reads the text of
 * the last join command sent, or null if none was.
 */
package com.fendeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fendeno.home.Fendeno_Setting_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
public class WifiTest extends CoreTestBase {

	/** The Wi-Fi setup of the DC pump, from the fast settings, once the pump listed its routers. */
	private Activity wifiOfThePump() throws Exception {
		Fendeno_Setting_Activity settings = fastSettings();
		View pump = row((ListView) settings.findViewById(R.id.deviceslist), "DC Pump");
		// The row's Wi-Fi button must be enabled before it is clicked.
		assertTrue(pump.findViewById(R.id.wifi).isEnabled());
		pump.findViewById(R.id.wifi).performClick();
		final Activity wifi = open(settings);
		assertEquals(WifiActivity.class, wifi.getClass());
		final ListView routers = (ListView) wifi.findViewById(R.id.pumpWifiListView);
		// The routers arrive from the pump asynchronously, so the list is awaited until shown with
		// an adapter.
		assertTrue(waitFor(() -> routers.getVisibility() == View.VISIBLE && routers.getAdapter() != null, 10000));
		return wifi;
	}

	/** The join command the pump got last, its payload as text. */
	private String joined() {
		byte[] join = last(0, "01030301", 0x06);
		// Skips the first 8 bytes and the last 2 of the frame and reads the bytes between as UTF-8
		// text.
		return join == null ? null : new String(join, 8, join.length - 10, StandardCharsets.UTF_8);
	}

	@Test
	public void routersListedAndTheJoinReplyReturnsHome() throws Exception {
		final Activity wifi = wifiOfThePump();
		final ListView routers = (ListView) wifi.findViewById(R.id.pumpWifiListView);
		// Two reported routers in order, then the other-network entry last.
		assertEquals(3, routers.getAdapter().getCount());
		assertEquals("Reef-Net", routers.getAdapter().getItem(0));
		assertEquals("Home-5G", routers.getAdapter().getItem(1));
		assertEquals(wifi.getString(R.string.other_network), routers.getAdapter().getItem(2));

		// Picking Reef-Net opens the password dialog.
		routers.performItemClick(null, 0, 0);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.led_WifiEd_input)).setText("secret-pass");
		input.findViewById(R.id.led_WifiBtn_Compelete).performClick();
		// The join reply is awaited until the Wi-Fi screen starts home.
		assertTrue(waitFor(() -> shadowOf(wifi).peekNextStartedActivity() != null, 10000));
		Intent home = shadowOf(wifi).getNextStartedActivity();
		assertEquals(FendenoMainActivity.class.getName(), home.getComponent().getClassName());
		// CLEAR_TOP makes the home intent clear any screens above an existing home.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(wifi.isFinishing());
		// the join named the router and its password, to the pump
		assertEquals("\"Reef-Net\",\"secret-pass\"", joined());
	}

	@Test
	public void anOtherNetworkNeedsItsName() throws Exception {
		final Activity wifi = wifiOfThePump();
		ListView routers = (ListView) wifi.findViewById(R.id.pumpWifiListView);
		// Position 2 is the other-network entry; confirming with only a password keeps the dialog
		// and sends no join.
		routers.performItemClick(null, 2, 2);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.led_WifiEd_input)).setText("secret-pass");
		input.findViewById(R.id.led_WifiBtn_Compelete).performClick();
		assertTrue(input.isShowing());
		assertNull(joined());
		((EditText) input.findViewById(R.id.led_WifiNameEd_input)).setText("Hidden Reef");
		// With the name typed, the join carries it in place of a listed router.
		input.findViewById(R.id.led_WifiBtn_Compelete).performClick();
		assertTrue(waitFor(() -> wifi.isFinishing(), 10000));
		assertEquals("\"Hidden Reef\",\"secret-pass\"", joined());
	}
}
