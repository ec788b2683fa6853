/*
 * Entry point for requests of the mine page, dispatched by URL.
 */
package com.zenvofen.mine;

/**
 * 我的页面的presenter
 */
public interface MinePresenter {

    void getMineRequest(String url);
}
