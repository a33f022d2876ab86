/*
 * Tests the terms screen in front of MainActivity. The first launch shows the bundled HTML terms,
 * and accepting starts MainActivity with request code 100 and records TermsShowed in the
 * fastfacebookvideo preferences. Rejecting finishes with result 100, and a stored acceptance skips
 * the screen straight to MainActivity. MainActivity can reopen the terms through its privacy row
 * and finishes itself when the result comes back.
 */
package androidfast.fastfastvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {
    private static final String TERMS_PAGE = "file:///android_asset/html/index.html";

    private static String loadedPage(TermsActivity terms) {
        return shadowOf((WebView) terms.findViewById(R.id.webview_terms)).getLastLoadedUrl();
    }

    @Test
    public void firstLaunchShowsTermsAndAcceptStartsMain() throws Exception {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals(TERMS_PAGE, loadedPage(terms));
        // Reading the asset's first byte shows the page the WebView loads is really packaged; an
        // empty or missing file would give -1 or throw.
        assertTrue(RuntimeEnvironment.getApplication().getAssets().open("html/index.html").read() > 0);

        terms.findViewById(R.id.accept_t).performClick();
        ShadowActivity.IntentForResult started = shadowOf(terms).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        assertTrue(terms.isFinishing());

        // The preference check follows building MainActivity from the accept intent.
        Robolectric.buildActivity(MainActivity.class, started.intent).setup();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("fastfacebookvideo", Context.MODE_PRIVATE)
                .getBoolean("TermsShowed", false));
    }

    /** Android hands the caller the result that is set when finish() is called. */
    public static class ResultAtFinish extends TermsActivity {
        /**
         * -2 is no standard result code, so a value still at -2 means finish was never reached.
         */
        int resultCode = -2;

        @Override
        public void finish() {
            // The result is captured before super.finish, at the moment Android would hand it to
            // the caller.
            resultCode = shadowOf(this).getResultCode();
            super.finish();
        }
    }

    @Test
    public void rejectClosesTermsWithResult100() {
        ResultAtFinish terms = Robolectric.buildActivity(ResultAtFinish.class).setup().get();
        terms.findViewById(R.id.reject_t).performClick();
        assertTrue(terms.isFinishing());
        assertEquals(100, terms.resultCode);
        assertNull(shadowOf(terms).getNextStartedActivity());
    }

    @Test
    public void acceptedTermsAreSkippedButReopenFromMain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("fastfacebookvideo", Context.MODE_PRIVATE).edit()
                .putBoolean("TermsShowed", true).commit();
        TermsActivity skipped = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertTrue(skipped.isFinishing());
        // A skipped screen never loads the page, so its last loaded URL stays null.
        assertNull(loadedPage(skipped));
        assertEquals(MainActivity.class.getName(),
                shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.privacy_layout)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult reopen = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, reopen.requestCode);
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, reopen.intent).setup().get();
        assertFalse(terms.isFinishing());
        assertEquals(TERMS_PAGE, loadedPage(terms));

        // Result code 0 from the reopened terms makes MainActivity finish.
        shadowOf(main).receiveResult(reopen.intent, 0, null);
        assertTrue(main.isFinishing());
    }
}
