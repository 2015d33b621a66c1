/*
 * Declares the unusual pass calls: fetch the list with only a token, and post a status for one
 * record by exceptionId. Posting reports success with no data.
 */
package com.obdafen.estate.net.model;

import com.obdafen.estate.net.bean.vo.UnusualPassVo;

public interface IUnusualPassModel {

    public interface onUnusualPassPostListener{
        public void onUnusualPassPostFailed(String errMsg);

        public void onUnusualPassPostSuccess();
    }

    /**
     * exceptionId selects the record and postStatus is sent as a string.
     */
    public void nusualPassPost(String token, String exceptionId, String postStatus, onUnusualPassPostListener listener);

    public interface onGetUnusualPassListListener{
        public void onGetUnusualPassListFailed(String errMsg);

        public void onGetUnusualPassListSuccess(UnusualPassVo unusualPassVo);
    }

    public void getUnusualPassList(String token, onGetUnusualPassListListener listener);
}
