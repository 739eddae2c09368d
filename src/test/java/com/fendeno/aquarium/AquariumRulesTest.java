/*
 * Covers how the dosing pump screens refuse bad input and cope with a pump that does not answer.
 * Doses are clamped as typed, and an empty or zero dose is refused with a message and no frame. A
 * pump that does not answer cannot be opened, renamed or calibrated, and its open screen closes
 * after 10 s. An already listed pump is not added twice, and a gallons total is converted to
 * millilitres and limited. The tests also cover a February calendar, a product the lookup does not
 * find and missing cloud files. Frames are counted by command byte with sent(cmd) after
 * forgetSent, so only the step under test is seen.
 */
package com.fendeno.aquarium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.fendeno.FendenoMainActivity;
import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.aquarium.entiny.Item;
import com.fendeno.utlis.BaseUntil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The rules and error paths the dosing pump jobs rest on. */
public class AquariumRulesTest extends AquariumTestBase {

	/** The screens started so far, forgotten. */
	private static void forgetStarted(Activity from) {
		// The empty loop drains the queue, since each getNextStartedActivity call removes the
		// intent it returns.
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
	}

	/** No app screen started since forgetStarted (the system's permission screen aside). */
	private static void nothingStarted(Activity from) {
		Intent next;
		while ((next = shadowOf(from).getNextStartedActivity()) != null) {
			// An intent without a component, such as the system's permission request, is allowed;
			// any intent naming a screen fails.
			assertEquals("nothing opened: " + next, null, next.getComponent());
		}
	}

	@Test
	public void anEmptyOrTooLargeDoseIsRefused() throws Exception {
		LxAQMainActivity main = pump();
		// Clears what the pump screen sent while opening, so the checks below see only this test's
		// frames.
		forgetSent();
		// a schedule time without an amount: a message, the popup stays, nothing sent
		main.findViewById(R.id.AddTimeImage).performClick();
		View add = latestPopup().getContentView();
		// OK with no amount keeps the popup open and shows the format-error toast.
		add.findViewById(R.id.addTime_led_ok).performClick();
		assertEquals(app.getString(R.string.Input_format_error), ShadowToast.getTextOfLatestToast());
		assertTrue(latestPopup().isShowing());
		// more than the 100 ml a time may give becomes 100
		EditText amount = add.findViewById(R.id.AmountEditText);
		// The field rewrites itself as the text changes: 250 reads back as 100 at once.
		amount.setText("250");
		assertEquals("100", amount.getText().toString());
		add.findViewById(R.id.addTime_led_cancel).performClick();
		// a one-off dose above 1000 ml becomes 1000
		EditText dose = main.findViewById(R.id.TitrationEditText);
		// Likewise 1500 reads back as 1000.
		dose.setText("1500");
		assertEquals("1000", dose.getText().toString());
		// Gives any delayed send 300 ms to happen before checking that no 0x14 frame went out.
		idleFor(300);
		assertTrue("no schedule sent", sent(0x14).isEmpty());

		// auto mode with no tank volume: a zero daily dose is not sent
		main.findViewById(R.id.AUTORadioBT).performClick();
		main.findViewById(R.id.AutoEditBt).performClick();
		final LxAqAutoModeEditActivity auto = (LxAqAutoModeEditActivity) open(main);
		// Waits until the auto screen shows its info text before the fields are edited.
		assertTrue(waitFor(() -> text(auto, R.id.InfoText).length() > 0, 5000));
		((EditText) auto.findViewById(R.id.MLEditText)).setText("");
		((SeekBar) auto.findViewById(R.id.ProportionSeekBar)).setProgress(60);
		// With the volume empty, 60 on the proportion bar gives 0.0 mL, as a share of nothing is
		// nothing.
		assertEquals("0.0 mL", text(auto, R.id.Milliliter));
		forgetSent();
		auto.findViewById(R.id.auotModeOKBT).performClick();
		assertEquals(app.getString(R.string.Auto_add_amount_can_not_be_zero), ShadowToast.getTextOfLatestToast());
		idleFor(300);
		assertTrue("no auto settings sent", sent(0x13).isEmpty());
		// The refusal keeps the auto screen open and sends no 0x13 frame.
		assertFalse(auto.isFinishing());
	}

