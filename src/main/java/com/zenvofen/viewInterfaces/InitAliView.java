/*
 * View callbacks reporting whether live streaming initialisation succeeded or failed.
 */
package com.zenvofen.viewInterfaces;

/**
 * 初始化阿里直播
 */
public interface InitAliView  extends MvpView{

    void initSuccess();

    void initFaild();
}
