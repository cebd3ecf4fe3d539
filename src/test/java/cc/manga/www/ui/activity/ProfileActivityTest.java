/*
 * Robolectric test of changing the avatar on the profile page. A tap opens the PictureSelector
 * activity with the app's engines. The test calls the configured crop engine directly and then
 * hands back the picker's result itself. Native graphics mode makes bitmaps hold real pixels, so
 * the crop size and the shown avatar's colour can be checked. The upload is confirmed three ways:
 * the PROFILE broadcast, the server's avatar bytes and the image on screen.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.base.api.ApiService;
import app.device.SessionStore;
import app.widget.glide.GlideImageLoader;

import cc.manga.www.testing.Backend;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A new avatar: picked in PictureSelector, cropped by its crop engine, uploaded and shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileActivityTest {

    /** The picker's own fragment, which the crop engine reports to. */
    public static class PickerFragment extends Fragment {
        /**
         * The crop result, or null while none has arrived or when the crop was not OK.
         */
        Intent crop;

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            crop = resultCode == Activity.RESULT_OK ? data : null;
        }
    }

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void aPickedImageIsCroppedUploadedAndShown() throws Exception {
        // Logs in to an existing account on the server, so the profile can load and the upload is
        // made for that account.
        SessionStore.setToken(ApiService.getInstance().login("13800000000", "123456")
                .blockingFirst().getData());
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The name being filled shows the profile has loaded before the avatar is tapped.
        Backend.await(() -> activity.tvName.length() > 0);
        // Counts PROFILE broadcasts, so the test can require exactly one after the upload.
        AtomicInteger profiles = new AtomicInteger();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                profiles.incrementAndGet();
            }
        }, new IntentFilter("cc.manga.www.PROFILE"));

        // a tap on the avatar opens the gallery with the app's engines (the picker drops taps
        // within 0.6 s of the clock's start)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.ivAvatar.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                picker.getComponent().getClassName());
        // The selector config the tap set up; its engines are the ones the app passed in.
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertTrue(config.imageEngine instanceof GlideImageLoader);

        // the picker crops the chosen photo with the crop engine, square and at most 1024 px
        File photo = new File(activity.getCacheDir(), "photo.png");
        File cut = new File(activity.getCacheDir(), "cut.jpg");
        // A solid red 1600x1200 image, so a square crop no larger than 1024 px must come out
        // 1024x1024.
        Bitmap red = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // (Robolectric cannot close a file descriptor's stream without --add-opens java.io)
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.fromFile(cut),
                new FileOutputStream(cut));
        PickerFragment fragment = new PickerFragment();
        // commitNow attaches the fragment at once, so the crop engine can deliver its result to
        // it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();
        config.cropFileEngine.onStartCrop(fragment, Uri.fromFile(photo), Uri.fromFile(cut),
                new ArrayList<>(), Crop.REQUEST_CROP);
        Backend.await(() -> fragment.crop != null);
        assertEquals("1024x1024", Crop.getOutputImageWidth(fragment.crop) + "x"
                + Crop.getOutputImageHeight(fragment.crop));

        // ... and hands it back as its result
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCut(true);
        media.setCutPath(Crop.getOutput(fragment.crop).getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));

        // uploaded: the server's profile has it, the Mine tab is told, the page shows it
        Backend.await(() -> profiles.get() == 1);
        String avatar = ApiService.getInstance().getUserInfo().blockingFirst().getAvatar();
        // The avatar URL must serve exactly the cropped file's bytes.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(cut.toPath()), in.readAllBytes());
        }
        // The page shows the new avatar once its centre pixel is red.
        Backend.await(() -> redInTheMiddle(activity.ivAvatar.getDrawable()));
    }

    /**
     * Any drawable other than a BitmapDrawable gives false, so the await keeps polling. The colour
     * bounds leave room for the JPEG's lossy encoding.
     */
    private static boolean redInTheMiddle(Drawable image) {
        if (!(image instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) image).getBitmap();
        int pixel = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(pixel) > 220 && Color.green(pixel) < 40 && Color.blue(pixel) < 40;
    }
}
