package com.fendeno.aquarium.tool;

import com.fendeno.aquarium.entiny.ProductBean;
import com.fendeno.aquarium.entiny.WaterBean;
import com.fendeno.utlis.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses a plist-style document: a dict at depth 1 becomes a ProductBean, and a dict at depth 2
 * becomes a WaterBean. Nesting is tracked with two counters, not a stack, so deeper dicts are
 * counted but contribute nothing.
 */
public class XmlDDBPullParse {


    /**
     * pullParse starts a fresh list on each call, so a second call on the same instance does not
     * return the earlier products.
     */
    private List<ProductBean> list = new ArrayList<>();
    /**
     * Wraps the bytes in an input stream
     * @param bytes
     * @return
     * @throws Exception
     */
    public InputStream byteTOInputStream(byte[] bytes) throws Exception{
        return new ByteArrayInputStream(bytes);
    }


    /**
     * Reads until END_DOCUMENT. On a parse or IO error the trace is printed and the products
     * collected so far are returned. The stream is closed here in every case, so callers must not
     * reuse it.
     */
    public List<ProductBean> pullParse(InputStream inputStream) {

        list = new ArrayList<>();
        try {
            LogUtils.i("解析文件：开始解析");
            int dictCount = 0;//Use dictCount to judge the number of dicts，After parsing an object, dictCount is subtracted by one
            int arrayCount = 0;//Same
            //1.获取PULL解析器
            XmlPullParser     parser    = XmlPullParserFactory.newInstance().newPullParser();
            //2.装配流
            parser.setInput(inputStream, "utf-8");
            //3.获取当前事件类型
            int               type      = parser.getEventType();
            ProductBean       product = null;
            List<WaterBean>   waterList = null;
            WaterBean         water = null;
            String name = "";
            LogUtils.i("解析文件：一直进行解析，直到解析到文档的末尾");
            //Parse document
            while (type != XmlPullParser.END_DOCUMENT) {    //It will continue to parse until it parses out the end of the document.
                switch (type) {
                    case XmlPullParser.START_TAG:    //Parsing start tags
                        String tempName = parser.getName();
                        if (tempName.equals("array")) {
                            arrayCount += 1;
                            // waterList is replaced when a product opens and again when a level-2
                            // array opens. A product without one gets an empty list.
                            if (arrayCount == 2){
                                // The second array level holds the water entries
                                waterList = new ArrayList<>();
                            }
                        } else if (tempName.equals("dict")) {
                            // Parsing here this way does not lose dict nesting
                            dictCount += 1;
                            // Only depths 1 and 2 create objects. The matching END_TAG branch
                            // relies on the same depths to decide where the object goes.
                            if (dictCount == 1) {
                                product = new ProductBean();
                                waterList = new ArrayList<>();
                            } else if (dictCount == 2) {
                                water = new WaterBean();
                            }
                        } else if (tempName.equals("key")) {
                            // nextText consumes the key's text and its end tag. name then holds
                            // the most recent key until the next one, so each string is read
                            // against the key just before it.
                            name = parser.nextText();//Subsequent values with key
                        }
                        else if (tempName.equals("string")) {
                            // Only <string> values are read, so values in other tags are skipped.
                            // nextText leaves the parser on the string's END_TAG, and the loop's
                            // next() moves past it.
                            String str = parser.nextText();
                            if (dictCount == 1) {
                                //Product information analysis，The first object
                                if( name.equals("YB_expert") ){
                                    // Both keys write the product name, so whichever appears later
                                    // in the dict wins.
                                    product.setName(str);
                                }else if (name.equals("parameterName")) {
                                    product.setName(str);}

                            } else if (dictCount == 2) {
                                //Water entry information analysis，The second object
                                if (name.equals("objectId")) {
                                    water.setObjectId(str);
                                } else if (name.equals("YB_name")) {
                                    water.setYB_name(str);
                                } else if (name.equals("YB_param1")) {
                                    water.setYB_param1(str);
                                } else if (name.equals("YB_param2")) {
                                    water.setYB_param2(str);
                                } else if (name.equals("YB_param3")) {
                                    water.setYB_param3(str);
                                } else if (name.equals("YB_param4")) {
                                    water.setYB_param4(str);
                                } else if (name.equals("YB_direction")) {
                                    water.setYB_direction(str);
                                } else if (name.equals("YB_barCode")) {
                                    water.setYB_barCode(str);
                                } else if (name.equals("YB_expert")) {
                                    water.setYB_expert(str);
                                } else if (name.equals("YB_image")) {
                                    water.setYB_image(str);
                                } else if (name.equals("YB_liter")) {
                                    water.setYB_liter(str);
                                }else if (name.equals("YB_brandImage")) {
                                    water.setYB_brandImage(str);
                                }else if (name.equals("YB_callon")) {
                                    water.setYB_callon(str);
                                }else if (name.equals("YB_minVolume")) {
                                    water.setYB_minVolume(str);
                                }else if (name.equals("producName")) {
                                    // Writes the same field as YB_name; the later key in the dict
                                    // wins.
                                    water.setYB_name(str);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:                                //Parsing ending tags
                        String finalName = parser.getName();                   //Get the end tag
                        if (finalName.equals("dict")) {
                            dictCount -= 1;//Every time an end tag of dict is parsed, dictCount will subtract one,and use this property to judge the structure hierarchy of the XML document.
                            // Depth back to 0 means a top-level dict closed. Depth back to 1 means
                            // a water entry closed inside it.
                            if (dictCount == 0) {
                                //An object has been parsed, add waterList to the product
                                product.setList(waterList);
                                //Add the parsed object to the list
                                list.add(product);
                            } else if (dictCount == 1) {
                                //A water entry has been parsed, add it to waterList
                                waterList.add(water);
                            }

                        } else  if (finalName.equals("array")) {
                            //An array end tag decreases the array level
                            arrayCount -= 1;
                        }
                        break;

                }
                //Don't forget to transfer, otherwise it will always be an endless loop
                type = parser.next();

            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so every path, runtime exceptions included, closes the stream.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.i("解析文件：解析出来的个数------>list:"+list.size());
        return list;
    }



}
