/*
 * Tests BannerActivity under Robolectric. The first test drives its WebView history, back key and
 * teardown. The second feeds isReplaceImage a page from a local MockWebServer and reads what it
 * hands to the WebView.
 */
package com.prirato.huahuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.StrictMode;
import android.webkit.WebView;

import com.prirato.huahuo.R;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {

    private static final String LINK = "http://app.cartoon.example:8080/banner.html";
    private static final String IMG_STYLE = "<style> img{ max-width:100%; height:auto;} </style>";

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadsLinkGoesBackInHistoryThenHomeAndReleasesTheWebView() {
        // LAX is set first, so the assertion below shows that setup installed no stricter VM
        // policy of its own.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        ActivityController<BannerActivity> controller = Robolectric.buildActivity(BannerActivity.class, intent()).setup();
        BannerActivity banner = controller.get();
        assertSame("a leak must not kill a release build", StrictMode.VmPolicy.LAX, StrictMode.getVmPolicy());
        WebView web = banner.findViewById(R.id.webview_link);
        assertEquals(LINK, shadowOf(web).getLastLoadedUrl());

        // Two history entries make going back possible, so tapping ac_banner should step the page
        // back once instead of leaving the screen.
        shadowOf(web).pushEntryToHistory(LINK);
        shadowOf(web).pushEntryToHistory(LINK + "#next");
        banner.findViewById(R.id.ac_banner).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(shadowOf(banner).getNextStartedActivity());
        assertFalse(banner.isFinishing());

        // The back key instead returns home: it starts MainActivity and finishes the banner
        // screen.
        banner.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(banner).getNextStartedActivity().getComponent().getClassName());
        assertTrue(banner.isFinishing());

        // Destroying the activity must destroy the WebView and detach it from its parent.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertNull(web.getParent());
    }

    @Test
    public void replaceImageLoadsThePageWithoutStylesAfterTheImgStyle() throws Exception {
        // The page has inline styles on both a text element and the image, so the later checks
        // prove every style attribute is stripped while src survives.
        server.enqueue(new MockResponse().setBody(
                "<html><body><p style=\"color:red\">hi</p><img style=\"width:900px\" src=\"a.png\"></body></html>"));
        // The server listens on port 8080 on loopback, the port in LINK. The test relies on the
        // page request arriving here.
        server.start(InetAddress.getByName("127.0.0.1"), 8080);
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class, intent()).setup().get();
        WebView web = banner.findViewById(R.id.webview_link);

        // The result is read right after the call, so the load into the WebView is done by the
        // time isReplaceImage returns.
        banner.isReplaceImage(web, LINK);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals(LINK, loaded.baseUrl);
        assertTrue(loaded.data.startsWith(IMG_STYLE + "<html>"));
        assertTrue(loaded.data.contains("src=\"a.png\""));
        assertFalse(loaded.data.contains("style="));

        // With the server gone the fetch fails, and the WebView gets the style block alone with no
        // page after it.
        server.shutdown();
        banner.isReplaceImage(web, LINK);
        assertEquals(IMG_STYLE, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), BannerActivity.class)
                .putExtra("LINK", LINK).putExtra("BannerName", "活动");
    }
}
