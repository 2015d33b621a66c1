/*
 * setDefaultSupplier fills the two views from the check item through the same helper. For each
 * view, show either clears it or sets the name as its text and a new SupplierEntity, holding id
 * and name, as its tag. Later code can then read the chosen unit back from the view's tag.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.widget.TextView;

import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.SupplierEntity;

/**
 * Fills a problem's supplier and responsibility unit with the ones the check item names by
 * default (both cleared when it names none).
 */
public class SupplierRelationUtil {

    public void setDefaultSupplier(Context context, TextView supplierTv, TextView responsibilityUnitTv,
                                   CheckItemEntity checkItem, String checkBatchId, String buildingId, String roomId,
                                   String buildUnitID, String type) {
        show(supplierTv, checkItem.supplierID, checkItem.supplierName);
        show(responsibilityUnitTv, checkItem.responsibilityUnitID, checkItem.responsibilityUnitName);
    }

    private static void show(TextView tv, String id, String name) {
        // The id, not the name, decides. An id that TextUtil.isNull counts as empty, such as
        // "null" or blanks, clears the view even when a name is given.
        if (TextUtil.isNull(id)) {
            tv.setText("");
            tv.setTag(null);
            return;
        }
        SupplierEntity supplier = new SupplierEntity();
        supplier.id = id;
        supplier.name = name;
        tv.setText(name);
        tv.setTag(supplier);
    }
}
