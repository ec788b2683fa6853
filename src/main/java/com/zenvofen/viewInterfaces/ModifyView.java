package com.zenvofen.viewInterfaces;

/**
 * 更改信息
 */
public interface ModifyView extends MvpView  {

    //更改成功
    void modifySuccess(String message);

    //更改 失败
    void modifyFaild();
}
