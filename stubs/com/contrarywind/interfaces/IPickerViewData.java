/*
 * Stand-in for the wheel view of Android-PickerView (com.contrarywind.interfaces): an item that
 * tells the text a picker wheel shows for it.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
