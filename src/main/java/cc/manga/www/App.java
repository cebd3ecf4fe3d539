package cc.manga.www;

import android.app.Application;

import cc.manga.www.common.ContextProvider;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ContextProvider.init(this);
    }
}
