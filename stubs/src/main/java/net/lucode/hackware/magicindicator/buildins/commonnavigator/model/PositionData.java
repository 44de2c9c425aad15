// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), written for this project:
// where one title sits inside the navigator, in navigator coordinates.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Bounds of a title view and of its text inside it. */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
