// Stand-in for ShanYan's auth-page theme config, written for this project: the Builder records
// every setting (public fields) so a later step could draw the page; nothing is drawn here.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShanYanUIConfig {

    /** A view added with addCustomView, with its click callback (may be null). */
    public static class CustomView {
        public final View view;
        public final boolean finishOnClick;
        public final boolean landscape;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean finishOnClick, boolean landscape, ShanYanCustomInterface listener) {
            this.view = view;
            this.finishOnClick = finishOnClick;
            this.landscape = landscape;
            this.listener = listener;
        }
    }

    public Drawable authBgImg;
    public String navText;
    public boolean navReturnImgHidden;
    public boolean authNavHidden;
    public boolean authNavTransparent;
    public boolean logoHidden;
    public int numFieldOffsetY = -1;
    public int numberSize;
    public int numberColor;
    public boolean numberBold;
    public int sloganOffsetY = -1;
    public int logBtnOffsetY = -1;
    public Drawable logBtnImg;
    public String logBtnText;
    public int logBtnTextSize;
    public int logBtnHeight;
    public boolean privacyState;
    public boolean checkBoxHidden;
    public int checkBoxWidth, checkBoxHeight;
    public int checkBoxOffsetX, checkBoxOffsetY;
    public int[] checkBoxMargin = new int[4];
    public boolean privacyOffsetGravityLeft;
    public int privacyOffsetBottomY = -1;
    public int privacyBaseColor, privacyLinkColor;
    public String privacyOneName, privacyOneUrl;
    public String privacyTwoName, privacyTwoUrl;
    /** The five pieces of privacy text, in the order given to setPrivacyText. */
    public String[] privacyText = new String[5];
    private final List<CustomView> customViews = new ArrayList<>();

    private ShanYanUIConfig() {
    }

    /** Custom views in the order they were added. */
    public List<CustomView> getCustomViews() {
        return Collections.unmodifiableList(customViews);
    }

    public static class Builder {
        private final ShanYanUIConfig c = new ShanYanUIConfig();

        public Builder setAuthBGImgPath(Drawable d) { c.authBgImg = d; return this; }
        public Builder setNavText(String s) { c.navText = s; return this; }
        public Builder setNavReturnImgHidden(boolean b) { c.navReturnImgHidden = b; return this; }
        public Builder setAuthNavHidden(boolean b) { c.authNavHidden = b; return this; }
        public Builder setAuthNavTransparent(boolean b) { c.authNavTransparent = b; return this; }
        public Builder setLogoHidden(boolean b) { c.logoHidden = b; return this; }

        public Builder addCustomView(View view, boolean finishOnClick, boolean landscape, ShanYanCustomInterface listener) {
            c.customViews.add(new CustomView(view, finishOnClick, landscape, listener));
            return this;
        }

        public Builder setNumFieldOffsetY(int y) { c.numFieldOffsetY = y; return this; }
        public Builder setNumberSize(int size) { c.numberSize = size; return this; }
        public Builder setNumberColor(int color) { c.numberColor = color; return this; }
        public Builder setNumberBold(boolean b) { c.numberBold = b; return this; }
        public Builder setSloganOffsetY(int y) { c.sloganOffsetY = y; return this; }
        public Builder setLogBtnOffsetY(int y) { c.logBtnOffsetY = y; return this; }
        public Builder setLogBtnImgPath(Drawable d) { c.logBtnImg = d; return this; }
        public Builder setLogBtnText(String s) { c.logBtnText = s; return this; }
        public Builder setLogBtnTextSize(int size) { c.logBtnTextSize = size; return this; }
        public Builder setLogBtnHeight(int h) { c.logBtnHeight = h; return this; }
        public Builder setPrivacyState(boolean checked) { c.privacyState = checked; return this; }
        public Builder setCheckBoxHidden(boolean b) { c.checkBoxHidden = b; return this; }
        public Builder setCheckBoxWH(int w, int h) { c.checkBoxWidth = w; c.checkBoxHeight = h; return this; }
        public Builder setcheckBoxOffsetXY(int x, int y) { c.checkBoxOffsetX = x; c.checkBoxOffsetY = y; return this; }
        public Builder setCheckBoxMargin(int l, int t, int r, int b) { c.checkBoxMargin = new int[]{l, t, r, b}; return this; }
        public Builder setPrivacyOffsetGravityLeft(boolean b) { c.privacyOffsetGravityLeft = b; return this; }
        public Builder setPrivacyOffsetBottomY(int y) { c.privacyOffsetBottomY = y; return this; }
        public Builder setAppPrivacyColor(int base, int link) { c.privacyBaseColor = base; c.privacyLinkColor = link; return this; }
        public Builder setAppPrivacyOne(String name, String url) { c.privacyOneName = name; c.privacyOneUrl = url; return this; }
        public Builder setAppPrivacyTwo(String name, String url) { c.privacyTwoName = name; c.privacyTwoUrl = url; return this; }

        public Builder setPrivacyText(String s1, String s2, String s3, String s4, String s5) {
            c.privacyText = new String[]{s1, s2, s3, s4, s5};
            return this;
        }

        public ShanYanUIConfig build() {
            return c;
        }
    }
}
