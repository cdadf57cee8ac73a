/*
 * Checks LollipopFixedWebView under Robolectric: each of its five constructors must give a WebView
 * whose loadUrl call is recorded. It also checks that getFixedContext hands back the activity
 * itself at the runner's default SDK level, but a different context once SDK_INT reports 22.
 */
package com.welvovo.khsdh.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LollipopFixedWebViewTest {

    @Test
    public void eachConstructorMakesAWebViewThatLoadsAPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The second to fifth forms pass a null attribute set and zero style values, and the last
        // also passes false for its boolean argument.
        WebView[] views = {new LollipopFixedWebView(activity), new LollipopFixedWebView(activity, null),
                new LollipopFixedWebView(activity, null, 0), new LollipopFixedWebView(activity, null, 0, 0),
                new LollipopFixedWebView(activity, null, 0, false)};
        for (WebView view : views) {
            view.loadUrl("http://localhost/index.html");
            // Robolectric's shadow records the last loaded URL rather than fetching it, so nothing
            // needs to be listening on localhost.
            assertEquals("http://localhost/index.html", shadowOf(view).getLastLoadedUrl());
        }
        assertSame(activity, LollipopFixedWebView.getFixedContext(activity));
        // SDK_INT is set by reflection so that the next getFixedContext call sees API level 22.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        assertNotSame(activity, LollipopFixedWebView.getFixedContext(activity));
    }
}
