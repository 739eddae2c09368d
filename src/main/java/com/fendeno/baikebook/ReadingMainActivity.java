/*
 * Shows a browsable catalogue parsed from an XML file, split into four tabs chosen by a radio
 * group. Each tab is an expandable list of groups whose children open ReadingActivity, and a
 * search box matches child names across all tabs. onCreate reads the stored file path and source
 * URL from the "baikeversion" preferences, parses that file (or a bundled asset when no path is
 * stored) and fills the tabs. It also queries the cloud record for the current URL; when that
 * differs from the stored one, the update button is shown. Pressing the button downloads the file
 * and saves its path and URL, so the next onCreate parses the new copy. The url, filename and
 * urlname fields are set in the query callback and read by doclick.
 */
package com.fendeno.baikebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetDataCallback;
import com.avos.avoscloud.ProgressCallback;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReadingMainActivity extends Activity {

	/**
	 * Used as the page name for MobclickAgent page statistics in onResume and onPause.
	 */
	private String TAG = "ReadingMainActivity";
	private Myadapter adapter;
	private RadioGroup choosemode;
	private TextView shanhutv;
	private TextView haicaotv;
	private TextView othertv;
	private TextView fishtv;
	/**
	 * Top-level categories from the parsed file; the tabs use indices 0 to 3.
	 */
	private List<Menu1> list;
	private CustomExpandableListView expandlistview;
	/**
	 * Index of the selected tab in list. The radio listener sets it and the child-click listener
	 * reads it to find the clicked entry. It starts at 0 to match the first adapter built in
	 * onCreate.
	 */
	private int position = 0;
	private Button update;
	private AutoCompleteTextView searchauto;
	/**
	 * Every child entry from all categories, flattened in parse order for the search box.
	 */
	private List<Menu3> listmenu3 = new ArrayList<Menu3>();
	/**
	 * Local path of the downloaded XML; an empty string makes readXml2 fall back to a bundled
	 * asset.
	 */
	private String path;
	private SharedPreferences sp;
	/**
	 * url is the latest file URL from the cloud record; localhosturl is the URL of the copy
	 * already stored.
	 */
	private String url;
	private String localhosturl;
	/**
	 * Preference keys for the file path and URL, set only when the query finds a different URL;
	 * doclick writes under them after a download.
	 */
	private String filename;
	private String urlname;
	private RoundProgressBarWidthNumber progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reading_main);
		LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
		sp = getSharedPreferences("baikeversion", Context.MODE_PRIVATE);
		initview();
		// 设置按钮可以使用
		update.setEnabled(true);
		// 根据判断语言来确定展示哪些数据
		int language = BaseMethods.isLanguage(this);
		if (language == 1
				|| language == 2
				|| language == 3) {
			// The default of "" means nothing has been downloaded yet, so the bundled asset is
			// parsed.
			path = sp.getString("chinabaike.xml", "");
			localhosturl = sp.getString("chinaurl", "");
			LogUtils.i("中文URL本地连接==" + path);
			LogUtils.i("中文URL网络连接==" + localhosturl);

		} else {
			path = sp.getString("englishbaike.xml", "");
			localhosturl = sp.getString("englishurl",
					"https://s3.amazonaws.com/YOUR_BUCKET/YOUR_FILE_KEY");
		}
		BaseMethods.queryLearnCloud(ReadingMainActivity.this, "BaiKeData",
				new BaseMethods.QueryResultListener() {

					/**
					 * 查询成功
					 * 
					 * @param list
					 *            云端获取的数据
					 */
					@Override
					public void successQuery(List<AVObject> list) {
						// Language codes 1, 2 or 3 use the "data" column and the
						// chinabaike.xml/chinaurl keys; any other code uses the English ones.
						// Expects the query to return at least one object.
						int language = BaseMethods.isLanguage(ReadingMainActivity.this);
						if (language == 1
								|| language == 2
								|| language == 3) {
							LogUtils.i("tag---》url="
									+ list.get(0).getString("data"));
							url = list.get(0).getString("data");
							LogUtils.i("tag---》url=" + url);
							LogUtils.i("中文URL本地连接==" + path);
							// The update button appears only on a mismatch, and only then are
							// filename and urlname set, so doclick never sees them unset.
							if (!localhosturl.equals(url)) {
								update.setVisibility(View.VISIBLE);
								filename = "chinabaike.xml";
								urlname = "chinaurl";
							}
						} else {
							url = list.get(0).getString("english_data");
							Log.e("tag", list.get(0).getString("english_data"));
							if (!localhosturl.equals(url)) {
								update.setVisibility(View.VISIBLE);
								filename = "englishbaike.xml";
								urlname = "englishurl";
							}
						}
						Log.e("tag", "查询成功");
					}

					/**
					 * 查询失败
					 */
					@Override
					public void failureQuery(AVException exception) {
						Log.e("tag", "查询失败");
					}

					/**
					 * 查询的条件
					 */
					@Override
					public void conditionQuery(AVQuery<AVObject> query) {
						// Restricts the query to the single record that holds the file URLs.
						query.whereEqualTo("objectId",
								"57d60cb35e107200514e4195");
					}
				});
		Log.e("tag", "path==" + path);
		// Parsing does not wait for the query; it always uses the copy stored before this screen
		// opened.
		XmlPullParse parse = new XmlPullParse(this);
		InputStream in = parse.readXml2(path);
		// pullParse closes the stream itself before returning.
		list = parse.pullParse(in);
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			MobclickAgent.reportError(this, e);
		}
		Log.e("tag", "list==" + list.size());

		// Flattens category → group → child. For example, 4 categories with 3 groups of 5 children
		// each add 60 entries.
		for (int i = 0; i < list.size(); i++) {
			for (int a = 0; a < list.get(i).getMenu1().size(); a++) {
				for (int b = 0; b < list.get(i).getMenu1().get(a).getMenu2()
						.size(); b++) {
					listmenu3.add(list.get(i).getMenu1().get(a).getMenu2()
							.get(b));
				}
			}
		}
		// The screen is filled only when exactly four categories are parsed. Otherwise tab labels,
		// listeners and adapters stay unset. The text views map to list indices 0, 1, 2 and 3 in
		// this order.
		if (list.size() == 4) {
			fishtv.setText(list.get(0).getMenu());
			shanhutv.setText(list.get(1).getMenu());
			haicaotv.setText(list.get(2).getMenu());
			othertv.setText(list.get(3).getMenu());
			setlistener();
			// 添加适配
			adapter = new Myadapter(list.get(0).getMenu1());
			expandlistview.setAdapter(adapter);
			MyAutOAdapter<Menu3> adpter = new MyAutOAdapter(this,
					R.layout.reading_autosearch_item, listmenu3);
			searchauto.setAdapter(adpter);
		}
	}

	/**
	 * Wires the search, child-click and tab listeners. It is called only after list has four
	 * entries, because each listener indexes into it.
	 */
	private void setlistener() {
		searchauto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ReadingMainActivity.this,
						ReadingActivity.class);
				// The adapter's getItem reads its current filtered list, so position refers to the
				// filtered suggestions, not listmenu3.
				intent.putExtra("menu3",
						(Menu3) searchauto.getAdapter().getItem(position));
				startActivity(intent);
				// Replaces the typed text with the chosen entry's full name.
				searchauto.setText(((Menu3) searchauto.getAdapter().getItem(
						position)).getName());
			}
		});
		expandlistview
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						Intent intent = new Intent(ReadingMainActivity.this,
								ReadingActivity.class);
						// Resolves the child through the selected tab, the same list the current
						// adapter was built from.
						intent.putExtra("menu3",
								(Serializable) list.get(position).getMenu1()
										.get(groupPosition).getMenu2()
										.get(childPosition));
						startActivity(intent);
						return false;
					}
				});
		choosemode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unrecognised id leaves position unchanged, so the same tab is rebuilt.
				switch (checkedId) {
				case R.id.mode1:
					position = 0;
					break;
				case R.id.mode2:
					position = 1;
					break;
				case R.id.mode3:
					position = 2;
					break;
				case R.id.mode4:
					position = 3;
					break;
				}
				// A new adapter is built for each tab switch, which also collapses every group.
				adapter = new Myadapter(list.get(position).getMenu1());
				expandlistview.setAdapter(adapter);
			}
		});

	}

	// 数据加载适配器
	class Myadapter extends BaseExpandableListAdapter {
		/**
		 * Groups of the selected category; each group's children are its Menu2 list.
		 */
		private List<Menu2> list;

		public Myadapter(List<Menu2> list) {
			this.list = list;
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return list.get(groupPosition).getMenu2().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getMenu2().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = View.inflate(ReadingMainActivity.this,
					R.layout.readingbookgroup, null);
			TextView textview = (TextView) view.findViewById(R.id.group);
			ImageView imageview = (ImageView) view.findViewById(R.id.jiantou);
			textview.setText(list.get(groupPosition).getName());
			// The arrow image follows the group's expanded state.
			if (isExpanded == true) {
				imageview.setBackgroundResource(R.drawable.readingup);
			} else {
				imageview.setBackgroundResource(R.drawable.readingdown);
			}
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = View.inflate(ReadingMainActivity.this,
					R.layout.readingbookchild, null);
			TextView textview = (TextView) view.findViewById(R.id.child);
			// Language codes 1 to 3 show the child's name; other codes show its xueName.
			int language = BaseMethods.isLanguage(ReadingMainActivity.this);
			if (language == 1
					|| language == 2
					|| language == 3) {
				textview.setText(list.get(groupPosition).getMenu2()
						.get(childPosition).getName());
			} else {
				textview.setText(list.get(groupPosition).getMenu2()
						.get(childPosition).getXueName());
			}
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * 初始化view
	 */
	private void initview() {
		expandlistview = (CustomExpandableListView) findViewById(R.id.expanablelistview);
		// 去除展开按钮
		expandlistview.setGroupIndicator(null);
		update = (Button) findViewById(R.id.update);
		choosemode = (RadioGroup) findViewById(R.id.choosemode);
		shanhutv = (TextView) findViewById(R.id.shanhutv);
		haicaotv = (TextView) findViewById(R.id.haicaotv);
		othertv = (TextView) findViewById(R.id.othertv);
		fishtv = (TextView) findViewById(R.id.fishtv);
		searchauto = (AutoCompleteTextView) findViewById(R.id.searchet);
		progress = (RoundProgressBarWidthNumber) findViewById(R.id.progress);
	}

	/**
	 * Autocomplete adapter with substring filtering. mObject is the list currently shown, and
	 * mOriginalValues is a snapshot of the full list taken on the first filter. Items are cast to
	 * Menu3, so T is used as Menu3.
	 */
	public class MyAutOAdapter<T> extends BaseAdapter implements Filterable {
		private final Object mLock = new Object();
		private LayoutInflater inflater;
		private List<T> mObject;
		private int mResouce;
		private List<T> mOriginalValues;
		private MyFilter myFilter = null;
		/**
		 * The last filter text that had matches; rows highlight it inside each name.
		 */
		private String indexStr;

		public MyAutOAdapter(Context context, int resource, List<T> objcet) {
			super();
			init(context, resource, objcet);
		}

		private void init(Context context, int resource, List<T> objcet) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mObject = objcet;
			mResouce = resource;
			myFilter = new MyFilter();
		}

		@Override
		public int getCount() {
			return mObject.size();
		}

		@Override
		public T getItem(int position) {
			return mObject.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getViewFromResouce(position, convertView, parent, mResouce);
		}

		@SuppressWarnings("unchecked")
		private View getViewFromResouce(int position, View convertView,
				ViewGroup parent, int mResouce2) {
			TextView textView;
			// Reuses the recycled view; the row layout's root must be a TextView.
			if (convertView != null) {
				textView = (TextView) convertView;
			} else {
				textView = (TextView) inflater.inflate(mResouce2, parent, false);
			}
			Object item = getItem(position);
			String string = "";
			if (item instanceof CharSequence) {
				// Wraps the first occurrence of indexStr in underline and red font tags. For
				// example, name "abcde" with indexStr "cd" becomes "ab<u><font ...>cd</font></u>e"
				// before Html.fromHtml.
				if (indexStr != null) {
					string = ((Menu3) item).getName();
					string = string.substring(0, string.indexOf(indexStr))
							+ "<u><font color= 'red' type='bold'>" + indexStr
							+ "</font></u>"
							+ string.substring(string.indexOf(indexStr)
									+ indexStr.length());
					textView.setText(Html.fromHtml(string));
				} else {
					string = ((Menu3) item).getName();
					textView.setText(((Menu3) item).getName());
				}
			} else {
				if (indexStr != null) {
					string = ((Menu3) item).getName();
					string = string.substring(0, string.indexOf(indexStr))
							+ "<u><font color= 'red' type='bold'>" + indexStr
							+ "</font></u>"
							+ string.substring(string.indexOf(indexStr)
									+ indexStr.length());
					textView.setText(Html.fromHtml(string));
				} else {
					string = ((Menu3) item).getName();
					textView.setText(((Menu3) item).getName());
				}
			}
			return textView;
		}

		@Override
		public Filter getFilter() {
			return myFilter;
		}

		private class MyFilter extends Filter {
			/**
			 * 执行过滤
			 * 
			 * @param prefix
			 *            AutoCompleteTextView输入框中的内容，即过滤规则
			 * @return 返回过滤后的结果，即过滤后的内容
			 */
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				// 创建过滤结果
				FilterResults filterResults = new FilterResults();
				// The snapshot is taken once, so each later filter searches the full list rather
				// than the already narrowed mObject.
				if (mOriginalValues == null) {
					synchronized (mLock) {
						mOriginalValues = new ArrayList<T>(mObject);
					}
				}
				int count = mOriginalValues.size();
				// 新建一个数组列表保存过滤结果
				List<Menu3> newValues = new ArrayList<Menu3>();
				for (int i = 0; i < count; i++) {
					// 拿到数组的每一项
					String menu3 = ((Menu3) mOriginalValues.get(i)).getName();
					// A null prefix matches nothing, giving an empty result.
					if (menu3 != null && prefix != null) {
						// 判断过滤规则是否包含在数组项中，如果包含，则成立
						if (menu3.contains(prefix)) {
							newValues.add((Menu3) mOriginalValues.get(i));
						}
					}
				}
				// 返回过滤结果
				filterResults.values = newValues;
				// 返回过滤个数
				filterResults.count = newValues.size();
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// mObject is replaced even by an empty result. indexStr changes only when there
				// are matches, and a positive count implies a non-null constraint.
				mObject = (List<T>) results.values;
				if (results.count > 0) {
					indexStr = constraint.toString();
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
	}

	// view点击事件
	public void doclick(View view) {
		// Handles clicks on the clear, back and update views.
		switch (view.getId()) {
		case R.id.delect:
			searchauto.setText("");
			break;
		case R.id.back:
			finish();
			break;
		case R.id.update:
			// Disabling and hiding the button stops a second download from starting while one is
			// running.
			update.setEnabled(false);
			update.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			// Uses the url set by the query callback; the button is visible only after that
			// callback set it.
			AVFile file = new AVFile("baike.xml", url, new HashMap());
			file.getDataInBackground(new GetDataCallback() {
				@Override
				public void done(byte[] data, AVException e) {
					progress.setVisibility(View.GONE);
					// On failure the button is restored so the user can retry.
					if (e != null) {
						LogUtils.i("tage===" + e.toString());
						update.setEnabled(true);
						update.setVisibility(View.VISIBLE);
					} else {
						if (data != null) {
							LogUtils.i("tagtag大小===" + data.length);
							// Joins the external storage root with the absolute internal files
							// path, giving a directory nested under external storage.
							String path = Environment
									.getExternalStorageDirectory()
									+ getApplicationContext().getFilesDir()
											.getAbsolutePath() + "/";
							// 字节流转换成输入流
							ByteArrayInputStream in = new ByteArrayInputStream(
									data);
							Download Download = new Download();
							LogUtils.i("-------------------->" + data.length);
							//这个方法的参数填写得到的相应的参数
							Download.write2NSDFromInput(path, filename, in);
							// Records the new URL and full file path under the keys chosen by the
							// query callback, so the next onCreate parses this file and no longer
							// shows the button. The list already on screen is not reparsed.
							SharedPreferences.Editor editor = sp.edit();
							editor.putString(urlname, url);
							editor.putString(filename, path + filename);
							editor.commit();
						}
					}
				}
			}, new ProgressCallback() {
				@Override
				public void done(Integer progress) {
					Log.e("tag", "进度===" + progress);
					// Keeps the progress view visible on every tick and passes the reported value
					// straight to it.
					ReadingMainActivity.this.progress.setVisibility(View.VISIBLE);
					ReadingMainActivity.this.progress.setProgress(progress);
				}
			});
			break;
		}
	}
	/**
	 * Starts page and session timing; onPause ends both, so the two must stay paired.
	 */
	protected void onResume() {
		super.onResume();
		//统计页面
		MobclickAgent.onPageStart(TAG);
		//统计时长
		MobclickAgent.onResume(this);
	};
	protected void onPause() {
		super.onPause();
		//结束页面统计
		MobclickAgent.onPageEnd(TAG);
		//统计时长
		MobclickAgent.onPause(this);
	};
    protected void onDestroy() {
    	super.onDestroy();
    	Log.e("readingmainactivity", "ondestroy");
    	// Drops the parsed tree when the screen is destroyed.
    	if (list !=null) {
    		list.clear();
    		list = null;
		}
    	
    }
}
