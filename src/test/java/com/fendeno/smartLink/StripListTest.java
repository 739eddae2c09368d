package com.fendeno.smartLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.WifiActivity;
import com.fendeno.aquarium.ColorWheelActivity;
import com.fendeno.utlis.BaseUntil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StripListTest extends SmartLinkTestBase {
	String cloudList() throws Exception {
		final String[] out = new String[1];
		com.avos.avoscloud.AVQuery<com.avos.avoscloud.AVObject> q = new com.avos.avoscloud.AVQuery<>("_User");
		q.getInBackground(USER_ID, new com.avos.avoscloud.GetCallback<com.avos.avoscloud.AVObject>() {
			public void done(com.avos.avoscloud.AVObject o, com.avos.avoscloud.AVException e) { out[0] = e != null ? "ERR " + e : String.valueOf(o.getString("xld_data")); }
		});
		waitFor(() -> out[0] != null, 5000);
		return out[0];
	}

	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		final SmartLinkListActivity list = stripList();
		list.findViewById(R.id.Image).performClick();
		final Activity search = next(list);
		assertTrue(waitFor(() -> ((ListView) search.findViewById(R.id.LEDSearchlistView)).getAdapter().getCount() > 0, 8000));
		shadowOf((ListView) search.findViewById(R.id.LEDSearchlistView)).performItemClick(0);
		back(search, list);
		System.out.println("XX HOME " + BaseUntil.SlHoemLists);
		assertTrue(waitFor(() -> BaseUntil.SlHoemLists.get(0).isUpdate(), 8000));
		RecyclerView rv = (RecyclerView) list.findViewById(R.id.hoemListView);
		View r = row(rv, 0);
		System.out.println("XX ROW " + ((TextView) r.findViewById(R.id.LEDNameText)).getText());
		System.out.println("XX PREFS " + list.getSharedPreferences("name", Context.MODE_PRIVATE).getAll());
		// rename
		r.findViewById(R.id.LEDSetBt).performClick();
		latestPopup().getContentView().findViewById(R.id.editBt).performClick();
		final Activity color = next(list);
		System.out.println("XX COLOR " + color);
		((EditText) color.findViewById(R.id.NameEditText)).setText("Reef Strip");
		color.findViewById(R.id.ColorWheelBTOK).performClick();
		System.out.println("XX renamed " + waitFor(() -> color.isFinishing(), 8000));
		back(color, list);
		idleFor(500);
		r = row(rv, 0);
		System.out.println("XX ROW " + ((TextView) r.findViewById(R.id.LEDNameText)).getText());
		// wifi
		System.out.println("XX online " + waitFor(() -> BaseUntil.SlHoemLists.get(0).isUpdate(), 8000));
		r.findViewById(R.id.LEDSetBt).performClick();
		latestPopup().getContentView().findViewById(R.id.wifiBt).performClick();
		final Activity wifi = next(list);
		System.out.println("XX WIFI " + wifi);
		System.out.println("XX wifilist " + waitFor(() -> ((ListView) wifi.findViewById(R.id.pumpWifiListView)).getAdapter() != null, 8000));
		shadowOf((ListView) wifi.findViewById(R.id.pumpWifiListView)).performItemClick(0);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.led_WifiEd_input)).setText("secret99");
		d.findViewById(R.id.led_WifiBtn_Compelete).performClick();
		System.out.println("XX joined " + waitFor(() -> wifi.isFinishing(), 8000));
		System.out.println("XX next " + shadowOf(wifi).getNextStartedActivity());
		// delete
		System.out.println("XX CLOUD " + cloudList());
		r = row(rv, 0);
		r.findViewById(R.id.LEDSetBt).performClick();
		latestPopup().getContentView().findViewById(R.id.deleteBt).performClick();
		idleFor(1000);
		System.out.println("XX after delete " + BaseUntil.SlHoemLists + " " + rv.getAdapter().getItemCount());
		System.out.println("XX PREFS " + list.getSharedPreferences("name", Context.MODE_PRIVATE).getAll());
		System.out.println("XX CLOUD " + cloudList());
		// pull
		com.avos.avoscloud.AVObject u = com.avos.avoscloud.AVObject.createWithoutData("_User", USER_ID);
		u.put("xld_data", "[{\"YBProductName_SaveKey\":\"Sump Strip_1A2B08\",\"YBProducrType_SaveKey\":\"1050101\",\"YBProductID_SaveKey\":\"1A2B08\",\"YBControlColor_SaveKey\":\"#00FF00\"}]");
		final boolean[] saved = new boolean[1];
		u.saveInBackground(new com.avos.avoscloud.SaveCallback() { public void done(com.avos.avoscloud.AVException e) { saved[0] = true; } });
		waitFor(() -> saved[0], 5000);
		((com.scwang.smartrefresh.layout.SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
		System.out.println("XX pulled " + waitFor(() -> !BaseUntil.SlHoemLists.isEmpty(), 5000) + BaseUntil.SlHoemLists);
		System.out.println("XX online " + waitFor(() -> BaseUntil.SlHoemLists.get(0).isUpdate(), 8000)+ BaseUntil.SlHoemLists);
		r = row(rv, 0);
		System.out.println("XX ROW " + ((TextView) r.findViewById(R.id.LEDNameText)).getText());
		for (byte[] f : devices.received()) System.out.println("XX FRAME " + com.fendeno.utlis.StringUtil.byte2String(f));
	}
}
