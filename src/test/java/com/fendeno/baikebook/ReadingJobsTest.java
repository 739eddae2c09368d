/*
 * Drives the encyclopedia from the home grid, where cell 11 opens ReadingMainActivity. The shared
 * helpers tabs, groups and children read back its four tab labels and its expandable list, and
 * open taps an entry and follows the ReadingActivity it starts. The second test waits for the
 * update button that the main screen shows when the cloud names another file, taps it, and waits
 * for the progress view to go away. It then checks that the path kept in the "baikeversion"
 * preferences is an existing file, and that a fresh main screen reads its different tabs and
 * groups. ReadingRulesTest imports the static helpers, so their signatures are shared by both
 * classes.
 */
package com.fendeno.baikebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.fendeno.AppTestBase;
import com.fendeno.FendenoMainActivity;
import com.fendeno.R;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The encyclopedia, reached from home cell 11: the bundled data, an entry, and the cloud's newer file. */
public class ReadingJobsTest extends AppTestBase {

	@Test
	public void categoriesFromTheBundledFileAndAnEntrysPage() {
		// fromHome goes through the home screen and follows the activity it started, so this is
		// the screen cell 11 really opens, not one built directly.
		Activity reading = fromHome();
		assertEquals(ReadingMainActivity.class, reading.getClass());
		// The labels come from the data file, not from fixed strings: after the update the same
		// four views read "Coral", "Seaweed" and "Other".
		assertEquals(Arrays.asList("Fish", "Corals", "Algae", "Others"), tabs(reading));
		// Only the first tab's groups show before any mode button is pressed, so the first tab is
		// the one selected at start.
		assertEquals(Arrays.asList("Clownfish", "Tangs"), groups(reading));
		// outside Chinese the rows show the scientific name
		assertEquals(Arrays.asList("Amphiprion ocellaris", "Amphiprion percula"), children(reading, 0));

		// Group 0, child 0 is the first clownfish row, so the entry opened is Amphiprion
		// ocellaris.
		Activity entry = open(reading, 0, 0);
		assertEquals(ReadingActivity.class, entry.getClass());
		// Outside Chinese the title uses the scientific name, the same text the list row showed.
		assertEquals("Amphiprion ocellaris", text(entry, R.id.TitleText));
		assertEquals("Amphiprion ocellaris", text(entry, R.id.xuename));
		assertEquals("Damselfish", text(entry, R.id.zhongshu));
		assertEquals("75 L", text(entry, R.id.minsize));
		assertEquals("Indo-Pacific", text(entry, R.id.location));
		assertEquals("Hardy and often kept in pairs; it may host in a sea anemone.", text(entry, R.id.xiangqing));
		// no light, flow or placement in this entry: value and label hidden
		assertEquals(View.GONE, entry.findViewById(R.id.guangzhao).getVisibility());
		assertEquals(View.GONE, entry.findViewById(R.id.guangzhaotv).getVisibility());
		assertEquals(View.GONE, entry.findViewById(R.id.shuiliutv).getVisibility());
	}

	@Test
	public void aNewerFileFromTheCloudIsUsedInItsPlace() throws Exception {
		final Activity reading = fromHome();
		final View update = reading.findViewById(R.id.update);
		// the cloud names a file other than the one in use
		assertTrue(waitFor(() -> update.getVisibility() == View.VISIBLE, 8000));
		update.performClick();
		// The button hides as soon as it is tapped, before the download has finished.
		assertEquals(View.GONE, update.getVisibility());
		// The progress view turning GONE marks the end of the download; the wait gives up after
		// 8000 ms.
		assertTrue(waitFor(() -> reading.findViewById(R.id.progress).getVisibility() == View.GONE, 8000));
		String stored = reading.getSharedPreferences("baikeversion", Context.MODE_PRIVATE).getString("englishbaike.xml", "");
		// A missing key yields "", and new File("") is not a file, so this fails and the message
		// shows the stored value.
		assertTrue(stored, new File(stored).isFile());

		// The screen is started directly, not through home, and must still pick up the downloaded
		// file: its tabs differ from the bundled ones and it has a single group.
		Activity next = start(ReadingMainActivity.class);
		assertEquals(Arrays.asList("Fish", "Coral", "Seaweed", "Other"), tabs(next));
		assertEquals(Arrays.asList("Clownfish"), groups(next));
		Activity entry = open(next, 0, 0);
		assertEquals("Amphiprion ocellaris", text(entry, R.id.TitleText));
		// the file in use is the cloud's: no update offered
		idleFor(1500);
		// The check comes only after 1.5 s of idling, so a cloud answer has had time to arrive;
		// without the wait GONE would hold whether or not an update was about to be offered.
		assertEquals(View.GONE, next.findViewById(R.id.update).getVisibility());
	}

	private Activity fromHome() {
		FendenoMainActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.Product);
		// Clicks the twelfth laid-out cell, passing 11 as both position and id.
		grid.performItemClick(grid.getChildAt(11), 11, 11);
		// follow returns the activity that the home screen started.
		return follow(home);
	}

	/**
	 * The four tab TextViews are read in the order fish, coral, seaweed, other.
	 */
	static List<String> tabs(Activity reading) {
		return Arrays.asList(text(reading, R.id.fishtv), text(reading, R.id.shanhutv), text(reading, R.id.haicaotv),
				text(reading, R.id.othertv));
	}

	static List<String> groups(Activity reading) {
		// Each group row is built by the adapter with a null convertView, so the labels are read
		// even for rows not laid out on screen.
		ExpandableListView list = (ExpandableListView) reading.findViewById(R.id.expanablelistview);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> shown = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			View row = adapter.getGroupView(g, false, null, list);
			shown.add(((TextView) row.findViewById(R.id.group)).getText().toString());
		}
		return shown;
	}

	/**
	 * Works the same way for the children of one group; group must be a valid group index for the
	 * adapter.
	 */
	static List<String> children(Activity reading, int group) {
		ExpandableListView list = (ExpandableListView) reading.findViewById(R.id.expanablelistview);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> shown = new ArrayList<String>();
		for (int c = 0; c < adapter.getChildrenCount(group); c++) {
			View row = adapter.getChildView(group, c, false, null, list);
			shown.add(((TextView) row.findViewById(R.id.child)).getText().toString());
		}
		return shown;
	}

	/** Expands the group, taps the entry, and shows the page it opens. */
	private Activity open(Activity reading, int group, int child) {
		tap(reading, group, child);
		return follow(reading);
	}

	/** Expands the group and taps the entry in the list as laid out. */
	static void tap(Activity reading, int group, int child) {
		ExpandableListView list = (ExpandableListView) reading.findViewById(R.id.expanablelistview);
		// A child has a flat position in the list only once its group is expanded, so expanding
		// comes before the lookup.
		list.expandGroup(group);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// Width is exactly 1080 px and the height spec is 0, meaning unspecified, so the list
		// measures to its full content and lays out every row that getChildAt may need.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		// getChildAt counts only laid-out rows, so the index is offset by the first visible
		// position. For example, with group 0 expanded and nothing scrolled, child 0 has flat
		// position 1 and is view 1. The child index is passed as the id.
		list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, child);
	}
}
