package com.dornemex.re.housekeeper.utils;

/**
 * What a {@link com.dornemex.re.housekeeper.ctr.NetController} call hands back: status 2
 * ({@link ConstantUtil#STATUS_SUCCESS}) when the server answered and the answer was parsed into
 * data, 0 ({@link ConstantUtil#STATUS_FAILD}) otherwise; msg carries the server's or the error's
 * message; totalSize the row count of a paged list.
 */
public class NetResult<T> {
    public int status = ConstantUtil.STATUS_FAILD;
    public T data;
    public String msg = "";
    public int totalSize = Integer.MAX_VALUE;
}
