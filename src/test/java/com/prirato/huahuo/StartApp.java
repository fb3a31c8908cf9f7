/*
 * Drives the real app headlessly. open launches an activity from an intent and settles the main
 * looper. Each tap step finds a view with find, types into it or clicks it, then switches to
 * whatever screen that step started. print then dumps the last screen's view tree and any latest
 * toast. name links find and print by turning app ids into resource names.
 */
package com.prirato.huahuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its users would: launches the manifest's launcher activity under Robolectric
 * and prints what its screen shows. Not a test; run it with {@code mvn test -Dtest=StartApp}.
 * {@code -Dtap=a,b} taps in turn the view that shows the text a (or has the id name a) and follows
 * the screen that the tap opens; a step {@code id=text} types text into that view.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // An unset property splits into one empty string, and a step between two commas, as in
        // a,,b, is empty too, so empty steps are skipped.
        for (String step : System.getProperty("tap", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            // The limit of 2 keeps any further = in the text, so write_sms=a=b types a=b.
            String[] typed = step.split("=", 2);
            View view = find(screen.getWindow().getDecorView(), typed[0]);
            if (view == null) {
                throw new AssertionError("nothing on the screen shows " + typed[0]);
            }
            System.out.println("> " + step);
            // Typing casts the found view to TextView, so an id=text step must name a text view.
            if (typed.length == 2) {
                ((TextView) view).setText(typed[1]);
            } else {
                view.performClick();
            }
            settle();
            // This is null when the step started nothing, and in that case later steps keep acting
            // on the same screen.
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = next == null ? screen : open(next);
        }
        print(screen);
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name its component explicitly, as the launch intent and MainActivity's
        // intents do. setup then drives the activity through create, start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets answers from the network reach the main thread. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling and 100 ms sleeps give background network calls about two
        // seconds to post their results. The final idle runs whatever arrived during the last
        // sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String key) {
        // The search is depth-first in child order, so the first view whose id name or exact text
        // matches wins, and parents are checked before their children.
        if (key.equals(name(view)) || view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.findViewById(android.R.id.content), "");
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        // Gone views are left out together with their subtrees, while invisible ones still print.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        String name = name(view);
        if (name != null) {
            line.append(" #").append(name);
        }
        // EditText is tested first because it is also a TextView. Typed text shows in brackets and
        // labels show in quotes.
        if (view instanceof EditText) {
            line.append(" [").append(((EditText) view).getText()).append(']');
        } else if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof WebView) {
            line.append(" ").append(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line.append(" (image)");
        }
        System.out.println(line);
        // A WebView is a ViewGroup, but its internal children are skipped and its loaded URL
        // stands for it.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View view) {
        // Only app resources carry 0x7f in the top byte; for example, 0x7f0a0012 >>> 24 is 0x7f.
        // Framework ids, generated ids and NO_ID get no name, so no lookup runs for ids that have
        // no entry.
        return view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : null;
    }
}
