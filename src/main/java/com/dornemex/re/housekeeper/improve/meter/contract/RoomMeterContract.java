/*
 * Contract for picking the unit of a building whose meters are to be read, plus a cost status
 * fetch.
 */
package com.dornemex.re.housekeeper.improve.meter.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.model.UnitEntity;

import java.util.List;

/**
 * The units of a building for meter reading.
 */
public interface RoomMeterContract {
    interface View extends IView {
        void setUnitData(List<UnitEntity> unitEntities);
    }

    interface Presenter extends IPresenter {
        /**
         * Units are listed per meter type as well as per building.
         */
        void fetchUnitList(String meterType, String buildingId);

        void fetchCostStatus();
    }
}
