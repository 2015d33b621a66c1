/*
 * Stand-in for ZLoadingDialog (com.zyao89.view.zloading): the kinds of spinner the dialog draws.
 */
package com.zyao89.view.zloading;

public enum Z_TYPE {
    /** Arcs going round one circle. */
    ROTATE_CIRCLE,
    /** Two circles of arcs going round in opposite directions. */
    DOUBLE_CIRCLE
}
