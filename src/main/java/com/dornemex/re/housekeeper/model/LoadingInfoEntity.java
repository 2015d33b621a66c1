package com.dornemex.re.housekeeper.model;

import java.io.Serializable;

/**
 * Start-up screen information.
 */
public class LoadingInfoEntity implements Serializable {

    /**
     * An image the app shows while starting; imageType tells where.
     */
    public static class LaunchImageEntity implements Serializable {
        public String imageType;
        public String imageUrl;
    }
}
