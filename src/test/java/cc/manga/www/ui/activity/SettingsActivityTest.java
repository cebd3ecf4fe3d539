/*
 * Drives SettingsActivity under Robolectric through its cache option, version check, the screens
 * its options start and its account option, then checks that FeedbackActivity and AboutUsActivity
 * copy their contact addresses. Two helpers read an option row's summary text and the first
 * clipboard item, and the assertions compare these against expected strings. The first test relies
 * on call order. The cache file is written before the activity is built, so the first size reading
 * includes it. Backend.start() runs before the version tap and again before the login.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cc.manga.www.R;
import cc.manga.www.data.entity.Result;
import cc.manga.www.data.entity.UpgradeInfo;
import cc.manga.www.testing.Backend;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Settings against the stand-in: the cache, the version check, the pages it opens, the account;
 * feedback and about with their copyable contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Reads the android.R.id.summary TextView inside an option row; a row laid out without that id
     * would make this throw.
     */
    private static String summary(View option) {
        return ((TextView) option.findViewById(android.R.id.summary)).getText().toString();
    }

    /**
     * Returns the text of item 0 of the primary clip, so it can only be called after a copy has
     * happened.
     */
    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void clearsTheCacheChecksTheVersionAndOpensItsPages() throws Exception {
        // 2048 zero bytes give a summary of 2KB (2048 / 1024 = 2); the file must exist before
        // setup so the first size reading includes it.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a").toPath(), new byte[2048]);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The size shows up only some time after setup, hence waiting on the summary rather than
        // asserting at once.
        Backend.await(() -> summary(activity.optionClearCache).equals("2KB"));
        Screen.tap(activity.optionClearCache);
        // After the clear tap, the summary drops to 0KB before the toast is checked.
        Backend.await(() -> summary(activity.optionClearCache).equals("0KB"));
        assertEquals("缓存已清理完毕", ShadowToast.getTextOfLatestToast());

        // The server is started only now; the version tap below needs it to answer the upgrade
        // check.
        Backend.start();
        assertEquals("v1.1.0", summary(activity.optionVersionInfo));
        Screen.tap(activity.optionVersionInfo);
        Intent upgrade = Screen.started();
        assertEquals("UpgradeActivity", Screen.screen(upgrade));
        // The started screen receives the server's UpgradeInfo as the parcelable extra "data".
        assertEquals("1.1.1", upgrade.<UpgradeInfo>getParcelableExtra("data").getVerName());
        // the stand-in always has a newer one; an answer without one is told
        activity.onUpgradeCheckResult(new Gson().fromJson("{\"code\":0}", Result.class));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // options and pages are parallel arrays: pages[i] is the screen name and data URI expected
        // after tapping options[i], and screens started without data print null.
        int[] options = {R.id.option_user_agreement, R.id.option_privacy_policy, R.id.option_feedback,
                R.id.option_about_us};
        String[] pages = {"WebActivity https://app.example/app_h5/user_agt",
                "WebActivity https://app.example/app_h5/priv_agt", "FeedbackActivity null", "AboutUsActivity null"};
        for (int i = 0; i < options.length; i++) {
            Screen.tap(activity.findViewById(options[i]));
            Intent page = Screen.started();
            assertEquals(pages[i], Screen.screen(page) + " " + page.getData());
        }

        // Logged out, the account option adds a fragment tagged "login" instead of starting a
        // screen; after Readers.login the same tap starts AccountSettingsActivity.
        Screen.tap(activity.findViewById(R.id.option_account_manager));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("login"));
        Readers.login(Backend.start());
        Screen.tap(activity.findViewById(R.id.option_account_manager));
        assertEquals("AccountSettingsActivity", Screen.screen(Screen.started()));
    }

    @Test
    public void feedbackAndAboutCopyTheContactsNamedSo() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Screen.settle(feedback);
        // Tapping the shown address both raises the copy toast and puts exactly that text on the
        // clipboard.
        Screen.tap(Screen.text(feedback.getWindow().getDecorView(), "feedback@app.example"));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("feedback@app.example", clip());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Screen.settle(about);
        View page = about.getWindow().getDecorView();
        assertNotNull(Screen.text(page, "v1.1.0"));
        // the website's name says nothing of copying
        Screen.tap(Screen.text(page, "app.example"));
        // The website tap leaves the earlier feedback address in place, which shows it copied
        // nothing.
        assertEquals("feedback@app.example", clip());
        Screen.tap(Screen.text(page, "bd@app.example"));
        assertEquals("bd@app.example", clip());
    }
}
