/*
 * Animates four columns of eight tiles on a SurfaceView, with neighbouring columns scrolling in
 * opposite directions. A background DrawThread starts when the surface is created and is joined
 * when it is destroyed. `surfaceChanged` sizes the tiles from the width. Each column's offset
 * loops over one full cycle of eight tiles, and every tile is drawn three times so the loop has no
 * visible seam. `setDrawables` with exactly 32 drawables must be called before drawing starts, and
 * `release` stops the thread and recycles the bitmaps.
 */
package cc.manga.www.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cc.manga.www.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashSwiper extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Per-column scroll offset in pixels, kept by the draw loop within [0, 8 * tileStep).
     */
    public final float[] offsets = new float[4];
    public final Direction[] directions = new Direction[4];
    public final List<List<Drawable>> columns = new ArrayList<>();
    /**
     * Kept non-negative by the setter; `directions` alone decides which way each column moves.
     */
    public float speedPxPerSec = 200;
    public SurfaceHolder surfaceHolder;
    public DrawThread drawThread;
    public volatile boolean running = false;
    public int tileStep;
    public int rowHeight;
    public int padding;

    public SplashSwiper(Context context) {
        super(context);
        init(context);
    }

    public SplashSwiper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SplashSwiper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setDrawables(List<Drawable> list) {
        if (list.size() != 32)
            throw new IllegalArgumentException("需要恰好32个Drawable");
        // Fills columns in order: items 0–7 go to column 0, items 8–15 to column 1, and so on.
        columns.clear();
        int k = 0;
        for (int i = 0; i < 4; ++i) {
            List<Drawable> column = new ArrayList<>();
            for (int j = 0; j < 8; ++j)
                column.add(list.get(k++));
            columns.add(column);
        }
    }

    public void setSpeedPxPerSec(float speecPxPerSec) {
        this.speedPxPerSec = Math.abs(speecPxPerSec);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startDrawing();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        final double gap = 0.3;
        // The width is split into four columns, and each tile's vertical step adds a 30% gap:
        // width 1080 gives rowHeight 270 and tileStep 351.
        rowHeight = width / 4;
        tileStep = (int) (rowHeight * (1 + gap));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopDrawing();
    }

    public void startDrawing() {
        // Guards against a second thread when the surface is created again before the first thread
        // has been cleared.
        if (running || drawThread != null) return;
        running = true;
        drawThread = new DrawThread();
        drawThread.start();
    }

    public void stopDrawing() {
        // The flag is cleared before joining so the loop can exit; the join makes the caller wait
        // until the last frame is posted, before the surface goes away.
        running = false;
        if (drawThread != null) {
            try {
                drawThread.join();  // 等待结束
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            drawThread = null;
        }
    }

    public final void init(Context context) {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setFocusable(true);
        directions[0] = Direction.UP;
        directions[1] = Direction.DOWN;
        directions[2] = Direction.UP;
        directions[3] = Direction.DOWN;
        padding = DensityUtils.dp2px(3);
    }

    public final void drawColumns(Canvas canvas) {
        canvas.drawColor(0xFFFFFFFF);
        int w = getWidth(), h = getHeight();
        // A zero-sized view has nothing to lay out, so only the white background is drawn.
        if (w == 0 || h == 0) return;
        for (int i = 0; i < 4; ++i) {
            float trans = offsets[i];
            List<Drawable> drawables = columns.get(i);
            int distinct = 8;
            // One full cycle of a column, for example 351 * 8 = 2808 px.
            int distance = tileStep * distinct;
            int left = rowHeight * i, right = rowHeight * (i + 1);
            for (int j = 0; j < distinct; ++j) {
                float top = j * tileStep - trans;
                drawTiles(canvas, drawables.get(j), left, right, top, h, distance);
            }
        }
    }

    /**
     * The extra copies one cycle below and above let a tile that scrolls off one end appear at the
     * other end.
     */
    public final void drawTiles(Canvas canvas, Drawable drawable, int left, int right, float top, int bottom, int distance) {
        drawTile(canvas, drawable, left, right, top, bottom);
        drawTile(canvas, drawable, left, right, top + distance, bottom);
        drawTile(canvas, drawable, left, right, top - distance, bottom);
    }

    public final void drawTile(Canvas canvas, Drawable drawable, int left, int right, float top, int bottom) {
        int ftop = Math.round(top);
        int fbottom = ftop + tileStep;
        // Tiles entirely above or below the view are not drawn.
        if (fbottom <= 0 || ftop >= bottom) return; // skip it if it isn't visible
        int pad = padding;
        // Each tile is inset by the 3dp padding on every side, leaving a visible gap between
        // tiles.
        drawable.setBounds(left + pad, ftop + pad, right - pad, fbottom - pad);
        drawable.draw(canvas);
    }

    public void release() {
        // The thread is stopped first so it cannot draw a bitmap after it has been recycled.
        stopDrawing();
        for (List<Drawable> rows : columns) {
            for (Drawable drawable : rows) {
                if (drawable instanceof BitmapDrawable) {
                    // 回收Bitmap
                    Bitmap bitmap = (((BitmapDrawable) drawable).getBitmap());
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
        columns.clear();
    }

    public enum Direction {UP, DOWN}

    public class DrawThread extends Thread {
        @Override
        public void run() {
            long htimestamp = System.nanoTime();
            // Exits once `running` is cleared or the surface stops being valid.
            while (running && surfaceHolder.getSurface().isValid()) {
                Canvas canvas = null;
                long startTime = System.nanoTime();
                // Time since the previous frame started; at 200 px/s a 16 ms frame moves 3.2 px.
                float deltaMs = (startTime - htimestamp) / 1000000f;
                float deltaPx = speedPxPerSec * deltaMs / 1000f;

                for (int i = 0; i < 4; ++i) {
                    int distance = 8 * tileStep;
                    if (directions[i] == Direction.UP) {
                        offsets[i] += deltaPx;
                        // UP columns wrap from the cycle length back toward 0, and DOWN columns
                        // wrap from below 0 back up by one cycle, so offsets stay in range.
                        if (offsets[i] >= distance)
                            offsets[i] -= distance;
                    } else {
                        offsets[i] -= deltaPx;
                        if (offsets[i] < 0)
                            offsets[i] += distance;
                    }
                }

                try {
                    // lockCanvas can return null; unlocking in finally, and only after a
                    // successful lock, keeps the surface from staying locked if drawing throws.
                    canvas = surfaceHolder.lockCanvas();
                    if (canvas != null)
                        drawColumns(canvas);
                } finally {
                    if (canvas != null)
                        surfaceHolder.unlockCanvasAndPost(canvas);
                }
                float renderMs = (System.nanoTime() - startTime) / 1000000f;
                // Aims for about 5 ms per frame: a 2 ms render sleeps 3 ms, and a render of 5 ms
                // or more does not sleep.
                long wait = (long) (5 - renderMs);
                if (wait > 0) {
                    try {
                        sleep(wait);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Using this frame's start time makes the next delta include both render and sleep
                // time.
                htimestamp = startTime;
            }
        }
    }
}
