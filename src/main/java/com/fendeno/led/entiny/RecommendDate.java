package com.fendeno.led.entiny;

/**
 * One recommended setting: its display name and its QR payload (one letter per nibble), with the
 * four reserved fields of the plist entry.
 */
public class RecommendDate {
    private String barcode;
    private String barcodeName;
    private String reserve0;
    private String reserve1;
    private String reserve2;
    private String reserve3;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBarcodeName() {
        return barcodeName;
    }

    public void setBarcodeName(String barcodeName) {
        this.barcodeName = barcodeName;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    @Override
    public String toString() {
        return "RecommendDate [barcodeName=" + barcodeName + ", barcode=" + barcode + "]";
    }
}
