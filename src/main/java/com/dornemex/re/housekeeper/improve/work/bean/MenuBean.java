/*
 * Serializable menu record whose public fields mirror one menu item as delivered to the app.
 * toMenuEntity converts it into a ServiceMenuListEntity.MenuEntity, prefixing the network base URL
 * onto icon and building an H5 target URL that carries the item's route after a "#".
 */
package com.dornemex.re.housekeeper.improve.work.bean;

import android.text.TextUtils;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.ServiceMenuListEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

import java.io.Serializable;

/**
 * 菜单
 */
public class MenuBean implements Serializable {
    public String number;
    public String parentID;
    public String id;
    public String flag;
    public String type;
    public int isLeaf;
    public int seq;
    public String icon;
    public String name;
    public int status;
    public String desription;
    public String url;
    public String permissionItemID;
    public int isThird;
    public String group;
    public int scope;
    public int isEnabled;
    public String event;

    /**
     * An empty url blanks icon, targetUrl and flag to "", while menuId is always "" and count
     * always "0", whatever the item holds.
     */
    public ServiceMenuListEntity.MenuEntity toMenuEntity() {
        ServiceMenuListEntity.MenuEntity menuEntity = new ServiceMenuListEntity.MenuEntity();
        menuEntity.menuIcon = TextUtils.isEmpty(this.url) ? "" :
                ConstantUtil.getNET_URL() + this.icon;
        menuEntity.menuName = this.name;
        // For url "a/b" this gives base URL + H5 path header + "?" + H5 params + "#a/b".
        menuEntity.targetUrl = TextUtils.isEmpty(this.url) ? "" : (ConstantUtil.getNET_URL()
                + ConstantUtil.getH5_PATH_HEADER() + "?" + TargetDetailUtil.getH5_PARAMS(KingdeeApp.getContext()) + "#" + this.url);
        menuEntity.menuId = "";
        menuEntity.flag = TextUtils.isEmpty(url) ? "" : flag;
        menuEntity.count = "0";
        menuEntity.number = number;

        return menuEntity;
    }
}
