package com.fendeno.led;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.wave.WAveListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LedScratchTest extends LedTestBase {
	@Test
	public void wave() throws Exception {
		final WAveListActivity list = (WAveListActivity) fromHome(1);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		tap(list.findViewById(R.id.Image));
		SearchActivity search = (SearchActivity) next(list);
		final ListView found = (ListView) search.findViewById(R.id.LEDSearchlistView);
		boolean ok = waitFor(() -> found.getAdapter().getCount() >= 1, 8000);
		System.out.println("FOUND " + ok + " " + found.getAdapter().getCount());
		shadowOf(found).performItemClick(0);
		back(search, list);
		ok = waitFor(() -> BaseUntil.A200HomeList.size() == 1 && BaseUntil.A200HomeList.get(0).isIsUpdate() && rows.getChildCount() == 1, 8000);
		System.out.println("ONLINE " + ok + " " + BaseUntil.A200HomeList);
		tap(rows.getChildAt(0));
		Activity main = next(list);
		idleFor(4000);
		System.out.println("MAIN " + main + " cmds=" + commands() + " cur=" + BaseUntil.CURRENT_ACTIVITY + " toast=" + ShadowToast.getTextOfLatestToast());
		System.out.println("TITLE " + text(main, R.id.title) + " " + text(main, R.id.hour) + ":" + text(main, R.id.minute));
	}
}
