/*
 * Pages through the images of one cartoon book. onCreate binds the views, takes the shared
 * OkHttpClient from BaseApplication, shows the realname extra as the title in an asset font, and
 * requests the page list for the name extra. The response is parsed with Gson on the UI thread
 * into the list field. That list then backs a PagerAdapter that loads each page's cartoonurl with
 * Universal Image Loader. A page listener shows or hides the left and right arrows depending on
 * whether the first or last page is selected.
 */
package com.prirato.huahuo.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirato.huahuo.R;
import com.prirato.huahuo.app.BaseApplication;
import com.prirato.huahuo.bean.CartoonBookBean;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BookActivity extends AppCompatActivity {
    private ViewPager vp_book;
    private ImageView jiantouzuo;
    private ImageView jiantouyou;
    /**
     * Filled only on the UI thread once the request succeeds. The adapter count and the arrow
     * logic both read this field, and it stays null until then.
     */
    private List<CartoonBookBean.ListBean> list;
    private OkHttpClient okHttpClient;
    private TextView tv_bookjishu;
    private static final String TAG="TAG";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_book);
        // init must run after setContentView, since it looks the views up in the item_book layout,
        // and before tv_bookjishu is used below.
        init();
        // The client must be assigned before getData, which uses it for the request.
        okHttpClient = BaseApplication.okHttpClient();
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String realname = intent.getStringExtra("realname");
        tv_bookjishu.setText(realname);
        // createFromAsset throws a RuntimeException if the font file is missing from assets.
        Typeface typeFace =Typeface.createFromAsset(getAssets(),"fonts/FZLTHJW.TTF");
         tv_bookjishu.setTypeface(typeFace);
        getData(name);
        viewpagerOnpageChangeListenerData();
    }

    private void getData(final String name) {
        // name is appended to the query as is, without encoding.
        Request request = new Request.Builder().url("http://app.cartoon.example:8080/client/cartoonList?cartoonTag="+name)
                .build();
        Log.e(TAG, "getData: "+name );
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (this != null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BookActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    // string reads the whole body and closes it while still on the background
                    // thread. Parsing happens afterwards on the UI thread.
                    final String text = response.body().string();

                    if (this != null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                // If the JSON has no list, list becomes null and the adapter
                                // reports 0 pages.
                                CartoonBookBean cartoonBookBean = gson.fromJson(text, CartoonBookBean.class);
                                list = cartoonBookBean.getList();
                                viewpagerAdapterData(list);
                            }
                        });
                    }
                } else {
                    // Non-2xx responses are closed and routed to onFailure with the status code,
                    // so the user sees the same failure toast.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    private void viewpagerOnpageChangeListenerData() {
        // Arrow visibility before the first page change comes from the layout, since this listener
        // fires only on a change. For 3 pages, page 0 hides the left arrow and shows the right
        // one, page 1 shows both, and page 2 shows the left and hides the right.
        vp_book.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "onPageSelected: "+position );
                if (position == 0){
                    jiantouzuo.setVisibility(View.GONE);
                }else {
                    jiantouzuo.setVisibility(View.VISIBLE);
                }
                if (position==0){
                    // Position 0 always shows the right arrow, even when the list has only one
                    // page.
                    jiantouyou.setVisibility(View.VISIBLE);
                }else if( list.size()-1==position){
                    jiantouyou.setVisibility(View.GONE);
                }else {
                    jiantouyou.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void viewpagerAdapterData(final List<CartoonBookBean.ListBean> list) {
        vp_book.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                Log.e(TAG, "getCount: "+String.valueOf(BookActivity.this.list));
                // Counts the field rather than the parameter. Both refer to the same list when the
                // adapter is set from getData.
                return BookActivity.this.list == null ? 0 : BookActivity.this.list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's key object is its own ImageView, as returned from instantiateItem.
                return view==o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View)object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is built for each page. Memory and disk caching let a page that
                // is recreated after being destroyed reuse the downloaded image.
                ImageView img = new ImageView(BookActivity.this);
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
                String cartoonurl = list.get(position).getCartoonurl();
                ImageLoader.getInstance().displayImage(cartoonurl,img, options);
                container.addView(img);
                return img;
            }


        });
    }

    private void init() {
        vp_book = findViewById(R.id.vp_book);
        jiantouzuo = findViewById(R.id.jiantouzuo);
        jiantouyou = findViewById(R.id.jiantouyou);
        tv_bookjishu = findViewById(R.id.tv_bookjishu);
    }

}
