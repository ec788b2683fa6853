package com.ui.activity;

import com.ui.activity.base.BaseActivity;
import com.zenvofen.viewInterfaces.LivePayView;

/**
 * The live room where a coach broadcasts and students watch.
 */
public class ILiveActivity extends BaseActivity {

    public static LivePayView livePayView;
}
