/*
 * Declares a singleton object that holds no members.
 */
package com.obdafen.commonlib.utils.adapter

object DataBindingAdapter {

}
