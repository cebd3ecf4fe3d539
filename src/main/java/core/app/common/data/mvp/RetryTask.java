package core.app.common.data.mvp;

/**
 * Handle of a request that was started: retry() runs it again with the same parameters and
 * callback.
 */
public interface RetryTask {
    void retry();
}
