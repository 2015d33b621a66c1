/*
 * Fixed cache paths for three images, each built from the FileUtils image cache directory, a path
 * separator and a file name.
 */
package com.obdafen.estate.config.constant;

import com.obdafen.commonlib.utils.FileUtils;

import java.io.File;

public class FileConstant {

    // 欢迎页广告页被缓存的图片名
    public static final String APP_BG_PATH = FileUtils.CACHE_IMAGE + File.separator + "bg_welcome.png";

    // 首页背景图片名
    public static final String HOME_BG_PATH = FileUtils.CACHE_IMAGE + File.separator + "bg_home.png";

    //首页中间图片
    public static final String HOME_ICON_PATH = FileUtils.CACHE_IMAGE + File.separator + "home_icon.png";
}
