/*
 * Disables itself while counting down from sixty, updating its label once a second from a
 * main-looper handler until the count reaches zero or is stopped.
 */
package cc.manga.www.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import java.util.Locale;

/**
 * The "get code" button. After a code is requested, startCountdown() disables it for 60 seconds
 * and shows the seconds left; at the end (or on stopCountdown()) its text comes back and it is
 * enabled again.
 */
public class CaptchaButton extends AppCompatButton {
    private static final int COUNTDOWN_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private CharSequence idleText;
    private int secondsLeft;

    public CaptchaButton(@NonNull Context context) {
        this(context, null);
    }

    public CaptchaButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown() {
        // A second start while counting returns early, so idleText is never overwritten with the
        // countdown label.
        if (secondsLeft > 0) {
            return;
        }
        idleText = getText();
        secondsLeft = COUNTDOWN_SECONDS;
        setEnabled(false);
        showSecondsLeft();
        // Trace: the label shows 60 now, each tick lowers it by one, and the tick that reaches 0
        // restores idleText, so the label counts from 60 down to 1 over sixty seconds.
        handler.postDelayed(tick, 1000L);
    }

    public void stopCountdown() {
        if (secondsLeft <= 0) {
            return;
        }
        handler.removeCallbacks(tick);
        secondsLeft = 0;
        setText(idleText);
        setEnabled(true);
    }

    private void tick() {
        if (secondsLeft <= 0) {
            return;
        }
        secondsLeft--;
        if (secondsLeft == 0) {
            setText(idleText);
            setEnabled(true);
        } else {
            showSecondsLeft();
            handler.postDelayed(tick, 1000L);
        }
    }

    private void showSecondsLeft() {
        setText(String.format(Locale.getDefault(), "重新获取(%ds)", secondsLeft));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach removes the pending tick, so the handler no longer holds this view or
        // changes its text.
        stopCountdown();
        super.onDetachedFromWindow();
    }
}
