package com.fendeno.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendeno.AppTestBase;
import com.fendeno.FendenoMainActivity;
import com.fendeno.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The calculators, each reached from home cell 10; the numbers are the code's formulas for the input. */
public class CalculatorJobsTest extends AppTestBase {

	@Test
	public void glassThickness() {
		Activity glass = calculator(R.id.classs);
		assertEquals(ClassCalculatorActivity.class, glass.getClass());
		// safety factor 3.8, tensile strength 19.2 MPa and elastic modulus 69 GPa are filled in
		type(glass, R.id.edit4, "1200");
		type(glass, R.id.edit5, "500");
		type(glass, R.id.edit6, "550");
		glass.findViewById(R.id.start).performClick();
		Activity result = follow(glass);
		assertEquals(ClassResultActivity.class, result.getClass());
		// a/wl = 2.18: data2 0.32, data1 0.056; t = int(100·√(0.32·0.55³/(19.2/3.8)) + 1) = 11;
		// deflection 0.056·(9.81·550)·550⁴/(69e9·11³) = 0.301
		assertEquals("11 mm", text(result, R.id.frontthickness));
		assertEquals("0.301 mm", text(result, R.id.frontdeflection));
		// a/b = 2.4: data4 0.6102, data3 0.111; t = 15; deflection 0.111·5395.5·550⁴/(69e9·15³) = 0.235
		assertEquals("15 mm", text(result, R.id.bottomthickness));
		assertEquals("0.235 mm", text(result, R.id.bottomdeflection));
	}

	@Test
	public void rectangularTankWithSumpInCentimetresAndLitres() throws Exception {
		Activity bowl = calculator(R.id.sea);
		assertEquals(FisBowlActivity.class, bowl.getClass());
		select(bowl, R.id.mainbowltype, 1); // rectangle
		select(bowl, R.id.bottombowltype, 1); // rectangle
		type(bowl, R.id.mainbowl1, "100");
		type(bowl, R.id.mainbowl2, "50");
		type(bowl, R.id.mainbowl3, "60");
		type(bowl, R.id.bottombowl1, "60");
		type(bowl, R.id.bottombowl2, "40");
		type(bowl, R.id.bottombowl3, "40");
		type(bowl, R.id.deviceinput, "5");
		type(bowl, R.id.mainbowlstore, "17.866");
		type(bowl, R.id.mainbowlsand, "27.73");
		bowl.findViewById(R.id.startcount).performClick();
		Activity result = follow(bowl);
		assertEquals(FishBowlResultActivity.class, result.getClass());
		// litres: 100·50·60 cm³ and 60·40·40 cm³; 5 L of equipment
		assertEquals("300.0", text(result, R.id.mainvsize));
		assertEquals("5000.0", text(result, R.id.mainsize));
		assertEquals("96.0", text(result, R.id.bottomvsize));
		assertEquals("401.0", text(result, R.id.allvsize));

		// UK gallons: cm³ / 4546.092, cm² / 6.4516, kg · 2.2046225
		result.findViewById(R.id.yingjialun).performClick();
		assertEquals("66", text(result, R.id.mainvsize));
		assertEquals("775", text(result, R.id.mainsize));
		assertEquals("21.1", text(result, R.id.bottomvsize));
		assertEquals("88.2", text(result, R.id.allvsize));
		assertEquals(result.getString(R.string.mianji2), text(result, R.id.textsize));
		// back in litres: rock 17.866/1.7866 + sand 27.73/2.773 = 20 L displaced, 381 L net,
		// main tank (300 − 20)·1.026 + 45.596 = 332.9 kg
		result.findViewById(R.id.sheng).performClick();
		assertEquals("401", text(result, R.id.allvsize));
		assertEquals("7400", text(result, R.id.allsize));
		assertEquals("20", text(result, R.id.shavsize));
		assertEquals("381", text(result, R.id.watervsize));
		assertEquals("332.9", text(result, R.id.mainpower));
		assertEquals(result.getString(R.string.power1), text(result, R.id.power));

		// a main tank 100 cm long gets the products of type 3 in the cloud
		assertEquals(names("jsq_led", "jsq_wave", "jsq_skimmer"), products(result));
	}

