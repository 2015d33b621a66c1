/*
 * Serializable holder for one file path string, null until set.
 */
package com.obdafen.commonlib.bean.vo;

import java.io.Serializable;

public class FileUrl implements Serializable {

    // 文件路径
    public String url;
}
