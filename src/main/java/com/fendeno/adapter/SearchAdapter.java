/*
 * Feeds a list view of discovered devices, choosing its data source by a mode number passed at
 * construction. Mode 0 uses a private copy of BaseUntil.SEARCH_DEVICES_LIST that setLEDDate fills,
 * while the other modes read shared BaseUntil lists directly. getCount, getItem and getView each
 * branch on the same mode, so all three read from the list behind a position. getView builds a
 * white TextView per row and greys it when the row's name matches a device already saved for the
 * user, either in SharedPreferences or in a BaseUntil home list. In modes 0 and 4, getCount also
 * prunes entries by device type, so later positions refer to the pruned list.
 */
package com.fendeno.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.dcPump.eggs.entiny.Eggs;
import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.led.algae.entiny.AlgaeTarget;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.otherfunction.entiny.CalciumReactorClass;
import com.fendeno.smartLink.entiny.SmartLinkClass;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.wave.modle.WaveModle;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private Context context;
	private String TAG = "SearchAdapter";
	/**
	 * Selects the data source: 0 through 7 map to fixed lists, and any other value makes getCount
	 * return 0 and getItem return null.
	 */
	private int WhichDevice = -1;
	/**
	 * Mode 0's own copy of the search results; getCount removes entries from this copy and leaves
	 * the shared list as it was.
	 */
	private List<Search_Device_Modle> LEDDate = new ArrayList<>();
	/**
	 * Preferences holding JSON lists of saved devices, keyed by the user device name plus a
	 * suffix; getView reads them.
	 */
	private SharedPreferences sp;

	public SearchAdapter(Context context, int WhichDevice) {
		this.context = context;
		this.WhichDevice = WhichDevice;
		sp = context.getSharedPreferences("name", Context.MODE_PRIVATE);
	}

	/**
	 * Replaces the copy only when the shared list has entries; if the shared list is empty, the
	 * previous contents are kept.
	 */
	public void setLEDDate() {
		if (!BaseUntil.SEARCH_DEVICES_LIST.isEmpty()) {
			LEDDate.clear();
			LEDDate.addAll(BaseUntil.SEARCH_DEVICES_LIST);
		}
	}

	@Override
	public int getCount() {
		// Mode 0 drops every entry whose device type, parsed as an integer, is above 1030200:
		// 1030201 is removed and 1030200 is kept. getDevice_type must be numeric text, or
		// Integer.valueOf throws NumberFormatException.
		if (WhichDevice == 0) {
			for (int i = 0; i < LEDDate.size(); i++) {// 仅灯
				if (Integer.valueOf(LEDDate.get(i).getDevice_type()) > 1030200L) {
					LEDDate.remove(i);
					// Stepping back after a removal keeps the index on the element that shifted
					// into slot i, so two matches in a row are both removed.
					i--;
				}
			}
			return LEDDate.size();
		} else if (WhichDevice == 1) {
			return BaseUntil.SEARCH_DEVICES_LIST.size();
		} else if (WhichDevice == 2) {
			return BaseUntil.EggsSearchLists.size();
		} else if (WhichDevice == 3) {
			return BaseUntil.DcpumpsearchLists.size();
		} else if (WhichDevice == 4) {
			// Mode 4 keeps only types from 1030200 to 1030300 inclusive and removes the rest from
			// the shared list itself. Every other reader of SEARCH_DEVICES_LIST, including mode 1
			// and setLEDDate, then sees the removal. For example, 1030250 stays and 1030301 is
			// removed.
			for (int i = 0; i < BaseUntil.SEARCH_DEVICES_LIST.size(); i++) {
				Search_Device_Modle seredm = BaseUntil.SEARCH_DEVICES_LIST
						.get(i);
				long deventype = Integer.valueOf(seredm.getDevice_type())
						.intValue();
				if (deventype < 1030200L || deventype > 1030300L) {
					BaseUntil.SEARCH_DEVICES_LIST.remove(i);
					i--;
				}
			}
			return BaseUntil.SEARCH_DEVICES_LIST.size();
		}else if (WhichDevice == 5) {
			return BaseUntil.AlgaeSearchLists.size();
		}else if (WhichDevice == 6) {
			return BaseUntil.CalciumReactorSearchList.size();
		}
		else if (WhichDevice == 7) {
			return BaseUntil.SlSearchLists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the element at position from the same list getCount measured for the mode; a
		// position out of range makes List.get throw IndexOutOfBoundsException.
		if (WhichDevice == 0) {// 仅灯
			return LEDDate.get(position);
		} else if (WhichDevice == 1) {
			return BaseUntil.SEARCH_DEVICES_LIST.get(position);
		} else if (WhichDevice == 2) {
			return BaseUntil.EggsSearchLists.get(position);
		} else if (WhichDevice == 3) {
			LogUtils.i("------------getCount------------->"
					+ BaseUntil.DcpumpsearchLists.get(position)
							.getFacilityName());
			return BaseUntil.DcpumpsearchLists.get(position);
		} else if (WhichDevice == 4) {
			return BaseUntil.SEARCH_DEVICES_LIST.get(position);
		}else if (WhichDevice == 5) {
			return BaseUntil.AlgaeSearchLists.get(position);
		} else if (WhichDevice == 1) return null;
		else if (WhichDevice == 6) {
			return BaseUntil.CalciumReactorSearchList.get(position);
		}
		else if (WhichDevice == 7) {
			return BaseUntil.SlSearchLists.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call and convertView is not reused, so each row starts
		// white before the greying check.
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setPadding(0, 30, 0, 30);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(18);
		// Devices that are already added are shown in grey
		switch (WhichDevice) {
		case 0:
			Search_Device_Modle LedModle = new Search_Device_Modle();
			LedModle = LEDDate.get(position);
			textView.setText(LedModle.getDevice_name());
			// Saved LED targets are read from a JSON array stored under the user device name plus
			// "LEDTarget"; if the key is missing, the list stays empty and nothing is greyed.
			String jsons = sp.getString(
					MyApplication.getUserDeviceName() + "LEDTarget", null);
			List<LEDTarget> listldTargets = new ArrayList<>();
			if (jsons != null) {
				listldTargets = new Gson()
						.fromJson(jsons,
								new TypeToken<List<LEDTarget>>() {
								}.getType());
			}
			// Compares the ToolUtli.getStringTOSub(...,1) part of the row name with the same part
			// of each saved facility name. One match is enough to grey the row, and later matches
			// change nothing.
			if (!LEDDate.isEmpty()) {
				for (int i = 0; i < listldTargets.size(); i++) {// 仅灯
					if (ToolUtli.getStringTOSub(LedModle.getDevice_name(), 1)
							.equals(ToolUtli.getStringTOSub(listldTargets.get(i)
									.getFacilityName(), 1))) {
						textView.setTextColor(Color.GRAY);
					}
				}
			}
			break;
		case 1:
			Search_Device_Modle searchModle = new Search_Device_Modle();
			searchModle = BaseUntil.SEARCH_DEVICES_LIST.get(position);
			textView.setText(searchModle.getDevice_name());
			// Mode 1 reads saved wave devices under the suffix "A200Search" and matches them on
			// getDeviceName instead of facility name.
			String json = sp.getString(MyApplication.getUserDeviceName()
					+ "A200Search", null);
			List<WaveModle> list = new ArrayList<>();
			if (json != null) {
				list = new Gson().fromJson(json,
						new TypeToken<List<WaveModle>>() {
						}.getType());
			}
			if (!BaseUntil.SEARCH_DEVICES_LIST.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					if (ToolUtli.getStringTOSub(searchModle.getDevice_name(), 1)
							.equals(ToolUtli.getStringTOSub(list.get(i)
									.getDeviceName(), 1))) {
						textView.setTextColor(Color.GRAY);
					}
				}
			}
			break;
		case 2:
			Eggs Edm = BaseUntil.EggsSearchLists.get(position);
			String Eggname = Edm.getFacilityName();
			textView.setText(Eggname);
			// Modes 2, 3, 5 and 6 match against in-memory BaseUntil home lists rather than
			// preferences, comparing facility names the same way.
			if (!BaseUntil.EggsHoemList.isEmpty()) {
				for (int i = 0; i < BaseUntil.EggsHoemList.size(); i++) {
					if (ToolUtli.getStringTOSub(BaseUntil.EggsHoemList.get(i)
							.getFacilityName(), 1).equals(
							ToolUtli.getStringTOSub(Eggname, 1))) {
						textView.setTextColor(Color.GRAY);
					}
				}
			}
			break;
		case 3:
			UpWaterBen Wdm = BaseUntil.DcpumpsearchLists.get(position);
			String DeviceNames = Wdm.getFacilityName();
			textView.setText(DeviceNames);
			if (!BaseUntil.DcPumpHoemList.isEmpty()) {
				for (int i = 0; i < BaseUntil.DcPumpHoemList.size(); i++) {
					if (ToolUtli.getStringTOSub(BaseUntil.DcPumpHoemList.get(i)
							.getFacilityName(), 1).equals(
							ToolUtli.getStringTOSub(DeviceNames, 1))) {
						textView.setTextColor(Color.GRAY);
					}
				}
			}
			break;
		case 4:
			Search_Device_Modle searchModle2 = new Search_Device_Modle();
			searchModle2 = BaseUntil.SEARCH_DEVICES_LIST.get(position);
			textView.setText(searchModle2.getDevice_name());
			// Derives an id from the search name and from each home aquarium, using the changed
			// name when it is set and the facility name otherwise. For a name with a comma, the
			// piece at index ToolUtli.getKeyTime(name, ",") is passed to getStringTOSub.
			if (!BaseUntil.AQHoemList.isEmpty()) {
				boolean isCh = false;
				for (int i = 0; i < BaseUntil.AQHoemList.size(); i++) {
					LogUtils.i("-----------ToolUtli.getStringTOSub-------------------->循环次数："+i);
					AqariumClass AQdm = BaseUntil.AQHoemList.get(i);
					String SCHid;
					String AQid;
					if(searchModle2.getDevice_name().contains(",")){
						int startDIM = ToolUtli.getKeyTime(searchModle2.getDevice_name(),",");
						SCHid = ToolUtli.getStringTOSub(searchModle2.getDevice_name().split(",")[startDIM], 1);
						// The label is the first comma piece joined by "_" to the derived id; each
						// loop pass sets it again to the same value.
						textView.setText(searchModle2.getDevice_name().split(",")[0]+"_"+ToolUtli.getStringTOSub(searchModle2.getDevice_name().split(",")[startDIM],1));
					}else{
						SCHid =  ToolUtli.getStringTOSub(searchModle2.getDevice_name(), 1);
						textView.setText(ToolUtli.getStringTOSub(searchModle2.getDevice_name(),0)+"_"+ToolUtli.getStringTOSub(searchModle2.getDevice_name(),1));
					} if(AQdm.getChangeName()==null){
						if(AQdm.getFacilityName().contains(",")){
							int startDIM = ToolUtli.getKeyTime(AQdm.getFacilityName(),",");
							AQid = ToolUtli.getStringTOSub(AQdm.getFacilityName().split(",")[startDIM], 1);
						}else{
							AQid =  ToolUtli.getStringTOSub(AQdm.getFacilityName(), 1);
						}
					}else {
						if(AQdm.getChangeName().contains(",")){
							int startDIM = ToolUtli.getKeyTime(AQdm.getChangeName(),",");
							AQid = ToolUtli.getStringTOSub(AQdm.getChangeName().split(",")[startDIM], 1);
						}else{
							AQid =  ToolUtli.getStringTOSub(AQdm.getChangeName(), 1);
						}
					}
					LogUtils.i("--ToolUtli.getStringTOSub------>SCHid="+SCHid+"----->AQid="+AQid);
					if (SCHid.equals(AQid)) {
						textView.setTextColor(Color.GRAY);
						isCh = true;
					}
				}
				// If no home entry matched, the label is set again in the same format and the
				// colour stays white.
				if (!isCh) {
					if(searchModle2.getDevice_name().contains(",")){
						int startDIM = ToolUtli.getKeyTime(searchModle2.getDevice_name(),",");
						textView.setText(searchModle2.getDevice_name().split(",")[0]+"_"+ToolUtli.getStringTOSub(searchModle2.getDevice_name().split(",")[startDIM],1));
					}else{
						textView.setText(ToolUtli.getStringTOSub(searchModle2.getDevice_name(),0)+"_"+ToolUtli.getStringTOSub(searchModle2.getDevice_name(),1));
					}
				}
			} else {
				// With no home aquariums, a comma name shows its first piece plus the text after
				// the first "_" in the getKeyTime piece. That piece must contain an underscore, or
				// split("_")[1] throws ArrayIndexOutOfBoundsException. A name without a comma is
				// shown unchanged.
				if(searchModle2.getDevice_name().contains(",")){
					int startDIM = ToolUtli.getKeyTime(searchModle2.getDevice_name(),",");
					textView.setText(searchModle2.getDevice_name().split(",")[0]+"_"+searchModle2.getDevice_name().split(",")[startDIM].split("_")[1]);
				}else{
					textView.setText(searchModle2.getDevice_name());
				}
			}
			LogUtils.i("---------ac.getFacilityName()---------------->");
			break;
		case 5:
			AlgaeTarget Aw = BaseUntil.AlgaeSearchLists.get(position);
			String DeviceName = Aw.getFacilityName();
			textView.setText(DeviceName);
			if (!BaseUntil.AlgaeHoemList.isEmpty()) {
				for (int i = 0; i < BaseUntil.AlgaeHoemList.size(); i++) {
					if (ToolUtli.getStringTOSub(BaseUntil.AlgaeHoemList.get(i)
							.getFacilityName(), 1).equals(
							ToolUtli.getStringTOSub(DeviceName, 1))) {
						textView.setTextColor(Color.GRAY);
					}
				}
			}
			break;
		case 6:
			CalciumReactorClass CalciumReactor = BaseUntil.CalciumReactorSearchList.get(position);
			LogUtils.i("SearchActivity   searchlist的个数"+BaseUntil.CalciumReactorSearchList.size());
			LogUtils.i("SearchActivity   searchlist的个数"+BaseUntil.CalciumReactorHoemList.size());
			String DeviceCalciumReactorName = CalciumReactor.getFacilityName();
			textView.setText(DeviceCalciumReactorName);

			if (!BaseUntil.CalciumReactorHoemList.isEmpty()) {
				for (int i = 0; i < BaseUntil.CalciumReactorHoemList.size(); i++) {
					if (ToolUtli.getStringTOSub(BaseUntil.CalciumReactorHoemList.get(i)
							.getFacilityName(), 1).equals(
							ToolUtli.getStringTOSub(DeviceCalciumReactorName, 1))) {
						textView.setTextColor(Color.GRAY);
					}
				}
			}
			break;
		case 7:
			SmartLinkClass slMOdle = BaseUntil.SlSearchLists.get(position);
			String sldeviceName = slMOdle.getFacilityName();
			textView.setText(sldeviceName);
			if (!BaseUntil.SlSearchLists.isEmpty()) {
				// Mode 7 matches by facility name against BaseUntil.SlHoemLists; the loop does
				// nothing when that list is empty.
				for (int i = 0; i < BaseUntil.SlHoemLists.size(); i++) {
					if (ToolUtli.getStringTOSub(BaseUntil.SlHoemLists.get(i)
							.getFacilityName(), 1).equals(
							ToolUtli.getStringTOSub(sldeviceName, 1))) {
						textView.setTextColor(Color.GRAY);
					}
				}
			}
			break;
		}
		return textView;
	}
}
