package com.fendeno.smartLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.SmartLinkDDBActivity;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.StringUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DosingPumpTest extends SmartLinkTestBase {
	static byte[] barcode(String text, int width, int height) throws Exception {
		com.google.zxing.common.BitMatrix code = new com.google.zxing.oned.EAN13Writer()
				.encode(text, com.google.zxing.BarcodeFormat.EAN_13, width * 3 / 4, height / 3);
		byte[] nv21 = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 128);
		int left = (width - code.getWidth()) / 2;
		int top = (height - code.getHeight()) / 2;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int cx = x - left;
				int cy = y - top;
				boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
				nv21[y * width + x] = (byte) (dark ? 16 : 235);
			}
		}
		return nv21;
	}

	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		SmartLinkListMainActivity d = stripDetail();
		RecyclerView rv = (RecyclerView) d.findViewById(R.id.lxaquarium_list8);
		row(rv, 0).performClick();
		final SmartLinkDDBActivity ddb = (SmartLinkDDBActivity) next(d);
		System.out.println("XX read " + waitFor(() -> BaseUntil.xldProtDDBClass.isUPdate(), 8000));
		idleFor(300);
		System.out.println("XX title " + ((TextView) ddb.findViewById(R.id.TitleText)).getText());
		System.out.println("XX pp " + ((TextView) ddb.findViewById(R.id.smartlink_tv_pp)).getText() + " / " + ((TextView) ddb.findViewById(R.id.smartlink_tv_name)).getText());
		ddb.findViewById(R.id.linear_data_image).performClick();
		System.out.println("XX params " + ((TextView) ddb.findViewById(R.id.smartlink_tv_ygrl)).getText() + " " + ((TextView) ddb.findViewById(R.id.smartlink_tv_csz)).getText() + " " + ((TextView) ddb.findViewById(R.id.smartlink_tv_mbz)).getText() + " " + ((TextView) ddb.findViewById(R.id.smartlink_tv_sh)).getText() + " " + ((TextView) ddb.findViewById(R.id.smartlink_tv_jl)).getText());
		RecyclerView times = (RecyclerView) ddb.findViewById(R.id.recycle_time);
		System.out.println("XX times " + times.getAdapter().getItemCount());
		for (int i = 0; i < times.getAdapter().getItemCount(); i++) {
			View r = row(times, i);
			System.out.println("XX time " + ((TextView) r.findViewById(R.id.smart_time_text)).getText() + " " + ((TextView) r.findViewById(R.id.smart_time_amount)).getText());
		}
		ddb.findViewById(R.id.linear_gzrq_image).performClick();
		System.out.println("XX cal vis " + ddb.findViewById(R.id.smart_link_linear07).getVisibility() + " " + ddb.findViewById(R.id.recycle_view).getVisibility());
		System.out.println("XX date " + ((TextView) ddb.findViewById(R.id.tv_date)).getText());
		// calibration
		ddb.findViewById(R.id.Image).performClick();
		menu(ddb.getString(R.string.Correcting));
		final Activity cor = next(ddb);
		System.out.println("XX COR " + cor);
		cor.findViewById(R.id.check_btn).performClick();
		cor.findViewById(R.id.CALIBRATEButton).performClick();
		System.out.println("XX cal " + got(0x20) + " " + StringUtil.byte2String(last(0x20)));
		System.out.println("XX fill locked " + waitFor(() -> !cor.findViewById(R.id.FillButton).isEnabled(), 5000));
		stripSends(0x01, "05 0104 0401 0501 0600 0101".replace(" ", ""));
		System.out.println("XX popup " + waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.Correctiong_iEd_input) != null, 5000));
		Dialog pd = ShadowDialog.getLatestDialog();
		((EditText) pd.findViewById(R.id.Correctiong_iEd_input)).setText("12.5");
		pd.findViewById(R.id.CorrectiongBtn_Compelete).performClick();
		System.out.println("XX value " + waitFor(() -> !pd.isShowing(), 5000) + " " + StringUtil.byte2String(last(0x20)) + " fill " + cor.findViewById(R.id.FillButton).isEnabled());
		cor.findViewById(R.id.FillButton).performLongClick();
		System.out.println("XX fill " + StringUtil.byte2String(last(0x20)));
		cor.findViewById(R.id.Hoem).performClick();
		back(cor, ddb);
		ddb.findViewById(R.id.Hoem).performClick();
		back(ddb, d);
		row(rv, 4).performClick();
		final SmartLinkDDBActivity ddb2 = (SmartLinkDDBActivity) next(d);
		System.out.println("XX read2 " + waitFor(() -> BaseUntil.xldProtDDBClass.isUPdate() && "4".equals(BaseUntil.xldProtDDBClass.getPort()), 8000));
		ddb2.findViewById(R.id.sync_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.led_kzb).performClick();
		shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
		final Activity scan = next(ddb2);
		System.out.println("XX SCAN " + scan);
		java.lang.reflect.Field f0 = com.fendeno.zxing.zxiangUtlis.QRCodeView.class.getDeclaredField("mCamera");
		f0.setAccessible(true);
		android.hardware.Camera lens = (android.hardware.Camera) f0.get(scan.findViewById(R.id.zxingview));
		android.hardware.Camera.Size size = lens.getParameters().getPreviewSize();
		shadowOf(lens).invokePreviewCallback(barcode("2000000000039", size.width, size.height));
		System.out.println("XX scanned " + waitFor(() -> scan.isFinishing(), 6000));
		back(scan, ddb2);
		final Activity add = next(ddb2);
		System.out.println("XX ADD " + ((TextView) add.findViewById(R.id.TitleText)).getText() + " " + ((android.widget.Spinner) add.findViewById(R.id.smartlink_ddb_add_spinner1)).getSelectedItemPosition() + "/" + ((android.widget.Spinner) add.findViewById(R.id.smartlink_ddb_add_spinner2)).getSelectedItemPosition());
		((EditText) add.findViewById(R.id.smartlink_ddb_add_edit1)).setText("200");
		((EditText) add.findViewById(R.id.smartlink_ddb_add_edit2)).setText("8");
		((EditText) add.findViewById(R.id.smartlink_ddb_add_edit3)).setText("10");
		((EditText) add.findViewById(R.id.smartlink_ddb_add_edit4)).setText("6");
		System.out.println("XX dose " + ((TextView) add.findViewById(R.id.smartlink_ddb_add_text)).getText());
		add.findViewById(R.id.smartlink_ddb_add_bt2).performClick();
		System.out.println("XX page2 " + add.findViewById(R.id.layout_smartlin_linear0).getVisibility() + " " + ((TextView) add.findViewById(R.id.smartlink_ddb_add_bt2)).getText());
		add.findViewById(R.id.smartlink_ddb_add_next).performClick();
		RecyclerView cal = (RecyclerView) add.findViewById(R.id.smartlink_ddb_add_recycle_view);
		clickDay(cal, 5);
		clickDay(cal, 6);
		add.findViewById(R.id.smartlink_ddb_add_add).performClick();
		View pv = latestPopup().getContentView();
		((com.fendeno.view.wheelpicker.WheelPicker) pv.findViewById(R.id.addTime_picker_hour)).setSelectedItemPosition(10);
		((com.fendeno.view.wheelpicker.WheelPicker) pv.findViewById(R.id.addTime_picker_minute)).setSelectedItemPosition(0);
		((EditText) pv.findViewById(R.id.AmountEditText)).setText("4");
		pv.findViewById(R.id.addTime_led_ok).performClick();
		System.out.println("XX remain " + ((TextView) add.findViewById(R.id.smartlink_ddb_add_text2)).getText());
		add.findViewById(R.id.smartlink_ddb_add_bt2).performClick();
		System.out.println("XX saved " + waitFor(() -> add.isFinishing(), 8000) + " " + StringUtil.byte2String(last(0x13)));
		back(add, ddb2);
		System.out.println("XX shown " + ((TextView) ddb2.findViewById(R.id.smartlink_tv_pp)).getText() + " / " + ((TextView) ddb2.findViewById(R.id.smartlink_tv_name)).getText());
		for (byte[] f : devices.received()) System.out.println("XX FRAME " + StringUtil.byte2String(f));
	}
}
