package com.tencent.qcloud.suixinbo.presenters;

/**
 * Base of the live presenters; onDestory lets go of what the presenter holds.
 */
public abstract class Presenter {

    public abstract void onDestory();
}
