/*
 * Shows a chapter's pages as a vertical list of full-width images loaded with Glide. It builds
 * ChapterImage entries from the page URLs, taking sizes from their w and h query parameters, so
 * rows can be sized before their bitmaps arrive. An ImageLoader then fetches each page and resizes
 * the row to the real bitmap. Taps are sorted into the top, middle or bottom third of the screen
 * and passed to an OnRangeTapListener. A failed page shows an error panel with retry and settings
 * buttons.
 */
package cc.manga.www.ui.listadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cc.manga.www.R;
import cc.manga.www.util.UriUtils;

import cc.manga.www.ui.activity.ChapterInfoActivity;
import cc.manga.www.ui.widget.glide.WMTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class ChapterImageAdapter extends RecyclerView.Adapter<ChapterImageAdapter.ImageViewHolder> {
    
    /**
     * When true, getItem maps positions from the end of images; getItemCount stays the same either
     * way.
     */
    public boolean reversed;
    
    /**
     * Filled once in the constructor in URL order; the last entry carries last = true.
     */
    public final List<ChapterImage> images;
    
    public final ImageLoader loader;
    
    /**
     * Screen width in pixels, used as the width of every page row.
     */
    public final int screenWidth;
    
    /**
     * Screen height in pixels, used only to split taps into thirds.
     */
    public final int screenHeight;

    public OnRangeTapListener rangeTapListener;

    public ChapterImageAdapter(Context context, String[] urls, int mode) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The mode value is passed on to every image's WMTransformation.
        loader = new ImageLoader(context, screenWidth, mode);
        images = parseImages(urls);
    }
    
    public ChapterImage getItem(int position) {
        if (reversed) {
            // With 5 images, position 0 returns images[4] and position 4 returns images[0].
            return images.get(images.size() - position - 1);
        } else {
            return images.get(position);
        }
    }
    
    @Override
    public int getItemCount() {
        return images.size();
    }
    
    public void setOnRangeTapListener(OnRangeTapListener listener) {
        this.rangeTapListener = listener;
    }
    
    /**
     * Only the final URL gets last = true; an empty array gives an empty list.
     */
    public static List<ChapterImage> parseImages(String[] urls) {
        List<ChapterImage> images = new ArrayList<>(urls.length);
        for (int i = 0; i < urls.length; i++) {
            ChapterImage image = ChapterImage.parse(urls[i]);
            image.last = i == urls.length - 1;
            images.add(image);
        }
        return images;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_image, parent, false);
        // Lets performClick() report a handled click
        view.setOnClickListener(v -> {

        });
        // Taps in the top, bottom and middle thirds of the screen
        view.setOnTouchListener((v, event) -> {
            // Only the finger lifting counts as a tap; the other events are still consumed by the
            // return below.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (v.performClick()) {
                    // Raw Y is in screen coordinates, so it matches the screen-height thirds. With
                    // screenHeight 1800, y below 600 goes to previous, y above 1200 goes to next,
                    // and 600 to 1200 inclusive opens the menu.
                    int y = (int) event.getRawY();
                    if (y < screenHeight / 3) {
                        if (rangeTapListener != null) {
                            rangeTapListener.onTapPrevious();
                        }
                    } else if (y > screenHeight * 2 / 3) {
                        if (rangeTapListener != null) {
                            rangeTapListener.onTapNext();
                        }
                    } else {
                        if (rangeTapListener != null) {
                            rangeTapListener.onTapMenu();
                        }
                    }
                }
            }
            // Returning true consumes every touch event, so the item view's own touch handling
            // never runs.
            return true;
        });
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        final ChapterImage chapterImage = getItem(position);
        // Pre-sizes the row only when the URL gave both sizes. With screenWidth 1080, w 800 and h
        // 1200, the height is 1080 * 1200 / 800 = 1620. Multiplying before dividing keeps integer
        // precision.
        if (chapterImage.width > 0 && chapterImage.height > 0) {
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth * chapterImage.height / chapterImage.width;
            holder.image.setLayoutParams(params);
        }
        // Hides the error panel that a recycled holder may still show from an earlier failed load.
        holder.loadingView.setVisibility(View.GONE);
        OnImageLoadListener l = new OnImageLoadListener() {
            @Override
            public void onLoadSuccess() {
                holder.loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailure() {
                holder.loadingView.setVisibility(View.VISIBLE);
                // Retry reloads with this same listener, so a repeated failure shows the panel
                // again and rewires the buttons.
                holder.retryButton.setOnClickListener(v -> {
                    holder.loadingView.setVisibility(View.GONE);
                    loader.load(chapterImage, holder.image, this);
                });
                holder.settingButton.setOnClickListener(v -> {
                    Context context = holder.itemView.getContext();
                    // The settings action runs only when the row sits inside a
                    // ChapterInfoActivity; in any other context the tap does nothing.
                    if (context instanceof ChapterInfoActivity) {
                        ((ChapterInfoActivity) context).chapterSetting();
                    }
                });
            }
        };
        loader.load(chapterImage, holder.image, l);
    }

    @Override
    public void onViewRecycled(@NonNull ImageViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the recycled view's Glide request so that a late result for the old page does not
        // land in the reused view.
        loader.clear(holder.image);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public LinearLayout loadingView;
        public TextView retryButton;
        public TextView settingButton;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            loadingView = itemView.findViewById(R.id.error_view);
            retryButton = itemView.findViewById(R.id.tv_retry);
            settingButton = itemView.findViewById(R.id.tv_setting);
        }
    }

    /**
     * Holds the row width and reader mode shared by every page request.
     */
    public static class ImageLoader {
        public final int width;
        public final int mode;

        public ImageLoader(Context context, int width, int mode) {
            this.width = width;
            this.mode = mode;
        }

        public void load(ChapterImage image, ImageView view, OnImageLoadListener l) {
            Context context = view.getContext();
            // RGB_565 stores 2 bytes per pixel instead of 4. The 10000 timeout is in milliseconds.
            // Each transformation receives the mode and whether this is the chapter's final page.
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .downsample(DownsampleStrategy.AT_MOST)
                    .override(720, Integer.MIN_VALUE)
                    .timeout(10000)
                    .transform(new WMTransformation(context, mode, image.last));
            Glide.with(context).load(image.url).apply(options).into(new CustomViewTarget<ImageView, Drawable> (view) {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (l != null) {
                        l.onLoadFailure();
                    }
                }

                @Override
                public void onResourceCleared(@Nullable Drawable placeholder) {
                    this.view.setImageDrawable(null);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Resizes the row from the decoded size. A 720 by 1080 drawable at width 1080
                    // gets a height of 1080 * 1080 / 720 = 1620.
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    ViewGroup.LayoutParams params = this.view.getLayoutParams();
                    params.width = ImageLoader.this.width;
                    params.height = ImageLoader.this.width * height / width;
                    this.view.setLayoutParams(params);
                    this.view.setImageDrawable(resource);
                    if (l != null) {
                        l.onLoadSuccess();
                    }
                }
            });
        }

        public void clear(ImageView view) {
            // Cancels any request tied to the view and releases its image through
            // onResourceCleared.
            Glide.with(view).clear(view);
        }
    }

    /**
     * Width and height stay 0 when unknown, and then onBindViewHolder leaves the row's layout size
     * unchanged.
     */
    public static class ChapterImage {

        public String url;

        public int width = 0;

        public int height = 0;

        public boolean last = false;

        // Image size is carried in the w and h query parameters
        public static ChapterImage parse(String imageUrl) {

            int width = 0;
            int height = 0;

            // UriUtils.toUri may return null, in which case both sizes stay 0.
            Uri uri = UriUtils.toUri(imageUrl);

            if (uri != null) {

                // A query of w=800&h=1200 gives 800 by 1200. A missing, empty or non-numeric value
                // leaves that size at 0 and does not throw.
                String widthStr = uri.getQueryParameter("w");
                if (!TextUtils.isEmpty(widthStr)) {
                    try {
                        width = Integer.parseInt(widthStr);
                    } catch (NumberFormatException e) {

                    }
                }

                String heightStr = uri.getQueryParameter("h");
                if (!TextUtils.isEmpty(heightStr)) {
                    try {
                        height = Integer.parseInt(heightStr);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            ChapterImage image = new ChapterImage();
            image.url = imageUrl;
            image.width = width;
            image.height = height;
            return image;
        }
    }

    /**
     * Called from the Glide target once per load, with either success or failure.
     */
    public interface OnImageLoadListener {
        void onLoadSuccess();
        void onLoadFailure();
    }

    /**
     * Each tap calls exactly one of these, chosen by the screen third where the finger lifted.
     */
    public interface OnRangeTapListener {
        void onTapPrevious();
        void onTapMenu();
        void onTapNext();
    }
}
