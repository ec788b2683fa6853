package com.ui.activity.base;

import android.support.v4.app.FragmentActivity;

/**
 * Shared base for activities that host support fragments; adds nothing to FragmentActivity, so
 * subclasses may still call requestWindowFeature before their own setContentView.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
