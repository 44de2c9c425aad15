/*
 * Serializable holder of three gift strings (giftImg, giftSvga, giftName) with plain getters and
 * setters. Nothing here checks them, so each stays null until it is set.
 */
package com.dorreno.lib_call.model;

import java.io.Serializable;

public class GiftModel implements Serializable {

    private String giftImg;
    private String giftSvga;
    private String giftName;

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftSvga() {
        return giftSvga;
    }

    public void setGiftSvga(String giftSvga) {
        this.giftSvga = giftSvga;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
