/*
 * Holds the detail of one release request as a tree of plain mutable value objects: a top-level
 * holder points to one GoodReleaseApplicantDtoBean, one WpfxDtoBean and a list of
 * WpfxsplistDtoBean records. Every method only stores or returns a field, so there is no
 * validation, defaulting, derivation or required call order. Each reference field reads as null
 * and each int as 0 until its setter runs. Callers fill the tree through the setters and read it
 * back through the getters.
 */
package com.obdafen.module_renovation.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The three children are independent references, so setting one never changes another. The holder
 * itself is not Serializable, even though its WpfxDtoBean child is.
 */
public class RenovationReleaseDescBean {

    private GoodReleaseApplicantDtoBean goodReleaseApplicantDto;
    private WpfxDtoBean wpfxDto;
    /**
     * Entries stay in the order of the list that was set, and nothing sorts or checks them. Each
     * entry carries its own wpfxId, and nothing here ties that value to wpfxDto's wpfx_id.
     */
    private List<WpfxsplistDtoBean> wpfxsplistDto;

    public GoodReleaseApplicantDtoBean getGoodReleaseApplicantDto() {
        return goodReleaseApplicantDto;
    }

    public void setGoodReleaseApplicantDto(GoodReleaseApplicantDtoBean goodReleaseApplicantDto) {
        this.goodReleaseApplicantDto = goodReleaseApplicantDto;
    }

    public WpfxDtoBean getWpfxDto() {
        return wpfxDto;
    }

    public void setWpfxDto(WpfxDtoBean wpfxDto) {
        this.wpfxDto = wpfxDto;
    }

    /**
     * Returns the stored list object itself, so adding or removing through it changes this bean's
     * content. Returns null if the setter never ran.
     */
    public List<WpfxsplistDtoBean> getWpfxsplistDto() {
        return wpfxsplistDto;
    }

    /**
     * Stores the caller's reference without copying it, so later changes to that list also show up
     * here.
     */
    public void setWpfxsplistDto(List<WpfxsplistDtoBean> wpfxsplistDto) {
        this.wpfxsplistDto = wpfxsplistDto;
    }

    /**
     * Unlike WpfxDtoBean, this type uses camelCase field names and is not Serializable.
     */
    public static class GoodReleaseApplicantDtoBean {

        private String releaseRoleCode;
        private String releaseRoleName;
        /**
         * The single code and this list are set separately. Neither is derived from the other, and
         * nothing checks that releaseRoleCode appears in the list.
         */
        private List<String> releaseRoleCodeList;
        private String wyName;
        private String wyDepartment;
        /**
         * The time is kept as raw text with no parsing, so its format is whatever the supplier
         * gave.
         */
        private String time;
        private String wpfxExplain;

        public String getReleaseRoleName() {
            return releaseRoleName;
        }

        public void setReleaseRoleName(String releaseRoleName) {
            this.releaseRoleName = releaseRoleName;
        }

        public String getReleaseRoleCode() {
            return releaseRoleCode;
        }

        public void setReleaseRoleCode(String releaseRoleCode) {
            this.releaseRoleCode = releaseRoleCode;
        }

        /**
         * Returns the stored list reference, so changes made through it affect this bean.
         */
        public List<String> getReleaseRoleCodeList() {
            return releaseRoleCodeList;
        }

        public void setReleaseRoleCodeList(List<String> releaseRoleCodeList) {
            this.releaseRoleCodeList = releaseRoleCodeList;
        }

        public String getWyName() {
            return wyName;
        }

        public void setWyName(String wyName) {
            this.wyName = wyName;
        }

        public String getWyDepartment() {
            return wyDepartment;
        }

        public void setWyDepartment(String wyDepartment) {
            this.wyDepartment = wyDepartment;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getWpfxExplain() {
            return wpfxExplain;
        }

        public void setWpfxExplain(String wpfxExplain) {
            this.wpfxExplain = wpfxExplain;
        }
    }

    /**
     * This is the only nested type declared Serializable. All its fields are String or int, so
     * default Java serialization covers the whole object. With no explicit serialVersionUID, the
     * runtime derives one from the class structure, so adding, removing or retyping a field
     * changes it and blocks reading instances serialized before the change.
     */
    public static class WpfxDtoBean implements Serializable {

        /**
         * The accessor names copy the underscore field names, for example getWpfx_explain. Keep
         * each getter and setter pair in step with its field when renaming.
         */
        private String wpfx_explain;
        private String yz_tel;
        private String wy_department;
        private String wy_name;
        private String yz_name;
        private String wpfx_sp_status;
        private String item_code;
        /**
         * roomName and room_code, like itemName and item_code, are separate fields that are set
         * independently. Nothing here links them.
         */
        private String roomName;

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getItem_code() {
            return item_code;
        }

        public void setItem_code(String item_code) {
            this.item_code = item_code;
        }

        public String getWpfx_explain() {
            return wpfx_explain;
        }

        public void setWpfx_explain(String wpfx_explain) {
            this.wpfx_explain = wpfx_explain;
        }

        public String getYz_tel() {
            return yz_tel;
        }

        public void setYz_tel(String yz_tel) {
            this.yz_tel = yz_tel;
        }

        public String getWy_department() {
            return wy_department;
        }

        public void setWy_department(String wy_department) {
            this.wy_department = wy_department;
        }

        public String getWy_name() {
            return wy_name;
        }

        public void setWy_name(String wy_name) {
            this.wy_name = wy_name;
        }

        public String getYz_name() {
            return yz_name;
        }

        public void setYz_name(String yz_name) {
            this.yz_name = yz_name;
        }

