/*
 * Activity shell: getLayoutId records this instance in maboutWechat and returns 0 as the layout
 * id, and the view setup and event hooks are empty.
 */
package com.prirato.huahuo.activity;

import android.app.Activity;
import android.widget.PopupWindow;

public class AboutWechat extends BaseActivity {


    private Activity maboutWechat;

    private PopupWindow popupWindow;

    @Override
    protected int getLayoutId() {
        maboutWechat = this;
        return 0;
    }

    @Override
    protected void setSubView() {

    }

    @Override
    protected void initEvent() {

    }
}
