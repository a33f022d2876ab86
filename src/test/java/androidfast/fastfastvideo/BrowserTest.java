/*
 * Drives MainActivity's embedded WebView under Robolectric. It covers opening and closing the
 * browser from the home menu and the script injected after a page finishes. It also covers how
 * URLs that the page hands to the JavaScript bridge named DPB are routed to the video player or to
 * the external-video dialog. Each test builds a fresh activity in startMain, so the shadow of
 * webView1 and every view lookup belong to that instance. pageCalls mimics the page by calling the
 * bridge off the main thread, then drains the main looper so whatever the bridge posted back has
 * run before the assertions.
 */
package androidfast.fastfastvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private MainActivity main;
    private ShadowWebView browser;

    @Before
    public void startMain() {
        // The static flag outlives each activity, so it is reset before building one; otherwise a
        // value left by an earlier test would carry into this one.
        MainActivity.videoPlayWindowOpened = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        browser = shadowOf((WebView) main.findViewById(R.id.webView1));
    }

    private void pageCalls(String url) throws Exception {
        // The bridge is looked up under the name the activity registered and its method is called
        // reflectively, because its class is only known at run time. setAccessible lets the call
        // through even if that class is not public.
        Object dpb = browser.getJavascriptInterface("DPB");
        Method interceptedPlaying = dpb.getClass().getMethod("interceptedPlaying", String.class);
        interceptedPlaying.setAccessible(true);
        // The page calls the bridge on a thread of its own.
        Thread bridge = new Thread(() -> {
            try {
                interceptedPlaying.invoke(dpb, url);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // join waits for the bridge call itself; idle then runs the main-looper work it posted,
        // which is where the player start or dialog show asserted below happens.
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shown(int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void browserOpensRunsTheScriptAndCloses() {
        // setup already loaded the start page, so it is the last loaded URL before any click.
        assertEquals("https://m.facebook.com/", browser.getLastLoadedUrl());
        ((ViewGroup) main.findViewById(R.id.linearlayoutFag)).getChildAt(0).performClick();
        // Clicking child 0 of the home menu row opened the browser; these checks pin which views
        // swap visibility.
        assertEquals(View.VISIBLE, shown(R.id.webView1));
        assertEquals(View.VISIBLE, shown(R.id.closeBrowser));
        assertEquals(View.VISIBLE, shown(R.id.refresh_image));
        assertEquals(View.VISIBLE, shown(R.id.appBrainAd));
        assertEquals(View.GONE, shown(R.id.linearlayoutFag));
        assertEquals(View.GONE, shown(R.id.privacy_layout));

        // The script is not injected at page finish. After 3 seconds of looper time the last URL
        // is still the page, and after one more second it is a javascript: URL calling
        // interceptedPlaying, so the delay lies between 3 and 4 seconds.
        browser.getWebViewClient().onPageFinished((WebView) main.findViewById(R.id.webView1), "https://m.facebook.com/");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("https://m.facebook.com/", browser.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(browser.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(browser.getLastLoadedUrl().contains("window.DPB.interceptedPlaying("));

        // Refresh reloads the start page, which replaces the javascript: URL as the last one
        // loaded.
        main.findViewById(R.id.refresh_image).performClick();
        assertEquals("https://m.facebook.com/", browser.getLastLoadedUrl());

        main.findViewById(R.id.closeBrowser).performClick();
        assertEquals(View.GONE, shown(R.id.webView1));
        assertEquals(View.GONE, shown(R.id.closeBrowser));
        assertEquals(View.VISIBLE, shown(R.id.linearlayoutFag));
        assertEquals(View.VISIBLE, shown(R.id.privacy_layout));
    }

    @Test
    public void playedMp4OpensThePlayerOnce() throws Exception {
        // The redirect's src parameter holds the percent-encoded video link. The activity decodes
        // it and keeps its query string, and the file name is the last path segment without .mp4
        // and query, giving 123_456_n.
        pageCalls("https://m.facebook.com/video_redirect/?src=https%3A%2F%2Fvideo.example.net%2Fv%2Ft42%2F123_456_n.mp4"
                + "%3Fefg%3Dabc%26oh%3D1&source=m_photo");
        assertEquals("https://video.example.net/v/t42/123_456_n.mp4?efg=abc&oh=1", MainActivity.videoUrl);
        assertEquals("123_456_n", MainActivity.videoFileName);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());

        // A direct .mp4 link still updates the static URL and name, but no second player start
        // follows once the first has opened.
        pageCalls("https://video.example.net/v/clip.mp4");
        assertEquals("https://video.example.net/v/clip.mp4", MainActivity.videoUrl);
        assertEquals("clip", MainActivity.videoFileName);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void externalVideoOpensInItsDialog() throws Exception {
        // A page URL that is not a video goes nowhere: no dialog shows and no activity starts.
        pageCalls("https://m.facebook.com/story.php?id=1");
        assertFalse(main.externalVideoDialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A link of this kind opens in the dialog's own WebView instead of the player.
        pageCalls("https://www.youtube.com/watch?v=abc");
        assertTrue(main.externalVideoDialog.isShowing());
        ShadowWebView external = shadowOf((WebView) main.externalVideoDialog.findViewById(R.id.ext_webview));
        assertEquals("https://www.youtube.com/watch?v=abc", external.getLastLoadedUrl());

        // Back dismisses the dialog and blanks its WebView by loading an empty URL and clearing
        // its history.
        main.externalVideoDialog.findViewById(R.id._back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.externalVideoDialog.isShowing());
        assertEquals("", external.getLastLoadedUrl());
        assertTrue(external.wasClearHistoryCalled());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