	@Test
	public void roundTankWithSumpInInchesAndUsGallons() throws Exception {
		Activity bowl = calculator(R.id.sea);
		bowl.findViewById(R.id.yingcun).performClick();
		bowl.findViewById(R.id.meijialun).performClick();
		bowl.findViewById(R.id.bang).performClick();
		select(bowl, R.id.mainbowltype, 5); // cylinder
		select(bowl, R.id.bottombowltype, 3); // cylinder
		type(bowl, R.id.mainbowl1, "20");
		type(bowl, R.id.mainbowl2, "24");
		type(bowl, R.id.bottombowl1, "12");
		type(bowl, R.id.bottombowl2, "12");
		type(bowl, R.id.deviceinput, "2");
		type(bowl, R.id.mainbowlstore, "22");
		bowl.findViewById(R.id.startcount).performClick();
		Activity result = follow(bowl);
		// π·10²·24 in³ is 123.6 L; 2 US gal of equipment is 7.5708 L
		assertEquals("7.5708", text(result, R.id.onthervsize));

		result.findViewById(R.id.meijialun).performClick();
		// US gallons: π·10²·24 in³ = 32.6 gal, π·10² = 314.2 in², π·6²·12 in³ = 5.9 gal
		assertEquals("32.6", text(result, R.id.mainvsize));
		assertEquals("314.2", text(result, R.id.mainsize));
		assertEquals("5.9", text(result, R.id.bottomvsize));
		assertEquals("2", text(result, R.id.onthervsize));
		assertEquals("40.5", text(result, R.id.allvsize));
		// 22 lb of rock = 9.979 kg; (123.56 − 9.979/1.7866)·1.026 + 9.979 kg = 288.8 lb
		assertEquals("288.8", text(result, R.id.mainpower));
		assertEquals(result.getString(R.string.power2), text(result, R.id.power));

		// 20 in = 50.8 cm long: type 2
		assertEquals(names("jsq_led", "jsq_wave"), products(result));
	}

	@Test
	public void waterDoseFromVolumeAndRise() {
		Activity water = calculator(R.id.water);
		assertEquals(WaterActivity.class, water.getClass());
		select(water, R.id.spinner1, 1); // calcium
		select(water, R.id.spinner2, 1); // calcium chloride dihydrate
		Spinner rise = (Spinner) water.findViewById(R.id.spinner3);
		select(water, R.id.spinner3, 4);
		assertEquals("20", rise.getSelectedItem());
		type(water, R.id.edittext1, "150");
		water.findViewById(R.id.start).performClick();
		// 150 L · 20 mg/L · 0.003675 g
		assertEquals("11.025", text(water, R.id.edittext3));
		assertEquals(View.VISIBLE, water.findViewById(R.id.edittext4).getVisibility());
		assertEquals(water.getString(R.string.baohetips) + "745", text(water, R.id.edittext4));
	}

	@Test
	public void waterChangeFromSalinity() {
		Activity water = calculator(R.id.water);
		select(water, R.id.spinner1, 13); // salinity
		select(water, R.id.spinner2, 2); // lower with fresh water
		assertEquals(View.VISIBLE, water.findViewById(R.id.spinner4).getVisibility());
		select(water, R.id.spinner3, 11);
		select(water, R.id.spinner4, 9);
		assertEquals("35ppt", ((Spinner) water.findViewById(R.id.spinner3)).getSelectedItem());
		assertEquals("30ppt", ((Spinner) water.findViewById(R.id.spinner4)).getSelectedItem());
		type(water, R.id.edittext1, "200");
		water.findViewById(R.id.start).performClick();
		// 200 L · (35 − 30)/35
		assertEquals(water.getString(R.string.delectwater) + "28.571" + water.getString(R.string.gongsheng),
				text(water, R.id.edittext3));
	}

	/** Home, as a logged-in start leaves it; cell 10; then the calculator behind the given button. */
	private Activity calculator(int button) {
		FendenoMainActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.Product);
		grid.performItemClick(grid.getChildAt(10), 10, 10);
		Activity calculators = follow(home);
		assertEquals(CalculatorMainActivity.class, calculators.getClass());
		calculators.findViewById(button).performClick();
		return follow(calculators);
	}

	static void select(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// the listener comes with the next layout pass
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> names(String... names) {
		List<String> list = new ArrayList<String>();
		for (String name : names) {
			list.add(name);
		}
		return list;
	}

	/** The names in the recommendation grid, once the cloud has answered. */
	List<String> products(Activity result) throws Exception {
		final GridView grid = (GridView) result.findViewById(R.id.tuijian);
		assertTrue(waitFor(() -> grid.getAdapter() != null, 8000));
		Adapter adapter = grid.getAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, grid);
			shown.add(((TextView) row.findViewById(R.id.name)).getText().toString());
		}
		return shown;
	}
}
