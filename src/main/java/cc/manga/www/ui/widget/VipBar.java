/*
 * Lays out a horizontal bar in code: the title takes the spare width and ellipsizes at the end,
 * and the pill-shaped label keeps its natural size on the right. Background and padding defaults
 * apply only where the XML or style set none. The setters fall back to the default texts for null
 * or empty input.
 */
package cc.manga.www.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The VIP bar: a title on the left and a button-styled label on the right; the whole bar is the
 * click target. A null or empty title or button text shows the default "become a member" texts.
 */
public class VipBar extends LinearLayout {
    private static final String DEFAULT_TITLE = "开通会员，畅享会员权益";
    private static final String DEFAULT_BUTTON_TEXT = "立即开通";

    private final TextView titleView;
    private final TextView buttonView;

    public VipBar(@NonNull Context context) {
        this(context, null);
    }

    public VipBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setFocusable(true);
        float density = getResources().getDisplayMetrics().density;
        // A background from the attributes or style is kept; only a missing one gets the rounded
        // default with an 8dp corner radius.
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#FFF7E6C4"));
            background.setCornerRadius(8F * density);
            setBackground(background);
        }
        // Defaults apply only when all four paddings are zero, so padding set on any side in XML
        // is kept as given; at density 2 the defaults are 28px sideways and 20px vertically.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0
                && getPaddingBottom() == 0) {
            int h = Math.round(14F * density);
            int v = Math.round(10F * density);
            setPadding(h, v, h, v);
        }

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
        titleView.setTextColor(Color.parseColor("#FF6B4A1E"));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the title all the width the button leaves, so a long title
        // ellipsizes instead of pushing the button out.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F));

        buttonView = new TextView(context);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
        buttonView.setTextColor(Color.parseColor("#FFF7E6C4"));
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setSingleLine();
        GradientDrawable pill = new GradientDrawable();
        pill.setColor(Color.parseColor("#FF3D2A12"));
        // A radius far above half the label height rounds both ends fully into a pill.
        pill.setCornerRadius(100F * density);
        buttonView.setBackground(pill);
        int ph = Math.round(12F * density);
        int pv = Math.round(4F * density);
        buttonView.setPadding(ph, pv, ph, pv);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        buttonParams.leftMargin = Math.round(8F * density);
        addView(buttonView, buttonParams);

        // Shows the default texts until a caller sets its own.
        setTitle(null);
        setButtonText(null);
    }

    public void setTitle(@Nullable CharSequence title) {
        titleView.setText(TextUtils.isEmpty(title) ? DEFAULT_TITLE : title);
    }

    public void setButtonText(@Nullable CharSequence text) {
        buttonView.setText(TextUtils.isEmpty(text) ? DEFAULT_BUTTON_TEXT : text);
    }
}
