package com.cyvarel.lanbaoclean;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.FragmentDelegate;

/**
 * A FragmentActivity, not an AppCompatActivity: AppCompatActivity already has a getDelegate() that
 * returns AppCompatDelegate.
 */
public abstract class BaseFragmentActivity<T extends FragmentDelegate> extends FragmentActivity {
    private T delegate;

    protected abstract T createDelegate();

    public T getDelegate() {
        return delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate's constructor sets the content view and commits the first fragment.
        delegate = createDelegate();
    }
}
