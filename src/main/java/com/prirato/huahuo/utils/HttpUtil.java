/*
 * Holds the server's base address and a lazily built Retrofit client for it. getInstance wires in
 * the shared OkHttpClient and a Gson converter, and callers make requests through the returned
 * ApiService.
 */
package com.prirato.huahuo.utils;

import com.prirato.huahuo.app.BaseApplication;
import com.prirato.huahuo.bean.HttpSuggestData;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述:服务器接口
 */
public class HttpUtil {

    public static final String BASE_URL = "http://app.cartoon.example:8080/";

    private static ApiService apiService;

    /**
     * Retrofit implements this interface at run time. The RequestBody given to postSuggest is sent
     * as is, bypassing Gson, while the reply is parsed into HttpSuggestData.
     */
    public interface ApiService {
        /** 提交反馈: 手机号和用户识别码在地址里, 内容和imei在JSON里 */
        @POST("client/postSuggest")
        Call<HttpSuggestData> postSuggest(@Query("mobileNum") String mobileNum, @Query("imsi") String imsi,
                                          @Body RequestBody body);
    }

    public static synchronized ApiService getInstance() {
        if (apiService == null) {
            apiService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(BaseApplication.okHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
