/*
 * Contract for submitting personal profile data to the server.
 */
package com.zenvofen.information;

import java.util.HashMap;

/**
 * 个人资料接口
 */
public interface InformationPresenter {
    void personal_Information(HashMap paramMap);
}
