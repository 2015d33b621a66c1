package com.obdafen.estate.net.bean.vo.softintercom;

import com.obdafen.commonlib.bean.User;

/**
 * The reply to a status update: the user's status as the server now holds it.
 */
public class PostStatus {

    private User.Status status;

    public User.Status getStatus() {
        return status;
    }
}
