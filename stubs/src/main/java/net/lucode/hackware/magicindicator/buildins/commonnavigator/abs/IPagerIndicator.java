// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), written for this project:
// the marker drawn under the selected title of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** Selection marker; it must be a View to be shown by CommonNavigator. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Gives the bounds of every title, index for index, after each layout of the navigator. */
    void onPositionDataProvide(List<PositionData> dataList);
}
