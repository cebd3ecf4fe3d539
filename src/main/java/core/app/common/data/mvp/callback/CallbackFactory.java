/*
 * Wraps a Callback so that a view follows a request's life before each event goes on, unchanged,
 * to the wrapped callback. Each factory returns an anonymous Callback that first updates its view
 * (a loading layout, a refresh layout or a loading button) and then calls the same method on the
 * inner one, so wrappers can be nested. isEmpty picks between the content and empty views for the
 * loading layout. The inner callback is called without a null check, so it must not be null.
 */
package core.app.common.data.mvp.callback;

import cc.manga.www.data.entity.Page;
import cc.manga.www.ui.widget.LoadingButton;
import cc.manga.www.ui.widget.LoadingLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import core.app.common.data.mvp.Callback;

import java.util.Collection;

/**
 * Callbacks that drive a container around a request and then pass every event on.
 */
public final class CallbackFactory {
    private CallbackFactory() {
    }

    /**
     * Loading state while the request runs; then the content, the empty view for an empty first
     * page or list, or the error view with retry.
     */
    public static <T> Callback<T> forLoadingLayout(LoadingLayout layout, Callback<T> callback) {
        return new Callback<T>() {
            @Override
            public void showLoading() {
                layout.showLoading();
                callback.showLoading();
            }

            @Override
            public void onSuccess(T result) {
                // A first Page with a null or empty list shows the empty view. A later page with
                // an empty list counts as content, so loading past the end does not blank the
                // layout.
                if (isEmpty(result)) {
                    layout.showEmpty();
                } else {
                    layout.showContent();
                }
                // The inner callback hears the result only after the layout has switched.
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable e) {
                layout.showError();
                callback.onError(e);
            }

            @Override
            public void hideLoading() {
                // The layout is left as it is here, because onSuccess or onError has already set
                // its state.
                callback.hideLoading();
            }
        };
    }

    /**
     * Finishes the refresh or load-more of the layout, also when a newer load dropped the answer;
     * a last page ends loading more.
     */
    public static <T> Callback<T> forRefreshLayout(RefreshLayout layout, Callback<T> callback) {
        return new Callback<T>() {
            // Set by onSuccess and onError. When neither ran, hideLoading finishes the layout
            // itself. This happens, for example, when ListPresenter drops a superseded answer and
            // only hideLoading reaches this wrapper.
            private boolean answered;

            @Override
            public void showLoading() {
                callback.showLoading();
            }

            @Override
            public void onSuccess(T result) {
                answered = true;
                layout.finishRefresh();
                // Both are finished because the wrapper does not know whether a refresh or a
                // load-more started the request.
                layout.finishLoadMore();
                if (result instanceof Page) {
                    // Only a Page result changes the no-more-data flag, through isLastPage. Any
                    // other result leaves the flag as it was.
                    layout.setNoMoreData(((Page<?>) result).isLastPage());
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable e) {
                answered = true;
                // Passing false ends the refresh or load-more as failed rather than successful.
                layout.finishRefresh(false);
                layout.finishLoadMore(false);
                callback.onError(e);
            }

            @Override
            public void hideLoading() {
                // This runs only when no answer arrived, so the layout is not finished twice.
                if (!answered) {
                    layout.finishRefresh();
                    layout.finishLoadMore();
                }
                callback.hideLoading();
            }
        };
    }

    /**
     * The button shows its spinner while the request runs.
     */
    public static <T> Callback<T> forLoadingButton(LoadingButton button, Callback<T> callback) {
        return new Callback<T>() {
            @Override
            public void showLoading() {
                button.setLoading(true);
                callback.showLoading();
            }

            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void hideLoading() {
                // The spinner stops in hideLoading rather than in onSuccess or onError, so it also
                // stops when an answer is dropped before reaching this wrapper.
                button.setLoading(false);
                callback.hideLoading();
            }
        };
    }

    private static boolean isEmpty(Object result) {
        if (result instanceof Page) {
            Page<?> page = (Page<?>) result;
            // A Page is empty only when it is the first page and its list is null or empty. A
            // Collection is empty when it has no elements. Any other value, including null, is
            // never empty.
            return page.isFirstPage() && (page.getList() == null || page.getList().isEmpty());
        }
        return result instanceof Collection && ((Collection<?>) result).isEmpty();
    }
}
