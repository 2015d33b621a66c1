package com.dornemex.re.housekeeper.improve.common.listener;

/**
 * Told when the task started for an action url has finished.
 */
public interface FinishUrlListener {
    void onFinishUrl(String url);
}
