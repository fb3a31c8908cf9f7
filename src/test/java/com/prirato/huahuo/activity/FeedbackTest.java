/*
 * Tests the two feedback screens. For AboutSends it covers the characters-left counter and limit
 * toast, plus its postSuggest request against a MockWebServer with stubbed telephony ids. For the
 * older AboutSendActivity it covers logging and navigation. send stubs the server and the phone
 * before setup, taps send, then waits for the request and a toast.
 */
package com.prirato.huahuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prirato.huahuo.R;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void counterShowsCharactersLeftAndToastsOnlyAtExactly120() {
        AboutSends sends = Robolectric.buildActivity(AboutSends.class).setup().get();
        EditText write = sends.findViewById(R.id.write_sms);
        TextView left = sends.findViewById(R.id.txt_shengyu);

        // The limit is 120: 85 characters leave 120 - 85 = 35, and going over gives a negative
        // count.
        write.setText(chars(85));
        assertEquals("剩余：35字", left.getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
        // The toast appears on reaching exactly 120. The 121st character adds no second toast, so
        // the count stays 1.
        write.setText(chars(120));
        assertEquals("剩余：0字", left.getText().toString());
        assertEquals("已是最大字数", ShadowToast.getTextOfLatestToast());
        write.setText(chars(121));
        assertEquals("剩余：-1字", left.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void sendPostsContentAndImeiAsJsonWithPhoneAndImsiApartAndToastsOnStatus1() throws Exception {
        // The phone number and IMSI travel in the query string, and the content and IMEI travel in
        // the JSON body. All of them come from the values that send stubs.
        RecordedRequest request = send("{\"reqStatus\":1}");
        assertEquals("/client/postSuggest?mobileNum=13800138000&imsi=460001234567890", request.getPath());
        assertEquals("{\"content\":\"很好看\",\"imei\":\"866123456789012\"}", request.getBody().readUtf8());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendShowsNoToastOnAnotherStatus() throws Exception {
        // Only reqStatus 1 earns the success toast. With 0 nothing is shown, so the wait in send
        // runs its full two seconds.
        send("{\"reqStatus\":0}");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderFeedbackScreenLogsTheContentJsonAndKeepsItselfOnTheBarTap() {
        AboutSendActivity send = Robolectric.buildActivity(AboutSendActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.write_sms)).setText("很好看");
        send.findViewById(R.id.sendsms_btn).performClick();
        // The older screen only logs its JSON under tag 11, and that body has no imei key.
        assertEquals("strEntity->{\"content\":\"很好看\"}", ShadowLog.getLogsForTag("11").get(0).msg);

        // The set_suggestui tap opens home but keeps the screen open; only back_mesend also
        // finishes it.
        send.findViewById(R.id.set_suggestui).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        assertFalse(send.isFinishing());
        send.findViewById(R.id.back_mesend).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        assertTrue(send.isFinishing());
    }

    private RecordedRequest send(String answer) throws Exception {
        server.enqueue(new MockResponse().setBody(answer));
        server.start(InetAddress.getByName("127.0.0.1"), 8080);
        // The controller is built without setup, so the phone's ids are stubbed before the
        // activity starts.
        ActivityController<AboutSends> controller = Robolectric.buildActivity(AboutSends.class);
        TelephonyManager phone = controller.get().getSystemService(TelephonyManager.class);
        shadowOf(phone).setDeviceId("866123456789012");
        shadowOf(phone).setSubscriberId("460001234567890");
        shadowOf(phone).setLine1Number("13800138000");
        AboutSends sends = controller.setup().get();
        ((EditText) sends.findViewById(R.id.write_sms)).setText("很好看");
        sends.findViewById(R.id.sendsms_btn).performClick();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // The reply is handled off the main thread. Idling the looper for up to two seconds lets
        // its toast be posted.
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return request;
    }

    private static String chars(int count) {
        // A new char array holds only NUL characters, so replacing them yields count copies of the
        // character.
        return new String(new char[count]).replace('\0', '字');
    }
}
