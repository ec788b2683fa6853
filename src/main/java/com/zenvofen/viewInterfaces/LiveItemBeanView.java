package com.zenvofen.viewInterfaces;

import com.entity.LiveItemBean;

/**
 * 直播前提交参数 验证
 */
public interface LiveItemBeanView extends MvpView {

    /**
     * 直播状态
     *
     * @param itemBean
     */
    void checkPermisson(LiveItemBean itemBean);

    //请求失败
    void checkFaild(int state);
}
