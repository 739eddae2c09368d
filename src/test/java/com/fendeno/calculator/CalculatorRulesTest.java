/*
 * Checks the rules the calculator screens keep, starting each activity directly. For empty,
 * lone-point or zero input, the glass calculator still opens its result screen but with the "none"
 * text; it takes its two sides in either order, and reset clears only the size fields. The tank
 * calculator refuses to open results for an incomplete main tank or for a bow front whose wide
 * width is not above the narrow one, clears sizes on a shape change, and passes its figures as the
 * float array "result". The result screen keeps product pictures through the "jisauanqi"
 * preferences, and the water calculator's salt items give a range or a water amount. The select
 * helper comes from CalculatorJobsTest and idles the main looper so spinner listeners run.
 */
package com.fendeno.calculator;

import static com.fendeno.calculator.CalculatorJobsTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import com.fendeno.AppTestBase;
import com.fendeno.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The rules the calculators rest on: refusals, branches, units, and the kept product pictures. */
public class CalculatorRulesTest extends AppTestBase {

	@Test
	public void anEmptyFieldIsRefused() {
		// edit5 is left empty; edit4 and edit6 are valid.
		ClassCalculatorActivity glass = start(ClassCalculatorActivity.class);
		type(glass, R.id.edit4, "1200");
		type(glass, R.id.edit6, "550");
		glass.findViewById(R.id.start).performClick();
		Activity result = follow(glass);
		// The result screen still opens, but it hides the table and shows the refusal text in its
		// place.
		assertEquals(View.GONE, result.findViewById(R.id.resulttable).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.resultnone).getVisibility());
		assertEquals(result.getString(R.string.calculatornone), text(result, R.id.resultnone));
	}

	@Test
	public void aLoneDecimalPointIsRefused() {
		ClassCalculatorActivity glass = start(ClassCalculatorActivity.class);
		type(glass, R.id.edit4, "1200");
		// A lone "." is refused like an empty field rather than read as a number.
		type(glass, R.id.edit5, ".");
		type(glass, R.id.edit6, "550");
		glass.findViewById(R.id.start).performClick();
		Activity result = follow(glass);
		assertEquals(result.getString(R.string.calculatornone), text(result, R.id.resultnone));
	}

	@Test
	public void glassTakesTheSidesInEitherOrderRefusesZeroAndClearsOnlyTheSizes() {
		ClassCalculatorActivity glass = start(ClassCalculatorActivity.class);
		// 500 and 1200 are swapped compared with CalculatorJobsTest, yet the panes come out the
		// same, so the code orders the two sides itself.
		type(glass, R.id.edit4, "500");
		type(glass, R.id.edit5, "1200");
		type(glass, R.id.edit6, "550");
		glass.findViewById(R.id.start).performClick();
		Activity result = follow(glass);
		// the same panes as 1200 by 500
		assertEquals("11 mm", text(result, R.id.frontthickness));
		assertEquals("15 mm", text(result, R.id.bottomthickness));

		// edit3 is one of the prefilled constants; a zero there gives the refusal even though the
		// sizes are valid.
		type(glass, R.id.edit3, "0");
		glass.findViewById(R.id.start).performClick();
		result = follow(glass);
		// The text is read from glass's resources, which are the same strings the result screen
		// uses.
		assertEquals(glass.getString(R.string.calculatornone), text(result, R.id.resultnone));

		// Reset empties edit4 to edit6 and leaves the prefilled edit1 and edit2; edit3 is not
		// checked because this test set it to 0.
		glass.findViewById(R.id.reset).performClick();
		assertEquals("", text(glass, R.id.edit4));
		assertEquals("", text(glass, R.id.edit5));
		assertEquals("", text(glass, R.id.edit6));
		assertEquals("3.8", text(glass, R.id.edit1));
		assertEquals("19.2", text(glass, R.id.edit2));
	}

	@Test
	public void tankResultsNeedAMainTankAndANewShapeClearsItsSizes() {
		FisBowlActivity bowl = start(FisBowlActivity.class);
		// Position 1, the rectangle, needs length, width and height, but only two of them are
		// typed.
		select(bowl, R.id.mainbowltype, 1);
		type(bowl, R.id.mainbowl1, "100");
		type(bowl, R.id.mainbowl2, "50");
		type(bowl, R.id.deviceinput, "20");
		// the height is missing: equipment alone opens no results
		bowl.findViewById(R.id.startcount).performClick();
		// No activity is started; the refusal is a toast instead.
		assertNull(shadowOf(bowl).getNextStartedActivity());
		assertEquals(bowl.getString(R.string.fishresult), ShadowToast.getTextOfLatestToast());

		// A new shape empties the size fields. The cylinder needs two sizes, so the third field
		// keeps its space as INVISIBLE while the row mainbowlinput2 is removed with GONE.
		select(bowl, R.id.mainbowltype, 5); // cylinder: diameter and height
		assertEquals("", text(bowl, R.id.mainbowl1));
		assertEquals("", text(bowl, R.id.mainbowl2));
		assertEquals(View.INVISIBLE, bowl.findViewById(R.id.mainbowl3).getVisibility());
		assertEquals(View.GONE, bowl.findViewById(R.id.mainbowlinput2).getVisibility());
	}

	@Test
	public void bowFrontNeedsTheWideWidthAboveTheNarrowOne() {
		FisBowlActivity bowl = start(FisBowlActivity.class);
		select(bowl, R.id.mainbowltype, 3); // bow front: length, narrow width, wide width, height
		type(bowl, R.id.mainbowl1, "100");
		type(bowl, R.id.mainbowl2, "50");
		type(bowl, R.id.mainbowl3, "40");
		type(bowl, R.id.mainbowl4, "10");
		// The narrow width 50 is above the wide width 40, so the screen refuses with the
		// widthbijiao1 toast.
		bowl.findViewById(R.id.startcount).performClick();
		assertNull(shadowOf(bowl).getNextStartedActivity());
		assertEquals(bowl.getString(R.string.widthbijiao1), ShadowToast.getTextOfLatestToast());

		type(bowl, R.id.mainbowl2, "40");
		type(bowl, R.id.mainbowl3, "50");
		bowl.findViewById(R.id.startcount).performClick();
		// The started intent carries the figures as a float array: slot 1 is the area in cm² and
		// slot 0 the volume in cm³.
		float[] result = shadowOf(bowl).getNextStartedActivity().getFloatArrayExtra("result");
		// 100·40 + 2·100·10/3 + 10³/200 = 4671.67 cm², 10 cm high
		assertEquals(4671.67f, result[1], 0.01f);
		// The volume is the area times the 10 cm height: 4671.67 · 10 = 46716.7 cm³.
		assertEquals(46716.7f, result[0], 0.1f);
	}

	@Test
	public void productPicturesAreKeptForTheNextVisit() throws Exception {
		// The array has the 15 slots the tank screen sends; only slot 0 (volume) and slot 14 (main
		// tank length) are set, and the rest stay 0.
		float[] small = new float[15];
		small[0] = 30000;
		small[14] = 40; // shorter than 50 cm: type 1
		Intent intent = new Intent(app, FishBowlResultActivity.class).putExtra("result", small);
		// For each product name these preferences keep the cloud URL under name + "URL" and the
		// local copy's path under the bare name.
		final SharedPreferences kept = app.getSharedPreferences("jisauanqi", Context.MODE_PRIVATE);

		FishBowlResultActivity first = start(intent, FishBowlResultActivity.class);
		final GridView grid = (GridView) first.findViewById(R.id.tuijian);
		assertTrue(waitFor(() -> grid.getAdapter() != null, 8000));
		assertEquals(1, grid.getAdapter().getCount());
		String cloudUrl = (String) grid.getAdapter().getItem(0);
		assertTrue(cloudUrl, cloudUrl.startsWith("file:///") && cloudUrl.endsWith("/jsq_led.png"));
		// The keys appear only after the download has saved the picture.
		assertTrue(waitFor(() -> kept.contains("jsq_ledURL"), 8000));
		assertEquals(cloudUrl, kept.getString("jsq_ledURL", null));
		File copy = new File(kept.getString("jsq_led", ""));
		assertTrue(copy.isFile());

		FishBowlResultActivity second = start(intent, FishBowlResultActivity.class);
		final GridView again = (GridView) second.findViewById(R.id.tuijian);
		assertTrue(waitFor(() -> again.getAdapter() != null, 8000));
		assertEquals("file://" + copy.getPath(), again.getAdapter().getItem(0));
	}

	@Test
	public void saltItemsGiveARangeAndTheSaltWaterToAdd() {
		WaterActivity water = start(WaterActivity.class);
		select(water, R.id.spinner1, 13);
		// Position 13 is salinity; method 1, raising with sea salt, gives a range instead of a
		// single figure.
		select(water, R.id.spinner2, 1); // raise with sea salt: a range
		// Position 19 of the rise spinner is "35".
		select(water, R.id.spinner3, 19);
		assertEquals("35", ((Spinner) water.findViewById(R.id.spinner3)).getSelectedItem());
		type(water, R.id.edittext1, "100");
		water.findViewById(R.id.start).performClick();
		// 100 · 35 · 1.05 to 100 · 35 · 1.1
		assertEquals("3675-3850", text(water, R.id.edittext3));

		select(water, R.id.spinner1, 14); // specific gravity
		select(water, R.id.spinner2, 2);
		// Position 11 is the current value "1.020" and position 6 the target "1.025".
		select(water, R.id.spinner3, 11);
		select(water, R.id.spinner4, 6);
		assertEquals("1.020", ((Spinner) water.findViewById(R.id.spinner3)).getSelectedItem());
		assertEquals("1.025", ((Spinner) water.findViewById(R.id.spinner4)).getSelectedItem());
		// edittext1 still holds 100 L from the first half of the test.
		water.findViewById(R.id.start).performClick();
		// 100 · (1.020 − 1.025)/0.020 = −25: salt water in
		assertEquals(water.getString(R.string.addwater) + "25" + water.getString(R.string.gongsheng),
				text(water, R.id.edittext3));
	}

	@Test
	public void aDoseNeedsARiseAndANewItemClearsTheResult() {
		WaterActivity water = start(WaterActivity.class);
		select(water, R.id.spinner1, 4); // carbonate hardness
		select(water, R.id.spinner2, 1);
		type(water, R.id.edittext1, "100");
		// No rise is chosen yet, so only the waterresult toast appears and the result stays empty.
		water.findViewById(R.id.start).performClick();
		assertEquals(water.getString(R.string.waterresult), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(water, R.id.edittext3));

		// Rise position 3, which gives 1 dKH in the worked figure below.
		select(water, R.id.spinner3, 3);
		water.findViewById(R.id.start).performClick();
		// 100 L · 1 dKH · 0.03 g
		assertEquals("3", text(water, R.id.edittext3));
		// Changing item and method empties the result and hides edittext4, which holds the tip
		// shown for calcium chloride.
		select(water, R.id.spinner1, 1);
		select(water, R.id.spinner2, 2);
		assertEquals("", text(water, R.id.edittext3));
		assertEquals(View.INVISIBLE, water.findViewById(R.id.edittext4).getVisibility());
	}
}
