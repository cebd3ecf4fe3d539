// Stand-in for the MagicIndicator library, written from this project's own calls (no library
// source was used). Only what the project calls or overrides is here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Where one tab sits in the navigator's strip: the whole tab (left..bottom) and its content, the
 * text for a TextView (contentLeft..contentBottom). Pixels, in the strip's coordinates.
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;
}
