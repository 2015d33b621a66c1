package com.dornemex.re.housekeeper.ui.page;

import android.view.View;

import java.util.ArrayList;

/**
 * Loads a paged list and hands each page to a {@link DataLoadedCallback} (the list's adapter).
 */
public interface AbstractDataLoaderHandler<T> {
    int getMaxItems();

    void getValues(DataLoadedCallback<T> callback);

    void getNext(DataLoadedCallback<T> callback);

    boolean isLoading();

    /**
     * The list side of the loader: shows pages and the loading/reloading footers.
     */
    interface DataLoadedCallback<T> {
        void dataLoaded(ArrayList<T> values);

        void refreshTop(ArrayList<T> values);

        void showLoading(boolean bshow);

        void showReloading(boolean bshow);

        View getReloadingView();

        void clear();
    }
}
