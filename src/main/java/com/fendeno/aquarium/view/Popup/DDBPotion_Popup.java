/*
 * Shows a bottom-anchored dialog that computes a dose in mL from a product picked in the first
 * spinner, a sub-item picked in the second, and three typed numbers. Products and their sub-item
 * lists come from a plist asset parsed once in init. pm_position and pc_position hold the spinner
 * choices and are read by getCalculation. Every spinner change or edit re-runs getCalculation into
 * result_value. The confirm button sends the names, inputs and result to the listener and closes,
 * but only when the result is not "0".
 */
package com.fendeno.aquarium.view.Popup;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.aquarium.entiny.ProductBean;
import com.fendeno.aquarium.entiny.WaterBean;
import com.fendeno.aquarium.tool.XmlDDBPullParse;
import com.fendeno.aquarium.view.adapter.ParameterAdapter;
import com.fendeno.aquarium.view.adapter.ProductAdapter;
import com.fendeno.utlis.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DDBPotion_Popup extends Dialog{
	private Context context;
	private OnObtainCalculationResult mListener;
	
	private Spinner spinner_data1,spinner_data2;
	private EditText ed_gross_value,ed_measured,ed_targetted;
	private Button calculated_value;
	private TextView result_value;
	private ImageView image_dimess;

	private List<ProductBean> mList = new ArrayList<ProductBean>();
	private List<WaterBean> wList = new ArrayList<WaterBean>();
	private ParameterAdapter pm_adapter;
	private ProductAdapter pc_adapter;
	
	private int pm_position = 0;
	private int pc_position = 0;
	
	public DDBPotion_Popup(Context context,OnObtainCalculationResult mListener) {
		super(context);
		this.context = context;
		this.mListener = mListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.dialog_ddbpotion_popup,null);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		
		spinner_data1 = (Spinner) view.findViewById(R.id.spinner_data1);
		spinner_data2 = (Spinner) view.findViewById(R.id.spinner_data2);
		
		ed_gross_value = (EditText) view.findViewById(R.id.ed_gross_value);
		ed_measured = (EditText) view.findViewById(R.id.ed_measured);
		ed_targetted = (EditText) view.findViewById(R.id.ed_targetted);
		result_value = (TextView) findViewById(R.id.result_value);
		calculated_value = (Button) view.findViewById(R.id.calculated_value);
		image_dimess = (ImageView) view.findViewById(R.id.image_dimess);
		
		Window window = getWindow();
		// Back press and outside touches do not close the dialog, so it ends only through the
		// confirm button or the close icon.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = window.getAttributes();
		// Stretches the window to the full screen width, pins it to the bottom, and dims what lies
		// behind it by half.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		params.gravity = Gravity.BOTTOM;
		params.dimAmount=0.5f;
		
		// Clears the decor view's own padding so the full-width layout really reaches both screen
		// edges.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setWindowAnimations(R.style.PopupAnimation);
		window.setAttributes(params);
		
		XmlDDBPullParse dataParse = new XmlDDBPullParse();
		AssetManager assets = context.getAssets();
		InputStream open = null;
		try {
			open = assets.open("DDBPotionData.plist");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Everything below needs the parsed list to hold at least one product, since the second
		// spinner is seeded from mList.get(0).
		mList.addAll(dataParse.pullParse(open));
		
		pm_adapter = new ParameterAdapter(context, mList);
		spinner_data1.setAdapter(pm_adapter);
		
		wList.addAll(mList.get(0).getList());
		pc_adapter = new ProductAdapter(context,wList);
		spinner_data2.setAdapter(pc_adapter);
		
		spinner_data1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				// wList is refilled in place instead of replaced, so the list object handed to
				// pc_adapter stays the same one.
				wList.clear();
				wList.addAll(mList.get(position).getList());
				pc_adapter.notifyDataSetChanged();
				pm_position = position;
				// Reset explicitly, because setSelection(0) may not fire the second listener when
				// index 0 is already selected, and the new product's sub-list can be shorter than
				// the old index.
				pc_position = 0;
				spinner_data2.setSelection(0);
				result_value.setText(getCalculation()+" mL");
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinner_data2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				pc_position = position;
				result_value.setText(getCalculation()+" mL");
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		ed_gross_value.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				// A lone "." becomes "0." with the cursor after it. The setText re-enters this
				// watcher with "0.", which holds one dot and so only recomputes.
				if(temp.length()==1&&temp.contains(".")){
					ed_gross_value.setText("0.");
					ed_gross_value.setSelection(2);
				}else if(temp.indexOf(".")>=0){
					int indexB = temp.indexOf(".", temp.indexOf(".")+1);
					// A second dot deletes the dot just typed before the cursor, or else the last
					// character. This keeps one dot so Double.valueOf can parse the text.
					if(indexB>0){
						int cursor = ed_gross_value.getSelectionStart();
						// Example: "1.2." with the cursor at 4 has '.' at index 3, which is
						// deleted to give "1.2". The delete re-triggers this watcher on the fixed
						// text.
						if(cursor>0&&cursor<=temp.length()&&temp.charAt(cursor-1)=='.'){
							s.delete(cursor-1, cursor);
						}else{
							s.delete(temp.length() - 1, temp.length());
						}
					}
				}
				result_value.setText(getCalculation()+" mL");
			}
		});
		
		// Same dot handling as the first field, applied to the measured value.
		ed_measured.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogUtils.i("DDBPotion_Popup 输入过程中执行该方法----文字变化");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				LogUtils.i("DDBPotion_Popup 输入前确认执行该方法---开始输入");
			}
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				if(temp.length()==1&&temp.contains(".")){
					//只有一个'.'并且前面没有数字
					ed_measured.setText("0.");
					ed_measured.setSelection(2);
				}else if(temp.indexOf(".")>=0){
					int indexB = temp.indexOf(".", temp.indexOf(".")+1);
					if(indexB>0){//表示当前有2个小数点出現
						//移除光标前刚输入的小数点，否则移除末尾的字符
						int cursor = ed_measured.getSelectionStart();
						if(cursor>0&&cursor<=temp.length()&&temp.charAt(cursor-1)=='.'){
							s.delete(cursor-1, cursor);
						}else{
							s.delete(temp.length() - 1, temp.length());
						}
					}
				}
				result_value.setText(getCalculation()+" mL");
			}
		});
		// Same dot handling again, applied to the target value.
		ed_targetted.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogUtils.i("DDBPotion_Popup 输入过程中执行该方法----文字变化");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				LogUtils.i("DDBPotion_Popup 输入前确认执行该方法---开始输入");
			}
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				if(temp.length()==1&&temp.contains(".")){
					ed_targetted.setText("0.");
					ed_targetted.setSelection(2);
				}else if(temp.indexOf(".")>=0){
					int indexB = temp.indexOf(".", temp.indexOf(".")+1);
					if(indexB>0){
						int cursor = ed_targetted.getSelectionStart();
						if(cursor>0&&cursor<=temp.length()&&temp.charAt(cursor-1)=='.'){
							s.delete(cursor-1, cursor);
						}else{
							s.delete(temp.length() - 1, temp.length());
						}
					}
				}
				result_value.setText(getCalculation()+" mL");
			}
		});
		
		calculated_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "0" check covers empty or zero inputs, unsupported choices, and a target at
				// or below the measured value.
				if(!getCalculation().equals("0")){
					String pName = mList.get(pm_position).getName();				//产品
					String pcName = mList.get(pm_position).getList().get(pc_position).getYB_name();//产品子类
					// The doubles are turned to text with Double's formatting, so a typed "5" is
					// sent as "5.0". value is the rounded integer string.
					String gData =  getEditVlaue(0)+"";
					String mData =  getEditVlaue(1)+"";
					String tData =  getEditVlaue(2)+"";
					String value =  getCalculation()+"";
					mListener.getObtainCalculationResult(pName,pcName, gData, mData, tData, value);
					dismiss();
				}
			}
		});
		image_dimess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without calling the listener, so nothing is sent back.
				dismiss();
			}
		});
		
	}
	
	/**
	 * Returns a whole number of mL as text, rounded half up. The result is "0" if any input is 0
	 * or empty, pm_position is 0 or above 9, pc_position is not 0, or the formula is at or below
	 * 0. Example: pm_position 1, gross 100, measured 2, target 5 gives (100/10)*3 = 30, so "30".
	 * Example: pm_position 2, gross 350, measured 1, target 2 gives 350/5/35*1 = 2.
	 */
	public String getCalculation(){
		double d = 0.0;
		double gData = getEditVlaue(0);
		double mData = getEditVlaue(1);
		double tData = getEditVlaue(2);
		if(gData!=0&&mData!=0&&tData!=0){
			// 按所选参数和产品计算添加量,其它组合结果为0
			if(pm_position==1){
				if(pc_position==0){
					d = (gData / 10)*(tData-mData)*1;
				}
			}else if(pm_position==2){
				if(pc_position==0){
					d = (gData / 5)/35*(tData-mData);
				}
			}else if(pm_position==3){
				if(pc_position==0){
					d = (gData / 5)/10*(tData-mData);
				}
			}else if(pm_position==4){
				if(pc_position==0){
					d=((tData-mData)*(gData/50))*10;
				}
			}else if(pm_position==5){
				if(pc_position==0){
					d = ((tData-mData)*(gData/100))*1;
				}
			}else if(pm_position==6){
				if(pc_position==0){
					d = ((tData-mData)*(gData/100))*1;
				}
			}else if(pm_position==7){
				if(pc_position==0){
					d= (gData / 100)/0.03*(tData-mData);
				}
			}else if(pm_position==8){
				if(pc_position==0){
					d= (gData / 100)/2*(tData-mData);
				}
			}else if(pm_position==9){
				if(pc_position==0){
					d= (gData / 100)/0.02*(tData-mData);
				}
			}
			if(d<=0){
				return new BigDecimal(0.0+"").setScale(0,BigDecimal.ROUND_HALF_UP)+"";
			}else{
				// Building the BigDecimal from d's string form rounds the printed decimal, not the
				// exact binary double. So 2.5 becomes "3".
				return new BigDecimal(d+"").setScale(0,BigDecimal.ROUND_HALF_UP)+"";
			}
		}
		return new BigDecimal(0.0+"").setScale(0,BigDecimal.ROUND_HALF_UP)+"";
	}
	
	/**
	 * Index 0 reads gross, 1 measured and 2 target, and any other index yields 0. Empty or blank
	 * text is 0. A trailing dot such as "3." parses as 3.0.
	 */
	private double getEditVlaue(int index){
		String data="0";
		if(index==0){
			data = ed_gross_value.getText().toString().trim();
		}else if(index==1){
			data = ed_measured.getText().toString().trim();
		}else if(index==2){
			data = ed_targetted.getText().toString().trim();
		}
		if(!data.equals("")){
			return Double.valueOf(data);
		}
		return 0;
	}
	
	/**
	 * 接口,用来传回计算好的数据
	 *
	 */
	public interface OnObtainCalculationResult{
		/**
		 * @param pName 产品
		 * @param pcName 产品的子类
		 * @param gData 毛界值
		 * @param mData 测量值
		 * @param tData 目标值
		 * @param value 计算值(mL)
		 */
		void getObtainCalculationResult(String pName,String pcName,String gData,String mData,
				String tData,String value);
	}
}
