/*
 * Opens plist-style XML from the app's assets or from a file path and turns it into lists of model
 * objects with an XML pull parser. Each readXml method returns an InputStream, or null when
 * opening fails, and the matching parse method consumes it and closes it. pullParse builds
 * LedTypeA200 colour and label entries, and pullParseRecommend builds Recommend entries that each
 * hold a list of RecommendDate. Both parsers track nesting by counting open dict and array tags,
 * and they store each string value under the most recent key text. fileIsExists lets a caller
 * check a path before passing it in.
 */
package com.fendeno.led.tool;

import android.content.Context;
import android.content.res.AssetManager;

import com.fendeno.led.entiny.LedTypeA200;
import com.fendeno.led.entiny.Recommend;
import com.fendeno.led.entiny.RecommendDate;
import com.fendeno.utlis.BaseMethods;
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

public class XmlLEDPullParse {
    private Context context;
    /**
     * Results of pullParse accumulate here across calls on the same instance, so a second parse
     * also returns the earlier entries.
     */
    private List<LedTypeA200> list = new ArrayList<LedTypeA200>();
    private int count = 0;
    /**
     * The context is used only to reach the assets and the language setting in the readXml
     * methods.
     */
    public XmlLEDPullParse(Context context) {
        this.context = context;
    }

