package com.dornemex.lib.listener;

import com.dornemex.re.housekeeper.R;
import com.kingja.loadsir.callback.Callback;

/**
 * The loading state that LoadSir shows in place of a screen's content.
 */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.k_callback_loading;
    }
}
