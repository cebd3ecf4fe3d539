// Stand-in for the MagicIndicator library, written from this project's own calls (no library
// source was used). Only what the project calls or overrides is here.
package net.lucode.hackware.magicindicator.abs;

/** What MagicIndicator.setNavigator takes: receives the pager's page events. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
