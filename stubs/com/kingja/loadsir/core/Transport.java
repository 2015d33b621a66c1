/*
 * Stand-in for LoadSir (com.kingja.loadsir.core): changes a state's view (its texts, say) through
 * LoadService.setCallBack.
 */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
