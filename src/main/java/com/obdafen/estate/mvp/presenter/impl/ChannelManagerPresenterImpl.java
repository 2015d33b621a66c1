/*
 * Presenter that sends channel list, member removal, person search, member addition and rename
 * requests to ChannelManagerModelImpl, then relays each success or failure to the view. Every
 * request adds the token from MainApplication, and list, search and add also add the current
 * project code. Both values are read at call time, so a project switch affects the next request.
 * The presenter implements five listener interfaces and passes itself to the model, so one object
 * receives all ten callbacks. After onDestroy the view is null, which stops new requests and drops
 * late replies.
 */
package com.obdafen.estate.mvp.presenter.impl;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.estate.mvp.presenter.IChannelManagerPresenter;
import com.obdafen.estate.mvp.view.IChannelManagerView;
import com.obdafen.estate.net.bean.vo.ChannelVo;
import com.obdafen.estate.net.bean.vo.PersonVo;
import com.obdafen.estate.net.model.IChannelManagerModel;
import com.obdafen.estate.net.model.impl.ChannelManagerModelImpl;

public class ChannelManagerPresenterImpl implements IChannelManagerPresenter, IChannelManagerModel.onGetChannelListListener, IChannelManagerModel.onDeleteChannelListener, IChannelManagerModel.onGetPersonListener, IChannelManagerModel.onAddChannelListener,IChannelManagerModel.onRenameChannelListener {

    private IChannelManagerView iChannelManagerView;
    /**
     * Created in the constructor and kept after onDestroy; the presenter has no call that cancels
     * its pending work.
     */
    private IChannelManagerModel iChannelManagerModel;

    public ChannelManagerPresenterImpl(IChannelManagerView iChannelManagerView) {
        this.iChannelManagerView = iChannelManagerView;
        this.iChannelManagerModel = new ChannelManagerModelImpl();
    }

    @Override
    public void getChannelList(String channelId, String pageNum, String pageSize) {
        if (this.iChannelManagerView != null) {
            // For example, getChannelList("12", "1", "20") reaches the model as the token, the
            // project code, "12", "1", "20", then this listener.
            this.iChannelManagerModel.getChannelList(MainApplication.get().getToken(), MainApplication.get().getProjectCode(),channelId,pageNum,pageSize, this);
        }
    }

    @Override
    public void deleteChannel(String id, String memberId, String type) {
        if (this.iChannelManagerView != null) {
            // Delete and rename send only the token, not the project code, alongside the caller's
            // ids.
            this.iChannelManagerModel.deleteChannel(MainApplication.get().getToken(), id,memberId,type, this);
        }
    }

    @Override
    public void getPerson(String keyword, String pageNum, String pageSize) {
        if (this.iChannelManagerView != null) {
            this.iChannelManagerModel.getPerson(MainApplication.get().getToken(), MainApplication.get().getProjectCode(),keyword,pageNum,pageSize, this);
        }
    }

    @Override
    public void addChannel(String channelId, String memberIds) {
        if (this.iChannelManagerView != null) {
            // memberIds is passed unchanged as one string, so the presenter does no splitting or
            // joining.
            this.iChannelManagerModel.addChannel(MainApplication.get().getToken(), MainApplication.get().getProjectCode(),channelId,memberIds, this);
        }
    }

    @Override
    public void renameChannel(String id, String newGroupName) {
        if (this.iChannelManagerView != null) {
            this.iChannelManagerModel.renameChannel(MainApplication.get().getToken(), id,newGroupName, this);
        }
    }

    @Override
    public void onDestroy() {
        // Repeated onDestroy calls are harmless; once null, the view stays null for the rest of
        // this presenter's life.
        if (this.iChannelManagerView != null) {
            this.iChannelManagerView = null;
        }
    }

    @Override
    public void onGetChannelListSuccess(ChannelVo channelVo) {
        // Every callback repeats this guard because the model may reply after onDestroy cleared
        // the view.
        if (iChannelManagerView != null) {
            iChannelManagerView.getChannelListSuccess(channelVo);
        }
    }

    @Override
    public void onGetChannelListFailed(String failMsg) {
        if (iChannelManagerView != null) {
            iChannelManagerView.getChannelListFailed(failMsg);
        }
    }

    @Override
    public void onDeleteChannelSuccess() {
        if (iChannelManagerView != null) {
            iChannelManagerView.deleteChannelSuccess();
        }
    }

    @Override
    public void onDeleteChannelFailed(String failMsg) {
        if (iChannelManagerView != null) {
            iChannelManagerView.deleteChannelFailed(failMsg);
        }
    }

    @Override
    public void onGetPersonSuccess(PersonVo personVo) {
        if (iChannelManagerView != null) {
            iChannelManagerView.getPersonSuccess(personVo);
        }
    }

    @Override
    public void onGetPersonFailed(String failMsg) {
        if (iChannelManagerView != null) {
            iChannelManagerView.getPersonFailed(failMsg);
        }
    }

    @Override
    public void onAddChannelSuccess() {
        // Add, delete and rename successes carry no payload; the view only learns that the change
        // went through.
        if (iChannelManagerView != null) {
            iChannelManagerView.addChannelSuccess();
        }
    }

    @Override
    public void onAddChannelFailed(String failMsg) {
        if (iChannelManagerView != null) {
            iChannelManagerView.addChannelFailed(failMsg);
        }
    }

    @Override
    public void onRenameChannelSuccess() {
        if (iChannelManagerView != null) {
            iChannelManagerView.renameChannelSuccess();
        }
    }

    @Override
    public void onRenameChannelFailed(String failMsg) {
        if (iChannelManagerView != null) {
            // Failures pass the model's message string to the view unchanged.
            iChannelManagerView.renameChannelFailed(failMsg);
        }
    }
}