	@Test
	public void aPumpNotAnsweringOnTheNetworkDoesNotOpen() throws Exception {
		savedPump();
		FendenoMainActivity home = homeWithTheDoser();
		// Devices stop answering before the list opens, so its searches for the saved pump get no
		// reply.
		devices.stop();
		GridView grid = home.findViewById(R.id.Product);
		grid.performItemClick(grid.getChildAt(4), 4, grid.getItemIdAtPosition(4));
		LxAquariumListActivity list = (LxAquariumListActivity) open(home);
		// a few searches go unanswered
		assertTrue(waitFor(() -> sent(0x02).size() >= 3, 8000));
		// The saved pump stays marked as not updated, which is why its actions are refused below.
		assertFalse(BaseUntil.AQHoemList.get(0).isIsUpdate());

		forgetStarted(list);
		// Clears earlier toasts and started screens, so the count below covers only the three
		// actions.
		ShadowToast.reset();
		// neither the pump screen, nor renaming, nor calibration: a message each time
		row(list, 0).performClick();
		rowMenu(list, 0).findViewById(R.id.editBt).performClick();
		rowMenu(list, 0).findViewById(R.id.correctBt).performClick();
		// One No_access_to_data toast per refused action: three in all.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.No_access_to_data), ShadowToast.getTextOfLatestToast());
		nothingStarted(list);
	}

	@Test
	public void thePumpScreenClosesWhenThePumpDoesNotAnswer() throws Exception {
		LxAquariumListActivity list = listWithThePumpFound();
		// The pump was found, then goes silent just before its screen opens.
		devices.stop();
		row(list, 0).performClick();
		LxAQMainActivity main = (LxAQMainActivity) open(list);
		// asked again and again, then given up after 10 s
		assertTrue(waitFor(() -> sent(0x10).size() >= 2, 5000));
		assertFalse(main.isFinishing());
		// Ten seconds of main looper time is the point at which the screen gives up and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aPumpAlreadyListedIsNotAddedTwice() throws Exception {
		LxAquariumListActivity list = listWithThePumpFound();
		// The list's add button opens the search, which finds the same pump again.
		list.findViewById(R.id.Image).performClick();
		SearchActivity search = (SearchActivity) open(list);
		final ListView found = search.findViewById(R.id.LEDSearchlistView);
		assertTrue(waitFor(() -> found.getAdapter().getCount() > 0, 8000));
		forgetSent();
		found.performItemClick(null, 0, 0);
		assertEquals(app.getString(R.string.Already_added), ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());
		idleFor(300);
		// The refused pick sends no starting volume (no 0x18 frame) and keeps the search open.
		assertTrue("no starting volume sent", sent(0x18).isEmpty());
	}

	@Test
	public void aTotalInGallonsIsSentInMillilitresAndTooMuchIsRefused() throws Exception {
		LxAquariumListActivity list = listWithThePumpFound();
		rowMenu(list, 0).findViewById(R.id.editBt).performClick();
		final ColorWheelActivity wheel = (ColorWheelActivity) open(list);
		// This button makes the total be read in UK gallons.
		wheel.findViewById(R.id.yingjialun).performClick();
		EditText total = wheel.findViewById(R.id.total_water_txt);
		forgetSent();
		// 3 UK gallons are 13638 ml: more than the pump takes
		total.setText("3");
		// 3 × 4546.09 ml is 13638 ml, over the limit: the range toast, and after 1.1 s of idling
		// still no 0x18 frame.
		wheel.findViewById(R.id.ColorWheelBTOK).performClick();
		assertEquals(app.getString(R.string.input_value_range_max) + app.getString(R.string.input_value_range_yjl),
				ShadowToast.getTextOfLatestToast());
		idleFor(1100);
		assertTrue(sent(0x18).isEmpty());
		assertFalse(wheel.isFinishing());

		// half a UK gallon: 2273 ml; the name unchanged, so no rename
		total.setText("0.5");
		wheel.findViewById(R.id.ColorWheelBTOK).performClick();
		// 0.5 × 4546.09 ml is 2273.045, sent as 2273.
		assertEquals("2273", data(lastToPump(0x18)));
		assertTrue(waitFor(wheel::isFinishing, 8000));
		// The screen finishes with no 0x04 frame sent.
		assertTrue(sent(0x04).isEmpty());
	}

