package com.dornemex.re.housekeeper.improve.common.bean;

import com.dornemex.re.housekeeper.model.LoadingInfoEntity;

import java.util.ArrayList;

/**
 * Start-up images configured on the server; imageType "5" is the welcome page image.
 */
public class LaunchImageListBean {
    public ArrayList<LoadingInfoEntity.LaunchImageEntity> launchImageList;
}