    /**
     * Parse and I/O errors are printed, and the entries completed so far are returned. The stream
     * is closed after parsing or after such a caught error.
     */
    public List<LedTypeA200> pullParse(InputStream in) {
        LedTypeA200 ledTypeA200 = null;
        int dict = 0;
        String name = "";
        try {
            LogUtils.i("解析文件：开始解析");
            XmlPullParser parser = XmlPullParserFactory
                    .newInstance().newPullParser();
            parser.setInput(in, "utf-8");
            int eventCode = parser.getEventType();
            LogUtils.i("解析文件：一直进行解析，直到解析到文档的末尾");
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_TAG:// 调用该方法为了知道一条标签的开始位置
                        String tagName = parser.getName();
                        // Array tags carry no data for this model, so only dict depth matters
                        // here.
                        if(tagName.equals("array")){

                        }else if (tagName.equals("dict")) {
                            // Only a top-level dict starts a new entry. Deeper dicts just raise
                            // the depth, so the dict == 1 check skips their strings.
                            dict += 1;
                            if(dict==1){
                                ledTypeA200 = new LedTypeA200();
                            }
                        } else if (tagName.equals("key")) {
                            // nextText leaves the parser on the key's end tag, so the next() below
                            // steps past it, and the END_TAG case never sees key or string tags.
                            name = parser.nextText();
                        } else if (tagName.equals("string")) {
                            String string = parser.nextText();
                            // A string is matched against the last key read. Unknown keys, and
                            // values in tags other than string, are ignored. Example: key
                            // aSeekbarColor followed by string FF0000 stores "#FF0000".
                            if(dict == 1) {
                                if (name.equals("aSeekbarColor")) {
                                    ledTypeA200.setaSeekbarColor("#"+string);
                                } else if (name.equals("bSeekbarColor")) {
                                    ledTypeA200.setbSeekbarColor("#"+string);
                                } else if (name.equals("cSeekbarColor")) {
                                    ledTypeA200.setcSeekbarColor("#"+string);
                                } else if (name.equals("dSeekbarColor")) {
                                    ledTypeA200.setdSeekbarColor("#"+string);
                                } else if (name.equals("eSeekbarColor")) {
                                    ledTypeA200.seteSeekbarColor("#"+string);
                                } else if (name.equals("fSeekbarColor")) {
                                    ledTypeA200.setfSeekbarColor("#"+string);
                                } else if (name.equals("gSeekbarColor")) {
                                    ledTypeA200.setgSeekbarColor("#"+string);
                                } else if (name.equals("hSeekbarColor")) {
                                    ledTypeA200.sethSeekbarColor("#"+string);
                                } else if (name.equals("aSeekbarText")) {
                                    ledTypeA200.setaSeekbarText(string);
                                } else if (name.equals("bSeekbarText")) {
                                    ledTypeA200.setbSeekbarText(string);
                                } else if (name.equals("cSeekbarText")) {
                                    ledTypeA200.setcSeekbarText(string);
                                } else if (name.equals("dSeekbarText")) {
                                    ledTypeA200.setdSeekbarText(string);
                                } else if (name.equals("eSeekbarText")) {
                                    ledTypeA200.seteSeekbarText(string);
                                } else if (name.equals("fSeekbarText")) {
                                    ledTypeA200.setfSeekbarText(string);
                                } else if (name.equals("gSeekbarText")) {
                                    ledTypeA200.setgSeekbarText(string);
                                } else if (name.equals("hSeekbarText")) {
                                    ledTypeA200.sethSeekbarText(string);
                                } else if(name.equals("ledName")){
                                    ledTypeA200.setLedName(string);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTagName = parser.getName();
                        if (endTagName.equals("dict")) {
                            dict -= 1;
                            // Depth back at 0 means a top-level dict has closed, so its entry is
                            // complete and is added.
                            if(dict==0){
                                list.add(ledTypeA200);
                            }
                        } else if (endTagName.equals("array")) {
                        }
                        break;
                }
                eventCode = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After this close the stream cannot be reused, including when a parse error cut parsing
        // short.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtils.i("解析文件：解析出来的个数------>"+"list:"+list.size());
        return list;
    }

    /**
     * 读取assets下的.plist文件，路径不为空时读取本地文件
     */
    public InputStream readXml2(String path) {
        // An empty path opens LEDColor.plist from assets, and each language branch opens that same
        // file. Any other path is opened as a file. Open failures are printed and give null, and a
        // null path throws at path.equals. The caller holds the stream until pullParse closes it.
        InputStream in = null;
        if (path.equals("")) {
            AssetManager assetManager = context.getAssets();
            try {
                int i = BaseMethods.isLanguage(context);
                if (i == 1) {//中文
                    in = assetManager.open("LEDColor.plist");
                } else if (i == 2) {//繁体中文
                    in = assetManager.open("LEDColor.plist");
                } else if (i == 3) {//韩文
                    in = assetManager.open("LEDColor.plist");
                } else {//英文
                    in = assetManager.open("LEDColor.plist");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.i("解析本地数据："+path);
            File file = new File(path);
            FileInputStream fis;
            try {
                fis = new FileInputStream(file);
                in = fis;
                LogUtils.i("解析本地数据："+in.toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (in == null) {
            LogUtils.i("解析本地数据："+ "in====null");
        }
        return in;
    }


    /**
     * 读取assets下的.plist文件，路径不为空时读取本地文件
     */
    public InputStream readXml1(String path) {
        // Follows the same pattern as readXml2 but opens LEDChanpingCodeColor.plist and logs
        // nothing on failure. It still returns null when opening fails.
        InputStream in = null;
        if (path.equals("")) {
            AssetManager assetManager = context.getAssets();
            try {
                int i = BaseMethods.isLanguage(context);
                if (i == 1) {//中文
                    in = assetManager.open("LEDChanpingCodeColor.plist");
                } else if (i == 2) {//繁体中文
                    in = assetManager.open("LEDChanpingCodeColor.plist");
                } else if (i == 3) {//韩文
                    in = assetManager.open("LEDChanpingCodeColor.plist");
                } else {//英文
                    in = assetManager.open("LEDChanpingCodeColor.plist");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            File file = new File(path);
            FileInputStream fis;
            try {
                fis = new FileInputStream(file);
                in = fis;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return in;
    }

    /**
     * 读取assets下的.plist文件，路径不为空时读取本地文件
     */
    public InputStream readXmlRecommend(String path) {
        // Follows the same pattern with LEDRecommend.plist, which feeds pullParseRecommend. On an
        // asset failure the exception message is also logged.
        InputStream in = null;
        LogUtils.i("---解析本地数据------------>"+"开始解析  path=="+ path);
        if (path.equals("")) {
            LogUtils.i("---解析本地数据------------>"+"开始解析");
            AssetManager assetManager = context.getAssets();
            try {
                int i = BaseMethods.isLanguage(context);
                if (i == 1) {//中文
                    in = assetManager.open("LEDRecommend.plist");
                } else if (i == 2) {//繁体中文
                    in = assetManager.open("LEDRecommend.plist");
                } else if (i == 3) {//韩文
                    in = assetManager.open("LEDRecommend.plist");
                } else {//英文
                    in = assetManager.open("LEDRecommend.plist");
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.i("---解析本地数据------------>"+e.getMessage());
            }
        } else {
            LogUtils.i("解析本地数据："+path);
            File file = new File(path);
            FileInputStream fis;
            try {
                fis = new FileInputStream(file);
                in = fis;
                LogUtils.i("解析本地数据："+in.toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (in == null) {
            LogUtils.i("解析本地数据："+ "in====null");
        }
        return in;
    }

    /**
     * Expects an outer array of dicts, each with Name and Code strings and an inner array of dicts
     * holding barcode, reserve0 to reserve3 and barcodeName. Example: an outer array holding one
     * dict with key Name and string X, followed by an inner array with one dict whose key barcode
     * has string 1, yields one Recommend named X with one RecommendDate. The list is created only
     * when the first array opens, so input with no array, or a parse failure before one, returns
     * null.
     */
    public List<Recommend> pullParseRecommend(InputStream in) {
        // This local list shadows the field, so each call returns a new list, unlike pullParse.
        List<Recommend> list = null;
        Recommend recommend = null;
        List<RecommendDate> recommendDates = null;
        RecommendDate recommendDate = null;
        int dict = 0;
        int array = 0;
        String name = "";
        try {
            LogUtils.i("解析文件：开始解析");
            XmlPullParser parser = XmlPullParserFactory
                    .newInstance().newPullParser();
            parser.setInput(in, "utf-8");
            int eventCode = parser.getEventType();
            LogUtils.i("解析文件：一直进行解析，直到解析到文档的末尾");
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_TAG:// 调用该方法为了知道一条标签的开始位置
                        String tagName = parser.getName();
                        if(tagName.equals("array")){
                            array+=1;
                            // Arrays nested deeper than two levels change only the counter.
                            if(array==1){
                                list = new ArrayList<Recommend>();
                            }else if(array==2){
                                // recommendDates is created when a second-level array opens.
                                recommendDates = new ArrayList<RecommendDate>();
                            }
                        } else if (tagName.equals("dict")) {
                            dict += 1;
                            // A top-level dict starts a Recommend and an empty date list, and a
                            // depth-2 dict starts a RecommendDate. The inner array that follows
                            // replaces that list with another empty one, so either way a fresh
                            // list receives the inner dicts.
                            if(dict==1){
                                recommend = new Recommend();
                                recommendDates = new ArrayList<RecommendDate>();
                            }else if(dict == 2){
                                recommendDate = new RecommendDate();
                            }
                        } else if (tagName.equals("key")) {
                            name = parser.nextText();
                        } else if (tagName.equals("string")) {
                            String string = parser.nextText();
                            if(dict == 1) {
                                if (name.equals("Name")) {
                                    recommend.setName(string);
                                } else if (name.equals("Code")) {
                                    recommend.setCode(string);
                                }
                            }else if(dict==2){
                                // Strings at depth 2 fill the current RecommendDate, and keys
                                // other than those listed are dropped.
                                if (name.equals("barcode")) {
                                    recommendDate.setBarcode(string);
                                } else if (name.equals("reserve0")) {
                                    recommendDate.setReserve0(string);
                                } else if (name.equals("reserve1")) {
                                    recommendDate.setReserve1(string);
                                } else if (name.equals("reserve2")) {
                                    recommendDate.setReserve2(string);
                                } else if (name.equals("reserve3")) {
                                    recommendDate.setReserve3(string);
                                } else if (name.equals("barcodeName")) {
                                    recommendDate.setBarcodeName(string);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTagName = parser.getName();
                        if (endTagName.equals("dict")) {
                            dict -= 1;
                            // Closing a depth-2 dict adds its RecommendDate, and closing the
                            // top-level dict attaches the collected dates and adds the Recommend.
                            // Dicts nested deeper are never added.
                            if(dict==0){
                                recommend.setDate(recommendDates);
                                list.add(recommend);
                            }else if(dict==1){
                                recommendDates.add(recommendDate);
                            }
                        } else if (endTagName.equals("array")) {
                            array-=1;
                        }
                        break;
                }
                eventCode = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtils.i("解析文件：解析出来的个数------>"+"list:"+(list == null ? 0 : list.size()));
        return list;
    }


    /**
     * Returns File.exists for the name. A null name makes the File constructor throw
     * NullPointerException, which is caught and gives false.
     */
    public boolean fileIsExists(String fileName) {//判断文件是否存在
        try {
            File f = new File(fileName);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
