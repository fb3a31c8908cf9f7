/*
 * Sets up the image loader once per process, before any screen runs. Also lazily builds one
 * OkHttpClient that every caller of okHttpClient shares.
 */
package com.prirato.huahuo.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import okhttp3.OkHttpClient;

/**
 * 描述:Application, 初始化ImageLoader并提供共用的OkHttpClient
 */
public class BaseApplication extends Application {

    private static OkHttpClient okHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Synchronized so that concurrent first calls can't create two clients. Sharing one client
     * keeps a single connection pool.
     */
    public static synchronized OkHttpClient okHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }
}
