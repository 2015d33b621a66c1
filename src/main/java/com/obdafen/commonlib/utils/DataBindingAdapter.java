/*
 * Declares an empty class with no members or behavior.
 */
package com.obdafen.commonlib.utils;

public class DataBindingAdapter {
}