        public String getWpfx_sp_status() {
            return wpfx_sp_status;
        }

        public void setWpfx_sp_status(String wpfx_sp_status) {
            this.wpfx_sp_status = wpfx_sp_status;
        }

        /**
         * These fields are declared after the first accessors, but placement has no effect in
         * Java; they belong to the same object as the ones above.
         */
        private String fxr_img_url;
        private String room_code;
        private String sp_role_code;
        private String created_at;
        private String wy_account;
        private String fxr_name;
        private String wpfx_img_url;
        private String itemName;
        private String updated_at;
        private String fxr_explain;
        /**
         * Because this is a primitive int, an unset id reads as 0 rather than null, so 0 cannot
         * tell "never set" from a real id of 0.
         */
        private int wpfx_id;
        private String sp_post;
        /**
         * wpfx_status and wpfx_sp_status are independent strings, and nothing in this class
         * relates one to the other.
         */
        private String wpfx_status;
        private String yjdc_time;
        private String yz_account;
        private String taker_name;
        private String taker_telephone;

        public String getFxr_img_url() {
            return fxr_img_url;
        }

        public void setFxr_img_url(String fxr_img_url) {
            this.fxr_img_url = fxr_img_url;
        }

        public String getRoom_code() {
            return room_code;
        }

        public void setRoom_code(String room_code) {
            this.room_code = room_code;
        }

        public String getSp_role_code() {
            return sp_role_code;
        }

        public void setSp_role_code(String sp_role_code) {
            this.sp_role_code = sp_role_code;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getWy_account() {
            return wy_account;
        }

        public void setWy_account(String wy_account) {
            this.wy_account = wy_account;
        }

        public String getFxr_name() {
            return fxr_name;
        }

        public void setFxr_name(String fxr_name) {
            this.fxr_name = fxr_name;
        }

        public String getWpfx_img_url() {
            return wpfx_img_url;
        }

        public void setWpfx_img_url(String wpfx_img_url) {
            this.wpfx_img_url = wpfx_img_url;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getFxr_explain() {
            return fxr_explain;
        }

        public void setFxr_explain(String fxr_explain) {
            this.fxr_explain = fxr_explain;
        }

        /**
         * Never returns null; it returns 0 until setWpfx_id runs.
         */
        public int getWpfx_id() {
            return wpfx_id;
        }

        public void setWpfx_id(int wpfx_id) {
            this.wpfx_id = wpfx_id;
        }

        public String getSp_post() {
            return sp_post;
        }

        public void setSp_post(String sp_post) {
            this.sp_post = sp_post;
        }

        public String getWpfx_status() {
            return wpfx_status;
        }

        public void setWpfx_status(String wpfx_status) {
            this.wpfx_status = wpfx_status;
        }

        public String getYjdc_time() {
            return yjdc_time;
        }

        public void setYjdc_time(String yjdc_time) {
            this.yjdc_time = yjdc_time;
        }

        public String getYz_account() {
            return yz_account;
        }

        public void setYz_account(String yz_account) {
            this.yz_account = yz_account;
        }

        public String getTaker_name() {
            return taker_name;
        }

        public void setTaker_name(String taker_name) {
            this.taker_name = taker_name;
        }

        public String getTaker_telephone() {
            return taker_telephone;
        }

        public void setTaker_telephone(String taker_telephone) {
            this.taker_telephone = taker_telephone;
        }
    }

    /**
     * Each list entry is one record of this type, all with camelCase fields. Its two ints default
     * to 0 when unset.
     */
    public static class WpfxsplistDtoBean {

        private String spRoleCode;
        private String spPost;
        /**
         * This is kept as a String, not a boolean. No code here interprets it, so callers must
         * compare its text themselves.
         */
        private String isNow;
        private String spName;
        private String spTime;
        private int wpfxSpId;
        /**
         * Because this is a String, sorting entries by it is lexical: "10" comes before "2".
         */
        private String spIndex;
        private String spExplain;
        private String spStatus;
        private String spAccount;
        private int wpfxId;

        public String getSpRoleCode() {
            return spRoleCode;
        }

        public void setSpRoleCode(String spRoleCode) {
            this.spRoleCode = spRoleCode;
        }

        public String getSpPost() {
            return spPost;
        }

        public void setSpPost(String spPost) {
            this.spPost = spPost;
        }

        public String getIsNow() {
            return isNow;
        }

        public void setIsNow(String isNow) {
            this.isNow = isNow;
        }

        public String getSpName() {
            return spName;
        }

        public void setSpName(String spName) {
            this.spName = spName;
        }

        public String getSpTime() {
            return spTime;
        }

        public void setSpTime(String spTime) {
            this.spTime = spTime;
        }

        public int getWpfxSpId() {
            return wpfxSpId;
        }

        public void setWpfxSpId(int wpfxSpId) {
            this.wpfxSpId = wpfxSpId;
        }

        public String getSpIndex() {
            return spIndex;
        }

        public void setSpIndex(String spIndex) {
            this.spIndex = spIndex;
        }

        public String getSpExplain() {
            return spExplain;
        }

        public void setSpExplain(String spExplain) {
            this.spExplain = spExplain;
        }

        public String getSpStatus() {
            return spStatus;
        }

        public void setSpStatus(String spStatus) {
            this.spStatus = spStatus;
        }

        public String getSpAccount() {
            return spAccount;
        }

        public void setSpAccount(String spAccount) {
            this.spAccount = spAccount;
        }

        /**
         * Returns 0 when the id was never set.
         */
        public int getWpfxId() {
            return wpfxId;
        }

        public void setWpfxId(int wpfxId) {
            this.wpfxId = wpfxId;
        }
    }
}
