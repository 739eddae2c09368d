/*
 * Drives the product flows of the pump screen: the scan button opens the product list, which fills
 * from the cloud, and either a child row picked from that list or a barcode decoded from a
 * generated picture leads back through the screens to the auto-mode editor. The editor's computed
 * daily dose is checked on screen, then its save is checked against the last 0x13 frame sent to
 * the pump. After that the shared BaseUntil.aqariumClass must hold the new mode and barcode. Both
 * tests start from pump() and reach the list through products().
 */
package com.fendeno.aquarium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.fendeno.R;
import com.fendeno.aquarium.entiny.ProductBean;
import com.fendeno.aquarium.entiny.WaterBean;
import com.fendeno.utlis.BaseUntil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The products: the list the cloud keeps, or a barcode scanned from a picture, for auto mode. */
public class ProductJobsTest extends AquariumTestBase {

	/** The product list, opened from the pump screen's scan button (the camera allowed, as the test base grants). */
	private ProductListActivity products(LxAQMainActivity main) throws Exception {
		// The click only starts the list, and open(main) then hands back the activity it started,
		// so the click has to come first.
		main.findViewById(R.id.AutoScanningBt).performClick();
		ProductListActivity products = (ProductListActivity) open(main);
		final ExpandableListView list = products.findViewById(R.id.expanablelistview);
		// The adapter fills from the cloud asynchronously, so the count is polled for up to 5 s
		// rather than read at once; callers rely on the groups being there.
		assertTrue("the products from the cloud", waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0, 5000));
		return products;
	}

	/** A picture of a barcode (Code 128) for the text, as a gallery keeps it. */
	static File barcodePicture(String text) throws Exception {
		// Width and height are read back from the matrix below rather than assumed to be 400 by
		// 160.
		BitMatrix bars = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 400, 160);
		BufferedImage image = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < bars.getWidth(); x++) {
			for (int y = 0; y < bars.getHeight(); y++) {
				// Set modules become black pixels and unset ones white, a dark-on-light barcode
				// like a printed one.
				image.setRGB(x, y, bars.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File png = File.createTempFile("barcode", ".png");
		// The picture lives only as long as the test JVM.
		png.deleteOnExit();
		ImageIO.write(image, "png", png);
		return png;
	}

	@Test
	public void aProductPickedFromTheListGoesToAutoMode() throws Exception {
		LxAQMainActivity main = pump();
		ProductListActivity products = products(main);
		ExpandableListView list = products.findViewById(R.id.expanablelistview);
		ExpandableListAdapter shown = list.getExpandableListAdapter();
		// The cloud's fixed data: two groups, the second with two children, so getChild(1, 1) is
		// the second Alkalinity product.
		assertEquals(2, shown.getGroupCount());
		assertEquals("Calcium", ((ProductBean) shown.getGroup(0)).getName());
		assertEquals("Alkalinity", ((ProductBean) shown.getGroup(1)).getName());
		assertEquals(2, shown.getChildrenCount(1));
		assertEquals("KH Buffer Pro", ((WaterBean) shown.getChild(1, 1)).getYB_name());

		// Children are only laid out once their group is expanded, and idleFor gives the list time
		// to add those rows before a flat position is clicked.
		list.expandGroup(1);
		idleFor(100);
		// flat positions: Calcium, Alkalinity, KH Buffer, KH Buffer Pro
		list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
		// Picking the child finishes the list; open(main) then yields the auto-mode editor started
		// for the picked product.
		back(products);
		final LxAqAutoModeEditActivity auto = (LxAqAutoModeEditActivity) open(main);
		assertTrue(waitFor(() -> text(auto, R.id.MedicineNameText).endsWith("KH Buffer Pro"), 5000));
		assertEquals("Dose daily, away from calcium doses.", text(auto, R.id.InfoText));

		// a 200 l tank, half of the product's 4 ml per 100 l: 4.0 ml a day
		((EditText) auto.findViewById(R.id.MLEditText)).setText("200");
		((SeekBar) auto.findViewById(R.id.ProportionSeekBar)).setProgress(50);
		// 200 l at 4 ml per 100 l is 8 ml, and 50 % of that is 4.0 ml.
		assertEquals("4.0 mL", text(auto, R.id.Milliliter));
		forgetSent();
		auto.findViewById(R.id.auotModeOKBT).performClick();
		// 00:00, 50 %, 4.0 ml, 200.0 l, the product's barcode
		assertEquals("000050" + "000400" + "020000" + hex("6920000000035") + "0000000000", data(lastToPump(0x13)));
		// The editor closes only after the save has gone through, so up to 8 s is allowed.
		assertTrue(waitFor(auto::isFinishing, 8000));
		back(auto);
		// Mode 1 is auto; the shared pump state now carries the picked product's barcode.
		assertEquals(1, BaseUntil.aqariumClass.getOperationMode());
		assertEquals("6920000000035", BaseUntil.aqariumClass.getBarCode());
	}

	@Test
	public void aBarcodeScannedFromAPicture() throws Exception {
		LxAQMainActivity main = pump();
		ProductListActivity products = products(main);
		products.findViewById(R.id.Image).performClick();
		LxAqQrcodeScanActivity scanner = (LxAqQrcodeScanActivity) open(products);
		assertEquals(app.getString(R.string.Bar_code_scanning), text(scanner, R.id.TitleText));
		// the torch on and off
		ImageView torch = scanner.findViewById(R.id.iv_light);
		// Each click swaps the torch icon, so two clicks return it to light_up.
		torch.performClick();
		assertEquals(R.drawable.light_down, shadowOf(torch.getDrawable()).getCreatedFromResId());
		torch.performClick();
		assertEquals(R.drawable.light_up, shadowOf(torch.getDrawable()).getCreatedFromResId());

		scanner.findViewById(R.id.qrcode_g_gallery).performClick();
		// Robolectric records the gallery intent instead of starting a gallery, and receiveResult
		// hands back the generated picture as a file Uri, as a gallery would.
		Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(barcodePicture("6920000000028"))));
		// The scanner finishes once it has decoded the picture, and its result carries the code
		// under "bar_code".
		assertTrue("decoded", waitFor(scanner::isFinishing, 8000));
		assertEquals("6920000000028", shadowOf(scanner).getResultIntent().getStringExtra("bar_code"));
		back(scanner);
		// the list hands the scanned code on
		assertTrue(products.isFinishing());
		back(products);
		final LxAqAutoModeEditActivity auto = (LxAqAutoModeEditActivity) open(main);
		// The scanned barcode belongs to KH Buffer in the cloud's data, so the editor shows that
		// product.
		assertTrue(waitFor(() -> text(auto, R.id.MedicineNameText).endsWith("KH Buffer"), 5000));
		assertEquals("Dose daily; keep KH between 7 and 9 dKH.", text(auto, R.id.InfoText));
	}
}
