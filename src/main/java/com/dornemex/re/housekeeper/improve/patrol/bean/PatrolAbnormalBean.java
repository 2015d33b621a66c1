package com.dornemex.re.housekeeper.improve.patrol.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A kind of patrol abnormality the feedback can name.
 */
public class PatrolAbnormalBean implements IPickerViewData {
    public String id;
    public String name;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
