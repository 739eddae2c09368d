/*
 * Checks the rules behind the encyclopedia screens, starting ReadingMainActivity directly and
 * reusing the list helpers of ReadingJobsTest. A tap must read the entry from the tab chosen by
 * the mode buttons. The search field's suggestions must match part of a name case-sensitively and
 * open the chosen entry. A Chinese locale must switch to the Chinese data and name fields, and an
 * entry's picture must be copied to external storage and shown from that copy on the next start.
 */
package com.fendeno.baikebook;

import static com.fendeno.baikebook.ReadingJobsTest.children;
import static com.fendeno.baikebook.ReadingJobsTest.groups;
import static com.fendeno.baikebook.ReadingJobsTest.tabs;
import static com.fendeno.baikebook.ReadingJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fendeno.AppTestBase;
import com.fendeno.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the encyclopedia rests on: the selected tab, the search over all tabs, the language, the kept pictures. */
public class ReadingRulesTest extends AppTestBase {

	@Test
	public void anEntryTappedIsTakenFromTheSelectedTab() {
		ReadingMainActivity reading = start(ReadingMainActivity.class);
		// mode2 selects the coral tab, whose list then holds soft and stony coral groups.
		reading.findViewById(R.id.mode2).performClick();
		assertEquals(Arrays.asList("Soft corals", "Stony corals"), groups(reading));
		assertEquals(Arrays.asList("Euphyllia glabrescens", "Acropora millepora"), children(reading, 1));
		// Group 1, child 0 is at the same position as a fish entry in the first tab, so opening
		// Euphyllia glabrescens shows the tap is read from the coral data.
		tap(reading, 1, 0);
		Activity entry = follow(reading);
		assertEquals("Euphyllia glabrescens", text(entry, R.id.TitleText));
	}

	@Test
	public void theSearchFindsPartOfANameInEveryTab() throws Exception {
		ReadingMainActivity reading = start(ReadingMainActivity.class);
		// The fourth tab is selected, so hits on coral names must come from data that is not
		// shown.
		reading.findViewById(R.id.mode4).performClick();
		final AutoCompleteTextView search = (AutoCompleteTextView) reading.findViewById(R.id.searchet);
		search.setText("coral");
		// Suggestions are filtered off the main flow, so the test waits up to 8 s for the count to
		// reach three.
		assertTrue(waitFor(() -> search.getAdapter().getCount() == 3, 8000));
		assertEquals(Arrays.asList("Toadstool leather coral", "Torch coral", "Staghorn coral"), hits(search));

		// Calls the listener directly with position 1, the second suggestion "Torch coral"; view
		// and parent are null, so the listener must not need them.
		search.getOnItemClickListener().onItemClick(null, null, 1, 1);
		Activity entry = follow(reading);
		assertEquals("Euphyllia glabrescens", text(entry, R.id.TitleText));
		// After the pick, the field holds the chosen suggestion's text.
		assertEquals("Torch coral", search.getText().toString());

		// case counts: nothing is named with "Coral"
		search.setText("Coral");
		assertTrue(waitFor(() -> search.getAdapter().getCount() == 0, 8000));
	}

	@Test
	@Config(qualifiers = "+zh-rCN")
	public void chineseReadsTheChineseFileAndShowsNames() {
		ReadingMainActivity reading = start(ReadingMainActivity.class);
		assertEquals(Arrays.asList("鱼类", "珊瑚", "海藻", "其他"), tabs(reading));
		// In Chinese the rows show Chinese names where other locales show scientific names.
		assertEquals(Arrays.asList("公子小丑", "透红小丑"), children(reading, 0));
		tap(reading, 0, 0);
		Activity entry = follow(reading);
		assertEquals("公子小丑", text(entry, R.id.TitleText));
		// The name view, checked visible here, carries the Chinese name, while englighname carries
		// the English one.
		assertEquals(View.VISIBLE, entry.findViewById(R.id.name).getVisibility());
		assertEquals("公子小丑", text(entry, R.id.name));
		assertEquals("Ocellaris clownfish", text(entry, R.id.englighname));
		assertEquals("Amphiprion ocellaris", text(entry, R.id.xuename));
	}

	@Test
	public void anEntrysPictureIsSavedAndShownFromTheCopyNextTime() throws Exception {
		Menu3 entry = new Menu3();
		// The icon is a file: URL under the directory named by a system property, so the download
		// reads a local product.png.
		entry.setIconImage("file://" + System.getProperty("avoscloud.dir") + "/files/product.png");
		entry.setXueName("Pterapogon kauderni");
		entry.setMinSize("100 L");
		// The entry is passed as the "menu3" extra, so the page opens without going through the
		// list.
		Intent intent = new Intent(app, ReadingActivity.class).putExtra("menu3", entry);
		// The copy's path appends the app's files path to the external storage root and then
		// downloadIoc/product.png.
		final File copy = new File(Environment.getExternalStorageDirectory() + app.getFilesDir().getAbsolutePath()
				+ "/downloadIoc/product.png");

		ReadingActivity first = start(intent, ReadingActivity.class);
		assertEquals("Pterapogon kauderni", text(first, R.id.TitleText));
		// Waits for a non-empty copy, not only for the file to exist.
		assertTrue(waitFor(() -> copy.isFile() && copy.length() > 0, 8000));

		// The same intent again: this time the picture must come from the saved copy.
		ReadingActivity second = start(intent, ReadingActivity.class);
		ImageView picture = (ImageView) second.findViewById(R.id.read_image);
		// the saved copy, not the logo that stands in while the cloud's picture loads
		assertTrue(picture.getDrawable() instanceof BitmapDrawable);
		assertNotEquals(R.drawable.uilogo, shadowOf(picture.getDrawable()).getCreatedFromResId());
		Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		assertEquals(96, shown.getWidth());
	}

	/**
	 * Each suggestion view is built with a null convertView and parent and cast to TextView, so
	 * the adapter's rows must be bare TextViews.
	 */
	private static List<String> hits(AutoCompleteTextView search) {
		ListAdapter adapter = search.getAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			shown.add(((TextView) adapter.getView(i, null, null)).getText().toString());
		}
		return shown;
	}
}
