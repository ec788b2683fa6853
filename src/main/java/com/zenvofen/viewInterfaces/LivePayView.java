package com.zenvofen.viewInterfaces;

/**
 * 付款接口
 */
public interface LivePayView extends MvpView {

    /**
     * 付款成功
     *
     * @param courseId
     * @param buyType
     */
    void payCourse(String courseId, String buyType);
}
