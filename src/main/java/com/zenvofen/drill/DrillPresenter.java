/*
 * Contract for loading drill data and resolving a drill's live URL.
 */
package com.zenvofen.drill;

public interface DrillPresenter {
    void getDrillData();

    void getDrillUrl(String url);
}
