/*
 * Empty class with no members; it holds no state or behaviour.
 */
package com.obdafen.estate;

public class DataBindingInfo {
}
