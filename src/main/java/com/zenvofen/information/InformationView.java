/*
 * UI callbacks for profile submission progress, results and failures.
 */
package com.zenvofen.information;

/**
 * 个人资料View
 */
public interface InformationView {
    void showProgress();

    void hideProgress();

    void reqSuccess();

    void reqFaild();

    void infoSuccess(String message);

    void infoFaild(String message);
}
