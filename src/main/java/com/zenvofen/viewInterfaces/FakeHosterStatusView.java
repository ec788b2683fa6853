package com.zenvofen.viewInterfaces;

import com.entity.LiveItemBean;

/**
 * 假直播
 */
public interface FakeHosterStatusView extends MvpView{

    //返回直播状态
    void hosterStatus(int type ,LiveItemBean itemBean);
}
