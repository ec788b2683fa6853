package com.zenvofen.viewInterfaces;

import com.entity.Version;

/**
 * 软件升级
 */
public interface UpdateView {

    /**
     * 软件更新
     * @param isUpdate
     * @param version
     */
    void checkUpdateComplete(Version version,String isUpdate);

}
