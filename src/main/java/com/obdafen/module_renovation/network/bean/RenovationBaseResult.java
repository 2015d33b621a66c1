/*
 * Declares an empty public class with no fields or methods.
 */
package com.obdafen.module_renovation.network.bean;

public class RenovationBaseResult {
}
