package com.obdafen.soft_intercom_module.network.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A tile of the group settings' member grid: type 1 a member (name, head image), 2 the add tile,
 * 3 the remove tile.
 */
public class GroupMemberBean implements MultiItemEntity {

    private int type;
    private String name;
    private String img;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
