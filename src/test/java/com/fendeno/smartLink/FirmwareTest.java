package com.fendeno.smartLink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.utlis.StringUtil;

import org.junit.Test;

public class FirmwareTest extends SmartLinkTestBase {
	int progress(Activity a) throws Exception {
		java.lang.reflect.Field f = com.fendeno.smartLink.view.ProgressBarView.class.getDeclaredField("progress");
		f.setAccessible(true);
		return f.getInt(a.findViewById(R.id.round_progressbar1));
	}

	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		SmartLinkListMainActivity d = stripDetail();
		System.out.println("XX popup " + waitFor(() -> latestPopup() != null && latestPopup().isShowing() && latestPopup().getContentView().findViewById(R.id.update_sure) != null, 8000));
		System.out.println("XX text " + ((TextView) latestPopup().getContentView().findViewById(R.id.device_update_content)).getText());
		latestPopup().getContentView().findViewById(R.id.update_sure).performClick();
		final Activity up = next(d);
		System.out.println("XX UP " + up + " " + ((TextView) up.findViewById(R.id.device_update_old_version)).getText() + " / " + ((TextView) up.findViewById(R.id.device_update_new_version)).getText());
		up.findViewById(R.id.device_update_bt).performClick();
		final int[] seen = new int[101];
		System.out.println("XX done " + waitFor(() -> { seen[progress(up)] = 1; return ((TextView) up.findViewById(R.id.device_update_bt)).getText().toString().equals(up.getString(R.string.back)); }, 20000));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= 100; i++) if (seen[i] == 1) sb.append(i).append(' ');
		System.out.println("XX progress " + sb + " now " + progress(up) + " " + ((TextView) up.findViewById(R.id.text_up_tv)).getText() + " " + ((TextView) up.findViewById(R.id.device_update_old_version)).getText());
		for (byte[] f : devices.received()) System.out.println("XX FRAME " + StringUtil.byte2String(f).substring(0, Math.min(40, f.length * 2)) + " " + f.length);
	}
}
