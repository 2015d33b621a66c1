/*
 * Process-wide singleton that receives each incoming live message and hands it to every registered
 * listener. Listeners join through addObserver and leave through deleteObserver. Dispatch walks a
 * snapshot of the list, so a listener may add or remove listeners while a message is being
 * delivered without disturbing that delivery.
 */
package com.obdafen.commonlib.QCloud;

import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;

import java.util.LinkedList;

public class MessageObservable implements ILiveMessageListener {

    private static MessageObservable instance = null;

    public static MessageObservable getInstance() {
        if (instance == null) {
            synchronized (MessageObservable.class) {
                if (instance == null) {
                    instance = new MessageObservable();
                }
            }
        }
        return instance;
    }


    private LinkedList<ILiveMessageListener> listObservers = new LinkedList<>();

    /**
     * 添加订阅者
     *
     * @param obj
     */
    public void addObserver(ILiveMessageListener obj) {
        // The check compares by equals, so registering the same listener again (as QCloudService
        // does on every start) keeps one entry and one delivery per message.
        if (!listObservers.contains(obj)) {
            listObservers.add(obj);
        }
    }

    /**
     * 删除订阅者
     *
     * @param obj
     */
    public void deleteObserver(ILiveMessageListener obj) {
        listObservers.remove(obj);
    }

    @Override
    public void onNewMessage(ILiveMessage message) {
        // 在副本上调用所有订阅者（观察者）的onNewMessage方法
        for (ILiveMessageListener observer : new LinkedList<>(listObservers)) {
            observer.onNewMessage(message);
        }
    }
}
