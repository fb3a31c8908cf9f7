/*
 * Feedback screen on the about_sends layout. The back image returns to MainActivity and finishes
 * this screen, while the set_suggestui row opens MainActivity but keeps this screen. The send
 * button copies the typed text into userSendContent and then builds a JSON request body from it in
 * postUserSuggest.
 */
package com.prirato.huahuo.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.prirato.huahuo.R;
import com.prirato.huahuo.bean.UserMessage;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 描述:发送反馈------------Activity
 */
public class AboutSendActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backsend_img;
    private Activity mAboutSendsActivity;
    private Button sendbtn;
    private EditText writeContent;

    private String userSendContent;
    private LinearLayout aboutsendUi;

    @Override
    protected int getLayoutId() {
        mAboutSendsActivity = this;
        return R.layout.about_sends;
    }

    @Override
    protected void setSubView() {
        aboutsendUi = this.findViewById(R.id.set_suggestui);
        backsend_img = this.findViewById(R.id.back_mesend);
        writeContent = this.findViewById(R.id.write_sms);
        sendbtn = this.findViewById(R.id.sendsms_btn);

        aboutsendUi.setOnClickListener(this);
        backsend_img.setOnClickListener(this);
        sendbtn.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // Unlike the back image, this branch does not call finish, so this screen stays on the
            // back stack under MainActivity.
            case R.id.set_suggestui:{  //回到首頁
                Intent intent = new Intent(mAboutSendsActivity, MainActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.back_mesend:{  //回到首頁
                Intent intent = new Intent(mAboutSendsActivity, MainActivity.class);
                startActivity(intent);
                mAboutSendsActivity.finish();
                break;
            }
            case R.id.sendsms_btn:{  //发送
                // The text is read at tap time, so postUserSuggest sees what was in the box when
                // send was pressed. An empty box gives an empty string, not null.
                userSendContent = writeContent.getText().toString();
                postUserSuggest();  //发送消息
                break;
            }
            default:
                break;
        }
    }

    /**
     * 发送反馈
     */
    private void postUserSuggest() {
        UserMessage userMessage = new UserMessage();
        userMessage.setContent(userSendContent);

        Gson gson=new Gson();
        // Gson writes the UserMessage fields as JSON. Only content is set here, and fields left
        // null are omitted under Gson's default settings.
        String strEntity = gson.toJson(userMessage);
        // Logs the full JSON at error level under the tag 11.
        Log.e("11","strEntity->"+strEntity);

        // Wraps the JSON in an OkHttp request body with a UTF-8 JSON media type.
        RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),strEntity);
    }
}
