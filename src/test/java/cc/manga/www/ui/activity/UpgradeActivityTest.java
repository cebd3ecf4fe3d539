/*
 * Tests UpgradeActivity first as settings opens it, following the download through to the
 * installer intent, and then with a hand-built forced update whose download URL has nothing behind
 * it. Both tests start the server first, since the upgrade info and the download both come from
 * it. In each case the activity finishes when the download ends, whether it succeeded or failed.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.provider.OpenableColumns;
import android.view.View;

import cc.manga.www.data.entity.UpgradeInfo;
import cc.manga.www.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The upgrade card as settings opens it; a forced update whose download fails.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Test
    public void updateDownloadsTheApkAndHandsItToTheInstaller() {
        Backend.start();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Reaching the card through the settings tap gives it the same intent, with the server's
        // UpgradeInfo, that the app uses.
        Screen.tap(settings.optionVersionInfo);
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, Screen.started()).setup().get();
        assertEquals("v1.1.1", upgrade.tvVersion.getText().toString());
        assertTrue(upgrade.tvInfo.getText().toString().contains("阅读器支持切换线路"));
        // A non-forced update shows the cancel button, and the progress bar reads 100 before any
        // download.
        assertEquals(View.VISIBLE, upgrade.btnCancel.getVisibility());
        assertEquals(100, upgrade.pbUpgrade.getProgress());

        Screen.tap(upgrade.btnUpgrade);
        // The activity finishes once the download has ended and the installer intent has been
        // started.
        Backend.await(upgrade::isFinishing);
        Intent install = Screen.started();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive",
                install.getAction() + " " + install.getType());
        // the installer reads it through the app's FileProvider
        assertEquals("content://cc.manga.www.fileprovider/downloads/manga-1.1.1.apk",
                install.getData().toString());
        // The read grant is what lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the provider for OpenableColumns.SIZE shows the file really holds bytes, not
        // just a name; try-with-resources closes the cursor.
        try (Cursor apk = upgrade.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(apk.moveToFirst() && apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    @Test
    public void aForcedUpdateStaysAndAFailedDownloadIsTold() {
        // The values are written in sequence and read back from position 0 by UpgradeInfo.CREATOR;
        // the int 1 makes the update forced, as the hidden cancel button below confirms.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("9.0.0");
        parcel.writeString("必须更新");
        parcel.writeInt(1);
        // The server has no file at download/none.apk, so the download fails.
        parcel.writeString(Backend.start().baseUrl() + "download/none.apk");
        parcel.setDataPosition(0);
        Intent intent = new Intent().putExtra("data", UpgradeInfo.CREATOR.createFromParcel(parcel));
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        assertEquals(View.GONE, upgrade.btnCancel.getVisibility());
        // A forced update ignores back, so the card stays open.
        upgrade.onBackPressed();
        assertFalse(upgrade.isFinishing());

        Screen.tap(upgrade.btnUpgrade);
        // The failed download ends with the activity finishing and the failure toast shown.
        Backend.await(upgrade::isFinishing);
        assertEquals("安装包下载失败", ShadowToast.getTextOfLatestToast());
    }
}
