/*
 * Shows the about screen from the about_mes layout. Tapping either the set_aboutus row or the
 * back_meabout image starts MainActivity and finishes this screen, so the about screen leaves the
 * back stack.
 */
package com.prirato.huahuo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirato.huahuo.R;

/**
 * 描述:关于本机------------Activity
 */
public class AboutMe extends BaseActivity implements View.OnClickListener{

    private ImageView backsabout_img;
    private Activity mAboutMeActivity;
    private LinearLayout aboutMeBackui;

    @Override
    protected int getLayoutId() {
        // Kept so the click handler can use it as the Intent context. It is assigned here, so it
        // stays null until getLayoutId has been called.
        mAboutMeActivity = this;
        return R.layout.about_mes;
    }

    @Override
    protected void setSubView() {
        /**
         * 返回 //回到首頁
         */
        aboutMeBackui = this.findViewById(R.id.set_aboutus);
        backsabout_img  = this.findViewById(R.id.back_meabout);

        aboutMeBackui.setOnClickListener(this);
        backsabout_img.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }



    @Override
    public void onClick(View view) {
        // Both handled ids take the same path. Any other view id falls through to default and does
        // nothing.
        switch(view.getId()){
            case R.id.set_aboutus:{  //回到首頁
                Intent intent = new Intent(mAboutMeActivity, MainActivity.class);
                startActivity(intent);
                mAboutMeActivity.finish();
                break;
            }
            case R.id.back_meabout:{  //回到首頁
                Intent intent = new Intent(mAboutMeActivity, MainActivity.class);
                startActivity(intent);
                mAboutMeActivity.finish();
                break;
            }

            default:
                break;
        }
    }
}
