/*
 * Holds a public list of uid strings that is null until assigned.
 */
package com.obdafen.estate.net.bean.vo.contact;

import java.util.List;

public class UserVideoListVo {

    public List<String> uidList;
}
