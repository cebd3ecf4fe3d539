/*
 * Shared steps for the book page, reader and message tests. They register and log in a fresh
 * account, read text, find fragments by type and run the main looper. settle waits like
 * Backend.await but also advances the main clock. openBook and readerIntent open a book page, wait
 * for its data, and return the intent it would start for a chapter.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.base.api.ApiService;
import app.device.SessionStore;

import cc.manga.www.data.entity.Chapter;
import cc.manga.www.testing.Backend;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Steps of the book page and reader tests.
 */
public final class Readers {
    private Readers() {
    }

    /** A new account (50 welcome coins), logged in. */
    public static void login(StubServer server) {
        // nanoTime makes each call's account name new, so registrations in one run do not collide.
        String name = "reader" + System.nanoTime();
        ApiService api = ApiService.getInstance();
        api.sendCaptcha(name).blockingFirst();
        // The token is stored in SessionStore, so later ApiService calls are made as this reader.
        SessionStore.setToken((String) api.register(name, "123456", server.lastCaptcha(name))
                .blockingFirst().getData());
    }

    public static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Returns the first fragment of the given type in the activity's manager, or null when there
     * is none.
     */
    public static <T> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like Backend.await, with the main thread's clock running (animations, delayed posts). */
    public static void settle(BooleanSupplier condition) {
        // At most 500 rounds of 50 ms looper time, 25 s in all. The 5 ms real sleep gives
        // background threads time to deliver.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Fails with "timed out" if the condition still does not hold.
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static BookInfoActivity openBook(String id) {
        BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // bookInfo is set once the book's data has arrived.
        Backend.await(() -> activity.bookInfo != null);
        return activity;
    }

    /** The intent the book page opens the reader with, at chapter idx. */
    public static Intent readerIntent(String bookId, int idx) {
        BookInfoActivity book = openBook(bookId);
        // Every chapter with the matching idx is opened. If none matches, nothing starts and the
        // result is null.
        for (Chapter chapter : book.bookInfo.getChapters()) {
            if (chapter.getIdx() == idx) {
                book.openChapter(chapter);
            }
        }
        return shadowOf(book).getNextStartedActivity();
    }
}