	@Test
	public void aFebruaryCalendarShowsItsDays() throws Exception {
		homeWithTheDoser();
		// A pump object as the pump screen would pass it, with the date February 2023 and days 1
		// to 31, the odd ones selected.
		AqariumClass pump = new AqariumClass(new byte[] {0x01, 0x03, 0x02, 0x01}, "Doser_" + PUMP_ID, "0.3", PUMP_IP);
		pump.setYear("2023");
		pump.setMonth("2");
		pump.setSun("10");
		pump.setHour("8");
		pump.setMinute("30");
		pump.setSec("0");
		ArrayList<Item> days = new ArrayList<>();
		for (int day = 1; day <= 31; day++) {
			Item item = new Item();
			item.setId(day);
			item.setItemText(String.valueOf(day));
			item.setSelect(day % 2 == 1);
			days.add(item);
		}
		pump.setItem(days);
		// as the pump screen opens it, with the days the pump reported
		LxAqCalendarActivity calendar = start(new Intent(app, LxAqCalendarActivity.class).putExtra("FullName", pump),
				LxAqCalendarActivity.class);
		GridView grid = calendar.findViewById(R.id.grid);
		// February 2023 has 28 days, so days 29 to 31 get no cells.
		assertEquals(28, grid.getAdapter().getCount());

		calendar.findViewById(R.id.CalendarOKBt).performClick();
		StringBuilder expected = new StringBuilder();
		for (int day = 1; day <= 31; day++) {
			// Days 1 to 28 send "01" when odd, "00" when even; days 29 to 31 send "00" even though
			// 29 and 31 were selected.
			expected.append(day <= 28 && day % 2 == 1 ? "01" : "00");
		}
		assertEquals(expected.toString(), data(lastToPump(0x12)));
	}

	@Test
	public void anUnknownProductShowsAnErrorAndTheAutoScreenCloses() throws Exception {
		LxAQMainActivity main = pump();
		main.findViewById(R.id.AutoScanningBt).performClick();
		ProductListActivity products = (ProductListActivity) open(main);
		products.findViewById(R.id.Image).performClick();
		LxAqQrcodeScanActivity scanner = (LxAqQrcodeScanActivity) open(products);
		scanner.findViewById(R.id.qrcode_g_gallery).performClick();
		// The gallery click started a screen for a result; its intent is answered below with a
		// picture file.
		Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
		File picture = ProductJobsTest.barcodePicture("4006381333931");
		// The picked picture is delivered as a RESULT_OK file Uri, and the scanner finishes once
		// it has read the code.
		shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(waitFor(scanner::isFinishing, 8000));
		back(scanner);
		back(products);
		// Going back from the scanner and the product list reaches the auto screen the pump screen
		// started.
		LxAqAutoModeEditActivity auto = (LxAqAutoModeEditActivity) open(main);

		Dialog error = dialogWith(R.id.Aq_error_content);
		// The unknown product leads to an error dialog with the request-timeout text.
		assertEquals(app.getString(R.string.Request_data_timeout_please_check_the_network),
				text(error.getWindow().getDecorView(), R.id.Aq_error_content));
		error.findViewById(R.id.aq_error_ok).performClick();
		// The dialog's OK button closes the auto screen too.
		assertTrue(auto.isFinishing());
	}

	@Test
	public void theProductListTellsWhenTheCloudHasNoProducts() throws Exception {
		// the product row is there, its file can't be read
		assertTrue(new File(System.getProperty("avoscloud.dir"), "files/DDBProductData.plist").delete());
		// Deleting the plist first (the assertTrue fails if it did not exist) leaves the product
		// data unreadable.
		LxAQMainActivity main = pump();
		main.findViewById(R.id.AutoScanningBt).performClick();
		final ProductListActivity unread = (ProductListActivity) open(main);
		// The list shows its error prompt and hides the product list.
		assertTrue(waitFor(() -> unread.findViewById(R.id.prompt_error).getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.GONE, unread.findViewById(R.id.expanablelistview).getVisibility());
		unread.findViewById(R.id.Hoem).performClick();
		back(unread);

		// A second run with the JSON file deleted too must show the same error state.
		assertTrue(new File(System.getProperty("avoscloud.dir"), "classes/LedData_ios.json").delete());
		main.findViewById(R.id.AutoScanningBt).performClick();
		final ProductListActivity products = (ProductListActivity) open(main);
		assertTrue(waitFor(() -> products.findViewById(R.id.prompt_error).getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.GONE, products.findViewById(R.id.expanablelistview).getVisibility());
	}
}
