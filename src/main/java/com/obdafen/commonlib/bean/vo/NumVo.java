package com.obdafen.commonlib.bean.vo;

import java.util.List;

/**
 * The certificate numbers found for a visitor's name.
 */
public class NumVo {

    public List<String> rows;
}
