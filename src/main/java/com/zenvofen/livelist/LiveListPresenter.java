/*
 * Declares the requests a live-list presenter takes: reservation lists, live lists and tags.
 */
package com.zenvofen.livelist;

public interface LiveListPresenter {
    void Reservelist(String url,int tagId);

    void reqSuccess();

    void reqFaild();

    void getZBLiveList(String url);

    void getHDLiveList(String url);

    void getLiveTag();
}
