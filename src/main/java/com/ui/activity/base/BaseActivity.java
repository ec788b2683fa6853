/*
 * Common base for screens; it adds no behaviour of its own to FragmentActivity.
 */
package com.ui.activity.base;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
