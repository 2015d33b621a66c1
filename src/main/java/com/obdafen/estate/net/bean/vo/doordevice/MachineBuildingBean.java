/*
 * Models a building with its units for a picker: both MachineBuildingBean and UnitListBean show
 * their name through getPickerViewText, and getAllItem builds the extra entry for every building,
 * with the sentinel code and an empty unit list.
 */
package com.obdafen.estate.net.bean.vo.doordevice;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * A building of the project with its units. The entry getAllItem gives, code "-233", stands for
 * every building.
 */
public class MachineBuildingBean implements IPickerViewData {

    /**
     * The sentinel that marks the entry getAllItem builds; it is a String, so compare it with
     * equals rather than ==.
     */
    private static final String ALL_CODE = "-233";

    private String name;
    private String code;
    private List<UnitListBean> unitList;

    public static MachineBuildingBean getAllItem() {
        MachineBuildingBean all = new MachineBuildingBean();
        // The picker shows this text for the entry, since getPickerViewText returns name.
        all.name = "全部楼栋";
        all.code = ALL_CODE;
        all.unitList = new ArrayList<>();
        return all;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<UnitListBean> getUnitList() {
        // A null list comes back as a new empty list on each call, so callers can loop without a
        // null check; items added to that returned list are not kept in the bean, so use
        // setUnitList to store a list.
        return unitList == null ? new ArrayList<>() : unitList;
    }

    public void setUnitList(List<UnitListBean> unitList) {
        this.unitList = unitList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class UnitListBean implements IPickerViewData {
        private String id;
        private String name;
        private String code;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
