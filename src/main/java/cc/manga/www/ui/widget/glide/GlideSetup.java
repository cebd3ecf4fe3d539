package cc.manga.www.ui.widget.glide;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;

import app.widget.glide.SecureStringLoaderFactory;
import app.widget.glide.SecureUriLoaderFactory;
import app.widget.glide.SvgDecoder;
import app.widget.glide.SvgToPictureTranscoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

/**
 * Adds the app's loaders to Glide (there is no generated Glide module): http image URLs, as
 * String or Uri, load through SecureImageHelper, and SVG streams decode to PictureDrawable.
 * Called once from the Application; later calls do nothing.
 */
public final class GlideSetup {
    private static boolean registered;

    private GlideSetup() {
    }

    public static synchronized void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        Registry registry = Glide.get(context).getRegistry();
        registry.prepend(String.class, InputStream.class,
                new SecureStringLoaderFactory.SecureStringLoaderFactoryFactory());
        registry.prepend(Uri.class, InputStream.class,
                new SecureUriLoaderFactory.SecureUriLoaderFactoryFactory());
        registry.append(InputStream.class, SVG.class, new SvgDecoder());
        registry.register(SVG.class, PictureDrawable.class, new SvgToPictureTranscoder());
    }
}
