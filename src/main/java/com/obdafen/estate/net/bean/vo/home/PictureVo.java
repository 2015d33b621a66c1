package com.obdafen.estate.net.bean.vo.home;

import java.io.Serializable;

/**
 * The project's pictures: the start page, the home background and the icon. A null config, or a
 * null URL in it, means the project has none.
 */
public class PictureVo implements Serializable {
    public Config config;

    public static class Config implements Serializable {
        private String startPagePictureUrl;
        private String homeBackgroundWYUrl;
        private String iconUrl;

        public String getStartPagePictureUrl() {
            return startPagePictureUrl;
        }

        public String getHomeBackgroundWYUrl() {
            return homeBackgroundWYUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
