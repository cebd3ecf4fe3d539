// Stand-in for the MagicIndicator library, written from this project's own calls (no library
// source was used). Only what the project calls or overrides is here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title. CommonNavigator tells it when it becomes the selected tab and how far it is into
 * a transition: enterPercent goes 0 -> 1 as the tab becomes current, leavePercent 0 -> 1 as it
 * stops being current. leftToRight is true while the pager moves toward higher page indexes.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
