/*
 * There are no setters, so only deserializing the getUserByPhoneFuzzy reply fills these fields; a
 * caller reads getResult().getList() and must check both for null first.
 */
package com.obdafen.household_management_module.network;

import java.util.List;

/**
 * The residents found by part of a phone number.
 */
public class HouseSearchFuzzyBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Has no initializer, so it is null unless the reply fills it.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;
            private String telephone;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTelephone() {
                return telephone;
            }
        }
    }
}
