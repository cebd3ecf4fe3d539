package core.app.common.data.mvp;

/**
 * Receives the outcome of one request. Only onSuccess is abstract, so a method reference or a
 * lambda can serve as a callback; the other hooks default to CallbackDispatcher.
 */
public interface Callback<T> {
    void onSuccess(T result);

    /**
     * Called before the request starts.
     */
    default void showLoading() {
        CallbackDispatcher.showLoading(this);
    }

    /**
     * Called once the request has ended, after onSuccess or onError.
     */
    default void hideLoading() {
        CallbackDispatcher.hideLoading(this);
    }

    default void onError(Throwable e) {
        CallbackDispatcher.onError(this, e);
    }
}
