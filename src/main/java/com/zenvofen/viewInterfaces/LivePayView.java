package com.zenvofen.viewInterfaces;

/**
 * 付款接口
 */
public interface LivePayView extends MvpView {

    /**
     * 付款成功
     *
     * @param hosterId
     * @param articleId
     */
    void payCourse(String hosterId, String articleId);
}
