package com.priverel.smart.scan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the scanner screens: runs beforeSetContentView, sets the layout, then initView and
 * initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected void beforeSetContentView() {
    }

    protected abstract void initView();

    protected abstract void initData();
}
