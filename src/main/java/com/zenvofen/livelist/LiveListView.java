/*
 * Callbacks through which the live-list presenter hands its screen parsed items, tag lists and
 * success or failure messages.
 */
package com.zenvofen.livelist;

import com.entity.LiveItemBean;
import com.entity.LiveTag;

import java.util.List;

public interface LiveListView {
    void getLiveList(List<Object> list);

    void reqSuccess(String message);

    void reqFaild(String message);

    void reqTags(List<LiveTag> tags);

    void startLive(LiveItemBean bean);

    void watchLive(LiveItemBean bean);
}
