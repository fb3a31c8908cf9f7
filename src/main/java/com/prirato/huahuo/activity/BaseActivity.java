/*
 * Subclasses supply a layout id and two hooks. setSubView runs only after setContentView, so its
 * findViewById calls see the layout's views. A screen that returns 0 keeps an empty content view
 * and finds none.
 */
package com.prirato.huahuo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 描述:Activity基类, 设置布局后依次调用setSubView和initEvent
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        setSubView();
        initEvent();
    }

    /** 布局id, 0表示没有布局 */
    protected abstract int getLayoutId();

    protected abstract void setSubView();

    protected abstract void initEvent();
}
