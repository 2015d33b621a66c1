package com.dornemex.re.housekeeper.improve.common.listener;

/**
 * A fragment that may take the Back key before its activity does.
 */
public interface FragmentBackHandler {
    /**
     * @return true when the fragment handled Back
     */
    boolean onBackPressed();
}
