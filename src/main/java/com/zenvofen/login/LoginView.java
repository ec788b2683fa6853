/*
 * Callbacks LoginManager uses to report login start, progress, success payload, cancellation and
 * failure.
 */
package com.zenvofen.login;

public interface LoginView {
    void loginStart();

    void loginSuccess(String message);

    void loginError(String message);

    void loginFaild(String message);

    void showProgress();

    void hideProgress();

}
