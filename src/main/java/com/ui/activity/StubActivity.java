/*
 * Reads a fragment class and an argument Bundle from the starting Intent and adds one instance of
 * that class to the stub container. It tries a (Bundle) constructor first and falls back to the
 * no-argument one.
 */
package com.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solralix.live.R;
import com.ui.activity.base.BaseActivity;

/**
 * Hosts the fragment class given under "fragment", built with its (Bundle) constructor from the "bundle" extra.
 */
public class StubActivity extends BaseActivity {

    public static final String FRAGMENT = "fragment";
    public static final String BUNDLE = "bundle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub);
        // After recreation the fragment manager restores the fragment already added, so adding
        // another would show it twice.
        if (savedInstanceState != null) {
            return;
        }
        Class<?> cls = (Class<?>) getIntent().getSerializableExtra(FRAGMENT);
        Bundle bundle = getIntent().getBundleExtra(BUNDLE);
        if (bundle == null) {
            bundle = new Bundle();
        }
        Fragment fragment;
        try {
            fragment = (Fragment) cls.getConstructor(Bundle.class).newInstance(bundle);
        } catch (NoSuchMethodException e) {
            // With no (Bundle) constructor, Fragment.instantiate uses the no-argument one and
            // passes the bundle as its arguments.
            fragment = Fragment.instantiate(this, cls.getName(), bundle);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create " + cls, e);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.stub_container, fragment).commit();
    }
}
