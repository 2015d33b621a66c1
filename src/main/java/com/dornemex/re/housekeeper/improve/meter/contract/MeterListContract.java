/*
 * Contract for the meter list: the presenter loads room readings for a meter type, location type,
 * building and unit, loads the project's button status, and saves one room's reading, and the view
 * is called back with each result.
 */
package com.dornemex.re.housekeeper.improve.meter.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.meter.bean.BtnStatusBean;
import com.dornemex.re.housekeeper.model.RoomEntity;

import java.util.List;

/**
 * Meter readings of the rooms of one unit, and generating their charges.
 */
public interface MeterListContract {
    interface View extends IView {
        void setMeterListData(List<RoomEntity> list);

        /**
         * Gets the project setting that decides whether the charge-generation action is offered.
         */
        void setBtnStatus(BtnStatusBean status);

        void afterUpdateReading();

        void afterGenerate();
    }

    interface Presenter extends IPresenter {
        void getMeterList(String meterType, String locType, String buildingId, String unitId);

        void getBtnStatus();

        /**
         * The room entity carries the new reading; the view learns it was saved through
         * afterUpdateReading.
         */
        void updateMeterReading(RoomEntity entity);
    }
}
