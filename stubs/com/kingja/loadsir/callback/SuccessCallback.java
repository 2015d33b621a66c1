/*
 * Stand-in for LoadSir (com.kingja.loadsir.callback): the state that shows the target view
 * itself, the loaded content.
 */
package com.kingja.loadsir.callback;

public class SuccessCallback extends Callback {

    @Override
    protected int onCreateView() {
        return 0;
    }
}
