/*
 * Tests the list of power strips reached from home's cell. It adds a strip found by search and
 * renames it, joins a strip to a Wi-Fi network, and deletes one before a pull-to-refresh restores
 * it from the cloud. Checks cover the row shown, the JSON saved on the phone, the cloud user field
 * xld_data and the payload of the frame sent to the strip.
 */
package com.fendeno.smartLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.fendeno.FendenoMainActivity;
import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.WifiActivity;
import com.fendeno.aquarium.ColorWheelActivity;
import com.fendeno.utlis.BaseUntil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the list of power strips. */
public class StripListTest extends SmartLinkTestBase {

	@Test
	public void addsAStripFoundBySearchThenRenamesIt() throws Exception {
		final SmartLinkListActivity list = stripList();
		list.findViewById(R.id.Image).performClick();
		final SearchActivity search = (SearchActivity) open(list);
		final ListView found = (ListView) search.findViewById(R.id.LEDSearchlistView);
		assertTrue(waitFor(() -> found.getAdapter().getCount() == 1, 8000));
		// Clicking the one found device adds it. The row only counts as online after the strip
		// answers the list's own search, hence the wait on isUpdate.
		shadowOf(found).performItemClick(0);
		back(search);
		// saved on the phone and in the cloud, then online once the strip answers the list's search
		assertTrue(waitFor(() -> BaseUntil.SlHoemLists.get(0).isUpdate(), 8000));
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		assertEquals(NAME, text(row(rows, 0), R.id.LEDNameText));
		assertTrue(saved("SmartLinkClass").contains("\"facilityName\":\"" + NAME + "\""));
		assertTrue(String.valueOf(cloudUserField("xld_data")).contains("\"YBProductName_SaveKey\":\"" + NAME + "\""));

		row(rows, 0).findViewById(R.id.LEDSetBt).performClick();
		latestPopup().getContentView().findViewById(R.id.editBt).performClick();
		final ColorWheelActivity edit = (ColorWheelActivity) open(list);
		((EditText) edit.findViewById(R.id.NameEditText)).setText("Reef Strip");
		edit.findViewById(R.id.ColorWheelBTOK).performClick();
		// the new name goes to the strip, which answers before the screen closes
		assertTrue(waitFor(edit::isFinishing, 8000));
		// The rename payload is two quoted fields: the new name and 00000000.
		assertEquals("\"Reef Strip\",\"00000000\"", payload(last(0x04)));
		back(edit);
		// The row shows the typed name with an underscore and the strip's ID appended.
		assertEquals("Reef Strip_" + ID, text(row(rows, 0), R.id.LEDNameText));
		assertTrue(waitFor(() -> String.valueOf(cloudUserField("xld_data")).contains("Reef Strip_" + ID), 5000));
	}

	@Test
	public void joinsTheStripToAWifiNetwork() throws Exception {
		SmartLinkListActivity list = stripListWithTheStrip();
		row((RecyclerView) list.findViewById(R.id.hoemListView), 0).findViewById(R.id.LEDSetBt).performClick();
		latestPopup().getContentView().findViewById(R.id.wifiBt).performClick();
		final WifiActivity wifi = (WifiActivity) open(list);
		final ListView networks = (ListView) wifi.findViewById(R.id.pumpWifiListView);
		// the networks the strip sees, then "other network"
		assertTrue(waitFor(() -> networks.getAdapter() != null, 8000));
		// Three entries: the two networks the strip reported plus one for another network.
		assertEquals(3, networks.getAdapter().getCount());
		assertEquals("Home", networks.getAdapter().getItem(0));
		assertEquals("Lab", networks.getAdapter().getItem(1));
		shadowOf(networks).performItemClick(0);
		Dialog password = ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.led_WifiEd_input)).setText("secret99");
		password.findViewById(R.id.led_WifiBtn_Compelete).performClick();
		// the strip takes the network and the app goes back home
		assertTrue(waitFor(wifi::isFinishing, 8000));
		assertEquals("\"Home\",\"secret99\"", payload(last(0x06)));
		// Once the strip accepts the network, the next activity the screen started is
		// FendenoMainActivity.
		Intent home = shadowOf(wifi).getNextStartedActivity();
		assertEquals(FendenoMainActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void deletesTheStripAndAPullBringsBackTheCloudList() throws Exception {
		final SmartLinkListActivity list = stripListWithTheStrip();
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		row(rows, 0).findViewById(R.id.LEDSetBt).performClick();
		latestPopup().getContentView().findViewById(R.id.deleteBt).performClick();
		// The adapter and the saved JSON are empty at once, while the cloud copy is polled because
		// it changes later.
		assertEquals(0, rows.getAdapter().getItemCount());
		assertEquals("[]", saved("SmartLinkClass"));
		assertTrue(waitFor(() -> "[]".equals(cloudUserField("xld_data")), 5000));

		// the list another phone of the account keeps in the cloud
		saveCloudUserField("xld_data", "[{\"YBProductName_SaveKey\":\"Sump Strip_" + ID + "\",\"YBProducrType_SaveKey\":\"1050101\","
				+ "\"YBProductID_SaveKey\":\"" + ID + "\",\"YBControlColor_SaveKey\":\"#00FF00\"}]");
		((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
		assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1, 5000));
		assertEquals("Sump Strip_" + ID, text(row(rows, 0), R.id.LEDNameText));
		// The cloud entry's type 1050101 lacks the leading zero, yet the row's code comes back as
		// the eight-digit CODE 01050101.
		assertEquals(CODE, BaseUntil.SlHoemLists.get(0).getChanpingCode());
		// #00FF00 is held as a signed ARGB int with full alpha: 0xFF00FF00, which prints as
		// -16711936.
		assertEquals(String.valueOf(0xFF00FF00), BaseUntil.SlHoemLists.get(0).getColor());
		assertTrue(saved("SmartLinkClass").contains("Sump Strip_" + ID));
		// the strip's search answer matches it by its id
		assertTrue(waitFor(() -> BaseUntil.SlHoemLists.get(0).isUpdate(), 8000));
		// The cloud entry has no address; the row's address comes from the strip's search answer,
		// matched by ID.
		assertEquals(devicestandin.DeviceStandIn.DEFAULT_ADDRESS, BaseUntil.SlHoemLists.get(0).getAddress());
	}

	/** A frame's payload (after the command byte, before the check byte) as text. */
	private static String payload(byte[] frame) throws Exception {
		// Skips the first 8 bytes and the last 2, so a 30-byte frame decodes bytes 8 to 27.
		return new String(frame, 8, frame.length - 10, "UTF-8");
	}
}
