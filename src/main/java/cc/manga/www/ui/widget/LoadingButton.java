package cc.manga.www.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that can be put in a busy state: while loading it draws a spinning arc before its
 * text and ignores clicks. The enabled state and the text stay under the caller's control.
 */
public class LoadingButton extends AppCompatButton {
    private static final long TURN_MILLIS = 1000L;

    private final Paint spinnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF spinnerBounds = new RectF();
    private boolean loading;

    public LoadingButton(@NonNull Context context) {
        this(context, null);
    }

    public LoadingButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        spinnerPaint.setStyle(Paint.Style.STROKE);
        spinnerPaint.setStrokeCap(Paint.Cap.ROUND);
        spinnerPaint.setStrokeWidth(2F * getResources().getDisplayMetrics().density);
    }

    public void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        invalidate();
    }

    @Override
    public boolean performClick() {
        if (loading) {
            return false;
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading) {
            return;
        }
        // The arc sits left of the text, as tall as the text, and turns once a second.
        float size = getTextSize();
        CharSequence text = getText();
        float textWidth = text == null ? 0F : getPaint().measureText(text, 0, text.length());
        float gap = size / 2F;
        float centerX = getWidth() / 2F + getScrollX();
        float left = centerX - textWidth / 2F - gap - size;
        left = Math.max(getPaddingLeft() + getScrollX(), left);
        float top = (getHeight() - size) / 2F + getScrollY();
        float inset = spinnerPaint.getStrokeWidth() / 2F;
        spinnerBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        spinnerPaint.setColor(getCurrentTextColor());
        float start = (SystemClock.uptimeMillis() % TURN_MILLIS) * 360F / TURN_MILLIS;
        canvas.drawArc(spinnerBounds, start, 270F, false, spinnerPaint);
        postInvalidateOnAnimation();
    }
}
