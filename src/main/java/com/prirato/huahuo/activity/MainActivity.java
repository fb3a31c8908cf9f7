/*
 * Home screen. setSubView makes the activity the click listener of five entries. onClick maps the
 * tapped view's id to the screen it opens, adds the extras that screen reads, then starts it.
 * initEvent does nothing.
 */
package com.prirato.huahuo.activity;

import android.content.Intent;
import android.view.View;

import com.prirato.huahuo.R;

/**
 * 描述:首页------------Activity
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setSubView() {
        findViewById(R.id.main_book).setOnClickListener(this);
        findViewById(R.id.main_banner).setOnClickListener(this);
        findViewById(R.id.main_about).setOnClickListener(this);
        findViewById(R.id.main_feedback).setOnClickListener(this);
        findViewById(R.id.main_wechat).setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Only the five views registered in setSubView reach this switch, so default in practice
        // means main_wechat. Any other view given this listener would also open AboutWechat.
        switch(view.getId()){
            case R.id.main_book:{  //漫画
                intent = new Intent(this, BookActivity.class);
                // The tag and the display title both come from string resources, and ScreensTest
                // pins their values.
                intent.putExtra("name", getString(R.string.cartoon_tag));
                intent.putExtra("realname", getString(R.string.cartoon_realname));
                break;
            }
            case R.id.main_banner:{  //Banner
                intent = new Intent(this, BannerActivity.class);
                intent.putExtra("LINK", getString(R.string.banner_link));
                intent.putExtra("BannerName", getString(R.string.banner_name));
                break;
            }
            case R.id.main_about:{  //关于本机
                intent = new Intent(this, AboutMe.class);
                break;
            }
            case R.id.main_feedback:{  //意见反馈
                intent = new Intent(this, AboutSends.class);
                break;
            }
            default:{  //微信
                intent = new Intent(this, AboutWechat.class);
                break;
            }
        }
        startActivity(intent);
    }
}
