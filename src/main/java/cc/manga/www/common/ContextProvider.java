package cc.manga.www.common;

import android.content.Context;

/**
 * The application context, for code that has no context of its own. Set by the Application.
 */
public final class ContextProvider {
    private static Context context;

    private ContextProvider() {
    }

    public static void init(Context context) {
        ContextProvider.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
