/*
 * Runs the strip's firmware update end to end. The update offer popup on the strip's screen leads
 * to the update screen, and a tap there starts the upload. The test then checks the progress ring,
 * the final labels and the frames the app sent. Progress is sampled by reflection while polling.
 * The frames are compared with the firmware file the cloud serves, cut the same way the app cuts
 * it.
 */
package com.fendeno.smartLink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;

import com.fendeno.R;
import com.fendeno.smartLink.OtherDevice_AI.UpdateDevice_AI.DeviceUpdateActivity;
import com.fendeno.smartLink.view.ProgressBarView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** Job 5: the strip's firmware, from the cloud, written and read back packet by packet on PORT2. */
public class FirmwareTest extends SmartLinkTestBase {

	@Test
	public void updatesTheStripsFirmwareFromTheCloud() throws Exception {
		SmartLinkListMainActivity strip = stripDetail();
		// the cloud holds 1.1; the strip runs 1.0
		assertTrue(waitFor(() -> offer() != null, 8000));
		assertEquals(strip.getString(R.string.XLD_device_update_content1) + " V1.1 " + strip.getString(R.string.XLD_device_update_content2),
				text(offer().getContentView(), R.id.device_update_content));
		offer().getContentView().findViewById(R.id.update_sure).performClick();
		final DeviceUpdateActivity update = (DeviceUpdateActivity) open(strip);
		assertEquals(update.getString(R.string.device_update_old_version) + " V1.0", text(update, R.id.device_update_old_version));
		assertEquals(update.getString(R.string.device_update_new_version) + " V1.1", text(update, R.id.device_update_new_version));

		update.findViewById(R.id.device_update_bt).performClick();
		final TreeSet<Integer> ring = new TreeSet<>();
		// Each poll adds the progress value of that moment to the set, and polling stops once the
		// button reads back. Only values caught on a poll are collected, so any subset of 0, 33,
		// 67 and 100 passes. One third shows as 33 and two thirds as 67.
		assertTrue(waitFor(() -> {
			ring.add(progress(update));
			return text(update, R.id.device_update_bt).equals(update.getString(R.string.back));
		}, 20000));
		// a third more for each packet written, as far as the looper let it be seen
		assertEquals(100, progress(update));
		assertTrue(ring.toString(), Arrays.asList(0, 33, 67, 100).containsAll(ring));
		assertEquals(update.getString(R.string.device_update_tv3), text(update, R.id.text_up_tv));
		assertEquals(update.getString(R.string.device_update_new_version_ok) + ": V1.1", text(update, R.id.device_update_old_version));

		// the file in 512-byte packets, the last one filled up with FF, each read back, then the start
		byte[] file = Files.readAllBytes(Paths.get("stubs/cloud-seed/files/smartlink-1.1.bin"));
		List<byte[]> written = frames(0xA2);
		assertEquals(3, written.size());
		for (int i = 0; i < 3; i++) {
			// Three packets mean the file is 1025 to 1536 bytes long. The last slice is short, and
			// copyOf plus fill pad it to 512 bytes of 0xFF. Each frame holds the packet index in
			// two bytes from offset 8 (0001 for the second) and the 512 data bytes from offset 10.
			byte[] packet = Arrays.copyOfRange(file, i * 512, Math.min(file.length, (i + 1) * 512));
			byte[] expected = Arrays.copyOf(packet, 512);
			Arrays.fill(expected, packet.length, 512, (byte) 0xFF);
			assertEquals(String.format("%04X", i), hex(written.get(i), 8, 10));
			assertArrayEquals(expected, Arrays.copyOfRange(written.get(i), 10, 522));
		}
		assertEquals(3, frames(0xA3).size());
		// The last 0xA4 frame carries the strip's six-character ID as ASCII from offset 8.
		assertEquals(ID, new String(last(0xA4), 8, 6, "US-ASCII"));
	}

	/** The update offer the strip's screen shows. */
	private PopupWindow offer() {
		// Returns null unless the newest popup is showing and holds the update_sure button, so
		// waitFor can poll this until the offer appears.
		PopupWindow popup = latestPopup();
		return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.update_sure) != null ? popup : null;
	}

	private static int progress(Activity update) throws Exception {
		// The private progress field is read directly because the test checks the number the ring
		// holds, not what it draws.
		Field progress = ProgressBarView.class.getDeclaredField("progress");
		progress.setAccessible(true);
		return progress.getInt(update.findViewById(R.id.round_progressbar1));
	}
}
