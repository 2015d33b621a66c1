/*
 * Holds the machine types a project may configure; each TypeListBean has an id, a name the picker
 * shows, and a type code.
 */
package com.obdafen.estate.net.bean.vo.doordevice;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * The door machine types a project may configure.
 */
public class MachineTypeBean {

    private List<TypeListBean> typeList;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public static class TypeListBean implements IPickerViewData {
        /**
         * id names the entry itself; the kind of machine is read from type, not from id.
         */
        private int id;
        private String name;
        /** 1 a door machine, 2 a wall machine. */
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
