/*
 * Turns a plist-style XML of nested array and dict elements into a three-level Menu1 → Menu2 →
 * Menu3 tree, walking it with an XmlPullParser. Counters of open array and dict elements give the
 * current depth, which decides what each string fills and where each finished dict is attached.
 * readXml2 picks the input: a bundled asset chosen by language when the path is empty, otherwise
 * the file at the path. pullParse consumes that stream and closes it.
 */
package com.fendeno.baikebook;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.fendeno.utlis.BaseMethods;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析xml数据 
 *
 */
public class XmlPullParse {
	private Context context;
	/**
	 * Results accumulate here, so calling pullParse twice on one instance appends the second tree
	 * to the first.
	 */
	private List<Menu1> list1 = new ArrayList<Menu1>();
	/**
	 * Counts third-level arrays for logging only.
	 */
	private int count = 0;
	public XmlPullParse(Context context) {
		this.context = context;
	}
	public List<Menu1> pullParse(InputStream in) {
		try {
			// 获取解析器
			XmlPullParser parse = XmlPullParserFactory.newInstance().newPullParser();
			// 给解析器设置输入流
			parse.setInput(in, "utf-8");
			// 获取事件类型
			int eventType = parse.getEventType();
			// 循环解析
			List<Menu2> list2 = null;
			List<Menu3> list3 = null;
			Menu1 menu1 = null;
			Menu2 menu2 = null;
			Menu3 menu3 = null;
			String key = "";
			// Nesting depths: dict depth 1 builds a Menu1, depth 2 a Menu2 and depth 3 a Menu3.
			int arraycount = 0;
			int dictcount = 0;
			// 当解析到文档结束标签循环结束
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parse.getName();
					if (name.equals("array")) {
						arraycount += 1;
						if (arraycount == 1) {
						} else if (arraycount == 2) {
							list2 = new ArrayList<Menu2>();
						}else if (arraycount == 3) {
							list3 = new ArrayList<Menu3>();
							Log.e("tag", ""+count++);
						}
					}else if (name.equals("dict")) {
						// Opening a depth-1 or depth-2 dict also starts a fresh child list, so
						// each parent gets its own children.
						dictcount += 1;
						if (dictcount == 1) {
							menu1 = new Menu1();
							list2 = new ArrayList<Menu2>();
						} else if (dictcount == 2) {
							menu2 = new Menu2();
							list3 = new ArrayList<Menu3>();
						} else if (dictcount == 3) {
							menu3 = new Menu3();
						}
					} else if (name.equals("key")) {
						// Remembers the latest key text; the following string element is stored
						// according to it.
						key = parse.nextText();
						
					} else if (name.equals("string")) {
						String string = parse.nextText();
						// At depth 1 only the "name" key is used. At depth 2 any string sets the
						// name whatever the key. At depth 3 each known key sets one field, so
						// <key>name</key><string>X</string> calls setName("X"), and unknown keys
						// are ignored.
						if (dictcount == 1) {
							if (key.equals("name")) {
								menu1.setMenu(string);
							}
						} else if (dictcount == 2) {
							menu2.setName(string);
						} else if (dictcount == 3) {
							if (key.equals("iconImage")) {
								menu3.setIconImage(string);
							} else if (key.equals("name")) {
								menu3.setName(string);
							} else if (key.equals("englishName")) {
								menu3.setEnglishName(string);
							} else if (key.equals("siYangNanDu")) {
								menu3.setSiYangNanDu(string);
							} else if (key.equals("xueName")) {
								menu3.setXueName(string);
							} else if (key.equals("minSize")) {
								menu3.setMinSize(string);
							} else if (key.equals("maxSize")) {
								menu3.setMaxSize(string);
							} else if (key.equals("fool")) {
								menu3.setFool(string);
							} else if (key.equals("siYangYaoQiu")) {
								menu3.setSiYangYaoQiu(string);
							} else if (key.equals("jianRong")) {
								menu3.setJianRong(string);
							} else if (key.equals("xingQing")) {
								menu3.setXingQing(string);
							} else if (key.equals("location")) {
								menu3.setLocation(string);
							} else if (key.equals("attribute")) {
								menu3.setAttribute(string);
							} else if (key.equals("detail")) {
								menu3.setDetail(string);
							} else if (key.equals("guangZao")) {
								menu3.setGuangZHAO(string);
							}else if (key.equals("fangZhiDiDian")) {
								menu3.setDiDian(string);
							}else if (key.equals("shuiLiu")) {
								menu3.setShuiLiu(string);
							}else if (key.equals("color")) {
								menu3.setColor(string);
							}
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parse.getName();
					// The depth is decremented before the finished object is attached to its
					// parent. Depth 0 stores the Menu1, depth 1 adds the Menu2 and depth 2 adds
					// the Menu3.
					if (name.equals("dict")) {
						dictcount -= 1;
						if (dictcount == 0) {
							menu1.setMenu1(list2);
							list1.add(menu1);
						}else if (dictcount == 1) {
							menu2.setMenu2(list3);
							list2.add(menu2);
						}else if (dictcount == 2) {
							list3.add(menu3);
						}
					} else if (name.equals("array")) {
						arraycount -= 1;
					}
				}
				eventType = parse.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list1;
	}

	public InputStream readXml2(String path) {
		// An empty path selects the bundled asset; language codes 1 to 3 open the first asset,
		// other codes the second.
		if (path.equals("")) {
			AssetManager am = context.getAssets();
			InputStream in;
			try {
				int language = BaseMethods.isLanguage(context);
				if (language==1||language==2||language==3) {
					in = am.open("YBBaiKeModel.plist");
				}else {
					in = am.open("YBBaiKeModelenglish.plist");
				}
				return in;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			File file = new File(path);
			FileInputStream in;
			try {
				in = new FileInputStream(file);
				Log.e("tag", "in==="+in.toString());
				return in;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		Log.e("tag", "in===null");
		return null;
	}
}
