/*
 * Reply shape of getUserById, read through getResult(), then getUser() for the person and
 * getRoomList() for the rooms; no type here but RoomListBean has a setter, so deserialization is
 * what fills them. The outer classes are not Serializable, so only the room list can be carried on
 * to another screen, as HouseInfoShowBean does.
 */
package com.obdafen.household_management_module.network;

import java.io.Serializable;
import java.util.List;

/**
 * One resident: who they are (type "owner", "family", "tenant", "nanny" or other), the app account
 * they sign in with, their face picture, and the rooms they hold.
 */
public class HouseUserInfoBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private UserBean user;
        private List<RoomListBean> roomList;

        public UserBean getUser() {
            return user;
        }

        public List<RoomListBean> getRoomList() {
            return roomList;
        }

        public static class UserBean {
            private String name;
            private String telephone;
            private String type;
            private String code;
            private String identity;
            private String faceUrl;
            /**
             * The sign-in account sits one level down, so its name is read as
             * getUser().getSysAccount().getName(), with a null check at each step.
             */
            private SysAccountBean sysAccount;

            public String getName() {
                return name;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getType() {
                return type;
            }

            public String getCode() {
                return code;
            }

            public String getIdentity() {
                return identity;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public SysAccountBean getSysAccount() {
                return sysAccount;
            }
        }

        public static class SysAccountBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * The only nested type that is Serializable and the only one with a setter, which
         * HouseInfoShowBean needs because it keeps and serializes a list of it.
         */
        public static class RoomListBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
