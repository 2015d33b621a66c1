package com.dornemex.re.housekeeper.ui.page;

/**
 * Receives a loader's result on the main thread: code 1 first page loaded, 2 next page (or top
 * refresh) loaded, 3 first page failed, 4 next page (or top refresh) failed.
 */
public interface AbstractDataResponseHandler<T> {
    void resultAvailable(int code, T result);

    void resultTopAvailable(int code, T result);
}
