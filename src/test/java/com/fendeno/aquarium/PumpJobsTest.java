/*
 * Exercises one pump's screen, reached through pump(), against a simulated doser. Each user action
 * is checked first by the frame the app last sent for a command: 0x10 read, 0x11 and 0x12
 * calendar, 0x13 auto settings, 0x14 schedule, 0x15 dose, 0x17 stop. It is then checked by what
 * the screen or the shared BaseUntil.aqariumClass shows once the doser replies. forgetSent runs
 * before an action so the checks see only what that action sends, and waitFor polls for results
 * that arrive only with a reply.
 */
package com.fendeno.aquarium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.aquarium.entiny.Item;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.CapacityView;
import com.fendeno.view.CircularProgressBar.RateTextCircularProgressBar;
import com.fendeno.view.wheelpicker.WheelPicker;

import org.junit.Test;

/** One pump's jobs: its read, auto mode, the manual schedule, the month calendar, a dose and stop, the calculator. */
public class PumpJobsTest extends AquariumTestBase {
	/** The schedule's empty slot as sent: state 3, 00:00, 0 ml. */
	private static final String EMPTY = "0300000000";

	/** The manual schedule as shown: "hh:mm amount" per row. */
	private static String schedule(LxAQMainActivity main) {
		// Reads only the rows the ListView has laid out, so it reflects the screen and is empty
		// when no rows are shown.
		ListView rows = main.findViewById(R.id.ManualDataListView);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// A separator goes before every row but the first.
			sb.append(sb.length() == 0 ? "" : ", ").append(text(row, R.id.ManualTimeText)).append(" ")
					.append(text(row, R.id.ManualAmountText));
		}
		return sb.toString();
	}

	@Test
	public void theReadShowsThePump() throws Exception {
		LxAQMainActivity main = pump();
		// The screen's first job is the read, addressed with the pump's product code.
		assertEquals("01030201", code(lastToPump(0x10)));
		// Gives the reply time to reach the views.
		idleFor(200);

		assertEquals("Doser_1A2B05", text(main, R.id.TitleText));
		// Only the date and minute are compared, since the shown clock goes on running.
		assertTrue(text(main, R.id.digitalClock).startsWith("2024-05-17 08:30"));
		assertEquals("08:00 10mL, 20:30 5mL", schedule(main));
		CapacityView left = main.findViewById(R.id.lx_percentage_txt);
		assertEquals(View.VISIBLE, left.getVisibility());
		// The capacity view shows 80 as read from the pump.
		assertEquals(80, left.getPower());
		assertTrue(((RadioButton) main.findViewById(R.id.ManualRadioBT)).isChecked());
		// Manual mode is the one read, so the auto editor stays off until auto is chosen.
		assertFalse(main.findViewById(R.id.AutoEditBt).isEnabled());
		// one pump: no pump buttons
		assertEquals(View.GONE, main.findViewById(R.id.madaLine).getVisibility());
	}

	@Test
	public void autoModeWithItsProductPicture() throws Exception {
		final LxAQMainActivity main = pump();
		String barcode = hex("6920000000011");
		forgetSent();
		// Choosing auto sends the pump's auto settings at once, before any editing.
		main.findViewById(R.id.AUTORadioBT).performClick();
		// the pump's auto settings as read: 08:00, 50 %, 5.0 ml a day, a 100.0 l tank, its product
		assertEquals("080050" + "000500" + "010000" + barcode + "0000000000", data(lastToPump(0x13)));
		assertTrue(main.findViewById(R.id.AutoEditBt).isEnabled());

		main.findViewById(R.id.AutoEditBt).performClick();
		final LxAqAutoModeEditActivity auto = (LxAqAutoModeEditActivity) open(main);
		// The product's text comes from the cloud after the editor opens, hence the wait.
		assertTrue("the product from the cloud", waitFor(() -> text(auto, R.id.InfoText).length() > 0, 5000));
		assertEquals(app.getString(R.string.NAME) + " Calcium Plus", text(auto, R.id.MedicineNameText));
		assertEquals("Dose daily; check calcium weekly.", text(auto, R.id.InfoText));
		// the brand's and the product's pictures from the cloud's files, not the placeholder shown on a failure
		final ImageView brand = auto.findViewById(R.id.Image1);
		final ImageView product = auto.findViewById(R.id.Image2);
		final RateTextCircularProgressBar brandBar = auto.findViewById(R.id.circularProgressBar1);
		final RateTextCircularProgressBar productBar = auto.findViewById(R.id.circularProgressBar2);
		// Each picture swaps its progress bar for the image when loaded; the two downloads finish
		// independently, so all four views are polled together.
		assertTrue("the pictures loaded", waitFor(() -> brandBar.getVisibility() == View.GONE && productBar.getVisibility() == View.GONE
				&& brand.getVisibility() == View.VISIBLE && product.getVisibility() == View.VISIBLE, 5000));
		for (ImageView picture : new ImageView[] {brand, product}) {
			assertTrue(picture.getDrawable() instanceof BitmapDrawable);
			// A bitmap not created from uilogo shows that a download was used.
			assertNotEquals(R.drawable.uilogo, shadowOf(picture.getDrawable()).getCreatedFromResId());
		}
		assertEquals(100, brandBar.getProgress());
		assertEquals(100, productBar.getProgress());
		// The tank volume and dose start from the values the pump reported.
		assertEquals("100.0", text(auto, R.id.MLEditText));
		assertEquals("5.0 mL", text(auto, R.id.Milliliter));

		// 80 % of the product's 5 ml per 100 l, for 100 l
		((SeekBar) auto.findViewById(R.id.ProportionSeekBar)).setProgress(80);
		// 5 ml for 100 l at 80 % is 4.0 ml.
		assertEquals("4.0 mL", text(auto, R.id.Milliliter));
		forgetSent();
		auto.findViewById(R.id.auotModeOKBT).performClick();
		// Only the percentage (50 to 80) and the dose (000500 to 000400) change; time, volume and
		// barcode are sent as read.
		assertEquals("080080" + "000400" + "010000" + barcode + "0000000000", data(lastToPump(0x13)));
		assertTrue("done on the pump's reply", waitFor(auto::isFinishing, 8000));
		back(auto);

		// The shared pump state keeps the saved mode and percentage, and the main screen shows
		// auto.
		assertEquals(1, BaseUntil.aqariumClass.getOperationMode());
		assertEquals(80, BaseUntil.aqariumClass.getAoutAddPercentage());
		assertTrue(((RadioButton) main.findViewById(R.id.AUTORadioBT)).isChecked());
	}

	@Test
	public void manualDosesAddedEditedAndDeleted() throws Exception {
		final LxAQMainActivity main = pump();
		final ListView rows = main.findViewById(R.id.ManualDataListView);

		main.findViewById(R.id.AddTimeImage).performClick();
		// The add dialog is a popup window, not a dialog, so it is taken from latestPopup.
		View add = latestPopup().getContentView();
		((WheelPicker) add.findViewById(R.id.addTime_picker_hour)).setSelectedItemPosition(12);
		((WheelPicker) add.findViewById(R.id.addTime_picker_minute)).setSelectedItemPosition(15);
		((EditText) add.findViewById(R.id.AmountEditText)).setText("50");
		// Wheel positions 12 and 15 give 12:15, and 50 is the dose in ml.
		add.findViewById(R.id.addTime_led_ok).performClick();
		// the whole schedule in time order: on 08:00 10 ml, on 12:15 50 ml, off 20:30 5 ml, empty slots
		assertEquals("0108000010" + "0112150050" + "0020300005" + EMPTY + EMPTY + EMPTY, data(lastToPump(0x14)));
		// The list redraws only after the pump's reply, hence the poll.
		assertTrue(waitFor(() -> schedule(main).equals("08:00 10mL, 12:15 50mL, 20:30 5mL"), 6000));

		forgetSent();
		// A click on a row opens the same popup, filled from that row.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		View edit = latestPopup().getContentView();
		assertEquals("10", text(edit, R.id.AmountEditText));
		((EditText) edit.findViewById(R.id.AmountEditText)).setText("20");
		edit.findViewById(R.id.addTime_led_ok).performClick();
		// Only the first slot's amount changes, from 10 to 20; the whole six-slot schedule is sent
		// again.
		assertEquals("0108000020" + "0112150050" + "0020300005" + EMPTY + EMPTY + EMPTY, data(lastToPump(0x14)));
		assertTrue(waitFor(() -> schedule(main).equals("08:00 20mL, 12:15 50mL, 20:30 5mL"), 6000));

		forgetSent();
		// The long click is fired through the list's listener to reach the delete menu.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
		latestPopup().getContentView().findViewById(R.id.Manual_delete).performClick();
		// Deleting shifts the later entries up and adds an empty slot, so six slots are always
		// sent.
		assertEquals("0108000020" + "0020300005" + EMPTY + EMPTY + EMPTY + EMPTY, data(lastToPump(0x14)));
		assertTrue(waitFor(() -> schedule(main).equals("08:00 20mL, 20:30 5mL"), 6000));
	}

	@Test
	public void theMonthCalendar() throws Exception {
		final LxAQMainActivity main = pump();
		main.findViewById(R.id.setCalendarImage).performClick();
		// The calendar read carries no data.
		assertEquals("", data(lastToPump(0x11)));
		// the calendar opens on the pump's reply: days 1 and 15 of May
		assertTrue("the days read", waitFor(() -> BaseUntil.aqariumClass.getItem() != null, 8000));
		LxAqCalendarActivity calendar = (LxAqCalendarActivity) open(main);
		GridView days = calendar.findViewById(R.id.grid);
		// May has 31 days; index 0 is day 1 and index 14 is day 15.
		assertEquals(31, days.getAdapter().getCount());
		assertTrue(((Item) days.getAdapter().getItem(0)).isSelect());
		assertTrue(((Item) days.getAdapter().getItem(14)).isSelect());
		assertFalse(((Item) days.getAdapter().getItem(2)).isSelect());

		// Index 2 adds day 3 to the selection.
		days.performItemClick(days.getChildAt(2), 2, 2);
		calendar.findViewById(R.id.CalendarOKBt).performClick();
		StringBuilder expected = new StringBuilder();
		// One two-digit flag per day, 62 digits in all: 01 for days 1, 3 and 15, 00 for the
		// others.
		for (int day = 1; day <= 31; day++) {
			expected.append(day == 1 || day == 3 || day == 15 ? "01" : "00");
		}
		assertEquals(expected.toString(), data(lastToPump(0x12)));
		// The shared day list is updated from the answers before the check below.
		waitForAnswers();
		back(calendar);
		assertTrue(BaseUntil.aqariumClass.getItem().get(2).isSelect());
	}

	@Test
	public void aDoseThenStop() throws Exception {
		final LxAQMainActivity main = pump();
		final TextView button = main.findViewById(R.id.StartBt);
		EditText dose = main.findViewById(R.id.TitrationEditText);
		dose.setText("25");
		assertEquals(app.getString(R.string.STARTUP), button.getText().toString());
		// The typed amount goes to the pump, the field is cleared and the button turns to stop.
		button.performClick();
		// add (01) 25 ml
		assertEquals("010025", data(lastToPump(0x15)));
		assertEquals("", dose.getText().toString());
		assertEquals(app.getString(R.string.STOP), button.getText().toString());

		// The second press sends the stop, which carries no data.
		button.performClick();
		assertEquals("", data(lastToPump(0x17)));
		assertTrue(waitFor(() -> app.getString(R.string.STOP).equals(button.getText().toString()), 6000));
	}

	@Test
	public void theDoseCalculator() throws Exception {
		LxAQMainActivity main = pump();
		main.findViewById(R.id.CalculationBt).performClick();
		// The calculator is a dialog, found through a view it holds.
		Dialog calculator = dialogWith(R.id.spinner_data1);
		((Spinner) calculator.findViewById(R.id.spinner_data1)).setSelection(2);
		// Lets the spinner's selection take effect before the values are typed.
		idleFor(100);
		((EditText) calculator.findViewById(R.id.ed_gross_value)).setText("350");
		((EditText) calculator.findViewById(R.id.ed_measured)).setText("7");
		((EditText) calculator.findViewById(R.id.ed_targetted)).setText("9");
		// parameter 2: 350 / 5 / 35 * (9 - 7)
		assertEquals("4 mL", text(calculator.getWindow().getDecorView(), R.id.result_value));
		// Opens the confirmation, which repeats the inputs and the result.
		calculator.findViewById(R.id.calculated_value).performClick();

		Dialog result = dialogWith(R.id.dosage_in_ml_ddb);
		View shown = result.getWindow().getDecorView();
		assertEquals("Parameter 2", text(shown, R.id.parameter_ddb));
		assertEquals("Standard solution", text(shown, R.id.product_ddb));
		assertEquals("350.0 L", text(shown, R.id.ctt_of_stm_ddb));
		assertEquals("4mL", text(shown, R.id.dosage_in_ml_ddb));
		forgetSent();
		// Confirming sends the 4 ml as a dose (add, 0004) and closes the confirmation.
		result.findViewById(R.id.sure).performClick();
		assertEquals("010004", data(lastToPump(0x15)));
		assertFalse(result.isShowing());
	}
}
