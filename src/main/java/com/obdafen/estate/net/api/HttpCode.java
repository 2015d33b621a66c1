/*
 * Status codes held as static int constants. Zero marks success, and every other value marks a
 * distinct failure: 1 to 4, then 100 to 104.
 */
package com.obdafen.estate.net.api;

/**
 * Holds only constants. The codes are not contiguous, so a code cannot be validated with a single
 * range check.
 */
public class HttpCode {

    /**
     * 没有错误
     */
    public static final int HTTP_OK = 0;

    /**
     * 缺少相应参数
     */
    public static final int E_MISS_PARAM = 1;

    /**
     * 无效参数
     */
    public static final int E_INVAL_PARAM = 2;

    /**
     * 数据库操作错误
     */
    public static final int E_DATABASE = 3;

    /**
     * 内部错误
     */
    public static final int E_INNER = 4;

    /**
     * 服务器故障
     */
    public static final int E_SERVER = 100;

    /**
     * token错误或过期
     */
    public static final int E_TOKEN = 101;

    /**
     * 手机号码不存在
     */
    public static final int E_CODE = 102;

    /**
     * 验证码已发过且未过期
     */
    public static final int E_GET_CODE = 103;

    /**
     * 手机号码不可用
     */
    public static final int E_USED_PHONE = 104;

}
