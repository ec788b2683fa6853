/*
 * Login actions a screen asks of its presenter: password login, third-party login, teardown and
 * server cleanup.
 */
package com.zenvofen.login;

public interface LoginPresenter {
    void loginWithPwd(String username, String pwd);

    void loginWithType(int type);

    void destroy();

    void cleanUser();
}
