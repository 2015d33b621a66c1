package com.dornemex.re.housekeeper.improve.epu_inspect.constract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;

import java.util.List;

/**
 * The equipment types of the device inspection screen.
 */
public interface InspectTypeContract {
    interface View extends IView {
        void setTypeListData(List<InspectEquipmentTypeEntity> entityList);
    }

    interface Presenter extends IPresenter {
        void getInspectTypeList();
    }
}
