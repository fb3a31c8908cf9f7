/*
 * Tests BookActivity against a MockWebServer. One test serves a three-page list and a real PNG,
 * waits for the first page's image, then checks the title, the page count and which arrows show on
 * each page. The other test starts no server and waits for the failure toast. waitFor polls by
 * sleeping and idling the main looper, because replies arrive on background threads.
 */
package com.prirato.huahuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirato.huahuo.R;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsAPagePerEntryWithItsImageAndArrowsFollowingThePage() throws Exception {
        // The file is read relative to the working directory, so the test must run from the
        // project root.
        final byte[] png = Files.readAllBytes(Paths.get("stubs/www/cartoons/xiaohua/1.png"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The tag in the query is the name extra that open passes.
                if (request.getPath().equals("/client/cartoonList?cartoonTag=xiaohua")) {
                    String page = "{\"cartoonurl\":\"http://app.cartoon.example:8080/page.png\"}";
                    // The three entries are identical, so the adapter must count entries, not
                    // distinct URLs.
                    return new MockResponse().setBody("{\"list\":[" + page + "," + page + "," + page + "]}");
                }
                // Every other request is for a page image and gets the PNG bytes.
                return new MockResponse().setBody(new Buffer().write(png));
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 8080);
        BookActivity book = open();
        final ViewPager pager = book.findViewById(R.id.vp_book);
        View left = book.findViewById(R.id.jiantouzuo);
        View right = book.findViewById(R.id.jiantouyou);

        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        assertEquals("小花 第1话", ((TextView) book.findViewById(R.id.tv_bookjishu)).getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        // On the last page the right arrow hides and the left one shows; the first page is the
        // mirror case.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, right.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
    }

    @Test
    public void failedRequestToastsRequestFailed() {
        open();
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static BookActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class)
                .putExtra("name", "xiaohua").putExtra("realname", "小花 第1话");
        return Robolectric.buildActivity(BookActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls up to 100 rounds of 100 ms, about ten seconds, checking before each sleep. The
        // final assert reports a timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
