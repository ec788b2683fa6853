/*
 * Callbacks through which DrillPresenterImpl delivers drill data, URLs and failures to the UI.
 */
package com.zenvofen.drill;

import com.entity.DrillEntity;

public interface DrillView {
    void reqSuccess(String message);

    void reqFaild(String message);

    void getDrillData(DrillEntity data);

    void getDrillUrl(String url);
}
