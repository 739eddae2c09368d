/*
 * Holds the dosing-liquid catalogue as plain objects: each brand object carries a name and a
 * growable list of bottle objects, and each bottle carries four strings. All fields start as empty
 * strings or an empty list, so getters return null only if a setter was given null. The brand has
 * no setter for its bottle list; entries are added through the list that getDate returns.
 */
package com.fendeno.smartLink.OtherDevice_AI.DDB_AI.entiny;

import java.util.ArrayList;
import java.util.List;

/**
 * One brand of the dosing-liquid catalogue (key YB_expert) with its bottles.
 */
public class XLDDeviceAddBean {
    private String YB_expert = "";
    /**
     * Never reassigned in this class, so every getDate call returns the same list for a given
     * brand.
     */
    private List<XLDDeviceAddClass> date = new ArrayList<>();

    public String getYB_expert() {
        return YB_expert;
    }

    public void setYB_expert(String YB_expert) {
        this.YB_expert = YB_expert;
    }

    /**
     * Returns the bottle list itself; the parser adds to it.
     */
    public List<XLDDeviceAddClass> getDate() {
        return date;
    }

    @Override
    public String toString() {
        // Prints the bottles through the list's toString, which calls each bottle's own toString
        // below.
        return "XLDDeviceAddBean{" +
                "YB_expert='" + YB_expert + '\'' +
                ", date=" + date +
                '}';
    }

    /**
     * One bottle: its name, the addresses of its bottle and brand pictures, and its numeric bar code.
     */
    public static class XLDDeviceAddClass {
        /**
         * Empty-string defaults keep a bottle printable and displayable before parsing fills it.
         */
        private String YB_name = "";
        private String YB_image = "";
        private String YB_brandImage = "";
        private String YB_barCode = "";

        public String getYB_name() {
            return YB_name;
        }

        public void setYB_name(String YB_name) {
            this.YB_name = YB_name;
        }

        public String getYB_image() {
            return YB_image;
        }

        public void setYB_image(String YB_image) {
            this.YB_image = YB_image;
        }

        public String getYB_brandImage() {
            return YB_brandImage;
        }

        public void setYB_brandImage(String YB_brandImage) {
            this.YB_brandImage = YB_brandImage;
        }

        public String getYB_barCode() {
            return YB_barCode;
        }

        public void setYB_barCode(String YB_barCode) {
            this.YB_barCode = YB_barCode;
        }

        @Override
        public String toString() {
            return "XLDDeviceAddClass{" +
                    "YB_name='" + YB_name + '\'' +
                    ", YB_image='" + YB_image + '\'' +
                    ", YB_brandImage='" + YB_brandImage + '\'' +
                    ", YB_barCode='" + YB_barCode + '\'' +
                    '}';
        }
    }
}
