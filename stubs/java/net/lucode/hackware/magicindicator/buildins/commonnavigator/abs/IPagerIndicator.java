// Stand-in for the MagicIndicator library, written from this project's own calls (no library
// source was used). Only what the project calls or overrides is here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/** The decoration drawn over the tab strip (e.g. LinePagerIndicator). */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Tab positions, one per tab in order; given again whenever the strip is laid out. */
    void onPositionDataProvide(List<PositionData> dataList);
}
