package com.fendeno.smartLink.tool;

import android.content.Context;

import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.entiny.XLDDeviceAddBean;
import com.fendeno.utlis.LogUtils;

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
 * Reads the dosing-liquid catalogue, a plist of dict, key and string elements: an array of brand
 * dicts (YB_expert) whose "date" array holds the bottle dicts (YB_name, YB_image, YB_brandImage,
 * YB_barCode).
 */
public class XmlXLDPullParse {
    /**
     * The catalogue shipped in assets, read when readXml2 gets an empty path.
     */
    public static final String ASSET_NAME = "XLDPotion.plist";

    private Context context;

    public XmlXLDPullParse(Context context) {
        this.context = context;
    }

    /**
     * An empty path opens the catalogue in assets; any other path is opened as a local file. Null
     * is returned when the file cannot be opened.
     */
    public InputStream readXml2(String path) {
        InputStream in = null;
        if (path.equals("")) {
            try {
                in = context.getAssets().open(ASSET_NAME);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.i("解析本地数据：" + path);
            try {
                in = new FileInputStream(new File(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return in;
    }

    /**
     * Reads until the end of the document. A dict at depth 1 is a brand and a dict at depth 2 one
     * of its bottles; each string is read against the key just before it. On an error the brands
     * read so far are returned. The stream is closed here.
     */
    public List<XLDDeviceAddBean> pullParse(InputStream inputStream) {
        List<XLDDeviceAddBean> list = new ArrayList<>();
        if (inputStream == null) {
            return list;
        }
        try {
            int dictCount = 0;
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(inputStream, "utf-8");
            int type = parser.getEventType();
            XLDDeviceAddBean brand = null;
            XLDDeviceAddBean.XLDDeviceAddClass bottle = null;
            String name = "";
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if (tagName.equals("dict")) {
                        dictCount += 1;
                        if (dictCount == 1) {
                            brand = new XLDDeviceAddBean();
                        } else if (dictCount == 2) {
                            bottle = new XLDDeviceAddBean.XLDDeviceAddClass();
                        }
                    } else if (tagName.equals("key")) {
                        name = parser.nextText();
                    } else if (tagName.equals("string")) {
                        String str = parser.nextText().trim();
                        if (dictCount == 1) {
                            if (name.equals("YB_expert")) {
                                brand.setYB_expert(str);
                            }
                        } else if (dictCount == 2) {
                            if (name.equals("YB_name")) {
                                bottle.setYB_name(str);
                            } else if (name.equals("YB_image")) {
                                bottle.setYB_image(str);
                            } else if (name.equals("YB_brandImage")) {
                                bottle.setYB_brandImage(str);
                            } else if (name.equals("YB_barCode")) {
                                bottle.setYB_barCode(str);
                            }
                        }
                    }
                } else if (type == XmlPullParser.END_TAG && parser.getName().equals("dict")) {
                    dictCount -= 1;
                    if (dictCount == 0) {
                        list.add(brand);
                    } else if (dictCount == 1) {
                        brand.getDate().add(bottle);
                    }
                }
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.i("解析文件：解析出来的个数------>list:" + list.size());
        return list;
    }
}
