/*
 * Sets up process-wide helpers when the application starts, before any of its screens are created.
 */
package cc.manga.www;

import android.app.Application;

import cc.manga.www.common.ContextProvider;
import cc.manga.www.ui.widget.glide.GlideSetup;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the other setup, since helpers such as SessionStore and ImageSourceStore
        // take their context from ContextProvider.
        ContextProvider.init(this);
        GlideSetup.register(this);
        // pull-to-refresh lists get these unless a screen sets its own
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context));
        // These creators are static defaults, so setting them once here covers every
        // SmartRefreshLayout built afterwards.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }
}
