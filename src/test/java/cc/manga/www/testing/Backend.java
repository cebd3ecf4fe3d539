package cc.manga.www.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.net.ApiClient;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.plugins.RxJavaPlugins;

import okhttp3.FormBody;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The backend stand-in for screen tests: one server per test JVM, which the app's base-URL setting
 * points at, and a wait that lets the main thread run while answers arrive.
 */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    /**
     * Starts the server once and points this test's app at it.
     */
    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("api_base_url", server.baseUrl()).commit();
        // the app builds its Retrofit once; a new test starts from a new app
        ApiClient.retrofit = null;
        ApiClient.httpClient = null;
        // ButterKnife turns clicks back on in a task on the main thread, which a test that ended
        // early never ran
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        RxJavaPlugins.reset();
        return server;
    }

    /** A request held back by hold. */
    public static final class Held {
        private final Semaphore release = new Semaphore(0);
        private final AtomicReference<Thread> thread = new AtomicReference<>();
        private final AtomicBoolean delivered = new AtomicBoolean();

        public void release() {
            release.release();
        }

        /** Its answer has been handed to the main thread. */
        public boolean delivered() {
            return delivered.get();
        }
    }

    /**
     * Holds back the next request whose form has this field value until it is released.
     */
    public static Held hold(String field, String value) {
        Held held = new Held();
        ApiClient.retrofit = null;
        ApiClient.httpClient = ApiClient.createHttpClient().newBuilder().addInterceptor(chain -> {
            FormBody form = (FormBody) chain.request().body();
            for (int i = 0; i < form.size(); i++) {
                if (form.name(i).equals(field) && form.value(i).equals(value)
                        && held.thread.compareAndSet(null, Thread.currentThread())) {
                    held.release.acquireUninterruptibly();
                }
            }
            return chain.proceed(chain.request());
        }).build();
        // the held request's task has handed its answer on once it ends
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            task.run();
            held.delivered.compareAndSet(false, Thread.currentThread() == held.thread.get());
        });
        return held;
    }

    /**
     * Runs the main thread until the condition holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
