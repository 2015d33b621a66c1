/*
 * Contract for a component to run its own setup, given the host Application.
 */
package com.obdafen.commonlib.application;

import android.app.Application;

/**
 * disc： 组件Application规范
 */
public interface IComponentApplication {
    public void init(Application application);
}
