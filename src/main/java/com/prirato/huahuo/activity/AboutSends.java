/*
 * Feedback screen that counts down the characters left as the user types. On send it puts the text
 * and the device IMEI from APPUtil into a UserMessage, serializes it with Gson, and posts it
 * through HttpUtil's postSuggest together with the IMSI and phone number. The post runs
 * asynchronously, and a success toast appears only when the server answers with reqStatus 1. Both
 * the back image and the set_suggestui row return to MainActivity and finish this screen.
 */
package com.prirato.huahuo.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prirato.huahuo.R;
import com.prirato.huahuo.bean.HttpSuggestData;
import com.prirato.huahuo.bean.UserMessage;
import com.prirato.huahuo.utils.APPUtil;
import com.prirato.huahuo.utils.HttpUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述:发送反馈------------Activity
 */
public class AboutSends extends BaseActivity implements View.OnClickListener{

    private ImageView backsend_img;
    private Activity mAboutSendsActivity;
    private Button sendbtn;
    private EditText writeContent;

    private String userSendContent;
    private LinearLayout aboutsendUi;
    /**
     * Shows the remaining-characters count that the text watcher rewrites.
     */
    private TextView txt_shengyu;
    /**
     * Limit for the counter and for the 已是最大字数 toast.
     */
    int maxNum = 120;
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
        // Looked up through the stored activity reference, which is this same activity, so it
        // finds the same view as this.findViewById would.
        txt_shengyu = mAboutSendsActivity.findViewById(R.id.txt_shengyu);
        aboutsendUi.setOnClickListener(this);
        backsend_img.setOnClickListener(this);
        sendbtn.setOnClickListener(this);
        writeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rewritten after every edit as maxNum minus the current length, so 100 typed
                // characters give 剩余：20字. Nothing here caps the input, so 125 characters would
                // show -5.
                txt_shengyu.setText("剩余："+(maxNum - s.length())+"字");

                // The toast shows only when the length is exactly maxNum. It does not show while
                // the text is longer than that.
                if(s.length() == maxNum){
                    Toast.makeText(mAboutSendsActivity,"已是最大字数",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.set_suggestui:{  //回到首頁
                Intent intent = new Intent(mAboutSendsActivity, MainActivity.class);
                startActivity(intent);
                mAboutSendsActivity.finish();
                break;
            }
            case R.id.back_mesend:{  //回到首頁
                Intent intent = new Intent(mAboutSendsActivity, MainActivity.class);
                startActivity(intent);
                mAboutSendsActivity.finish();
                break;
            }
            case R.id.sendsms_btn:{  //发送

                // Read at tap time so the posted content matches the box. An empty box gives an
                // empty string.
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
        // The IMEI goes into the JSON body, while the IMSI and phone number are passed to
        // postSuggest as separate arguments.
        String imei = APPUtil.getIMEI(this); //设备编号

        String imsi = APPUtil.getIMSI(this);  //用户识别码

        String mobileNum = APPUtil.getNativePhoneNumber(this); //手机号

        UserMessage userMessage = new UserMessage();
        userMessage.setContent(userSendContent);  //内容
        userMessage.setImei(imei); //imei串号

        Gson gson=new Gson();
        String strEntity = gson.toJson(userMessage);
        Log.e("11","strEntity->"+strEntity);

        MediaType textType = MediaType.parse("application/json;charset=UTF-8");

        RequestBody rb = RequestBody.create(textType,strEntity);

        // enqueue returns at once and runs the call on a background thread. Retrofit on Android
        // delivers these callbacks on the main thread, so the toast can be shown directly.
        HttpUtil.getInstance().postSuggest(mobileNum,imsi,rb).enqueue(new Callback<HttpSuggestData>() {
            @Override
            public void onResponse(Call<HttpSuggestData> call, Response<HttpSuggestData> response) {
                // Retrofit gives a null body for non-2xx responses, so the null check also covers
                // HTTP errors.
                HttpSuggestData suggestData = response.body();

                // Any reqStatus other than 1, or a null body, ends silently with no message to the
                // user.
                if (suggestData != null && suggestData.getReqStatus()==1){
                    Toast.makeText(AboutSends.this, "提交成功",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<HttpSuggestData> call, Throwable t) {
                // Network or conversion failures are only logged. Nothing clears the typed text,
                // so it stays in the box.
                Log.e("postSuggest","onFailure");
            }
        });
    }
}
