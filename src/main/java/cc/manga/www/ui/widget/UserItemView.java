/*
 * A row with a title and two optional text lines taken from a fixed layout. The title comes from
 * the XML attribute of the UserItemView styleable. Each setter hides its TextView when the text is
 * null or empty and shows it otherwise, so blank lines take no space.
 */
package cc.manga.www.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.manga.www.R;

public class UserItemView extends FrameLayout {
    public TextView titleView;
    public TextView text1View;
    public TextView text2View;

    public UserItemView(@NonNull Context context) {
        this(context, null);
    }

    public UserItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_user_item_view, this);
        titleView = findViewById(android.R.id.title);
        text1View = findViewById(android.R.id.text1);
        text2View = findViewById(android.R.id.text2);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserItemView);
        // Reads the first attribute of the UserItemView styleable; it is null when the attribute
        // is absent, and setTitle then hides the title.
        String title = ta.getString(0);
        // The TypedArray is recycled once the value has been read.
        ta.recycle();
        setTitle(title);
    }

    public void setText1(CharSequence text) {
        text1View.setText(text);
        // TextUtils.isEmpty treats both null and "" as empty, so either one collapses the line
        // with GONE.
        if (TextUtils.isEmpty(text))
            text1View.setVisibility(GONE);
        else text1View.setVisibility(VISIBLE);
    }

    public void setText2(CharSequence text) {
        text2View.setText(text);
        if (TextUtils.isEmpty(text))
            text2View.setVisibility(GONE);
        else text2View.setVisibility(VISIBLE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        if (TextUtils.isEmpty(title))
            titleView.setVisibility(GONE);
        else titleView.setVisibility(VISIBLE);
    }
}
