// Stand-in for the MagicIndicator library, written from this project's own calls (no library
// source was used). Only what the project calls or overrides is here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies CommonNavigator's tabs. getIndicator may return null (no indicator). */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
