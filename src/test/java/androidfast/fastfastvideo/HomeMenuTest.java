/*
 * Covers MainActivity's home screen: the menu row's entries, the rate and partner dialogs, and
 * Back handling. It also covers the check that the system download manager is enabled and the
 * timed interstitial cycle logged under SUPERSONIC_LOG. Menu entries are addressed by child index
 * in linearlayoutFag, so reordering that layout changes what each click does. nextStarted reads
 * started intents one at a time from the shadow's queue, so reads must follow clicks in the same
 * order. rateDialog and partnerDialog are static fields on MainActivity that exist once their menu
 * entries have been clicked.
 */
package androidfast.fastfastvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    private MainActivity main;

    @Before
    public void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Installs the system download manager in the given enabled state. */
    static void setDownloadManagerState(Activity activity, int state) {
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(activity.getPackageManager()).installPackage(downloads);
        activity.getPackageManager().setApplicationEnabledSetting(downloads.packageName, state, 0);
    }

    private String nextStarted() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Action and data, or the component when there is no data, are joined into one string for
        // comparison. The downloads entry carries neither data nor component, hence the trailing
        // null in its expected string.
        return intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getComponent());
    }

    private void clickMenu(int index) {
        ((ViewGroup) main.findViewById(R.id.linearlayoutFag)).getChildAt(index).performClick();
    }

    @Test
    public void menuOpensLinksAndDialogs() {
        // Entries 1, 4 and 5 start activities directly: the downloads list, a video link and a
        // market page.
        clickMenu(1);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS + " null", nextStarted());
        clickMenu(4);
        assertEquals("android.intent.action.VIEW https://www.youtube.com/watch?v=jK_rYpqv3Ag", nextStarted());
        clickMenu(5);
        assertEquals("android.intent.action.VIEW market://details?id=zebb.newfaceloaderpro", nextStarted());

        // Rate us opens this app's market page and dismisses the dialog in the same click.
        clickMenu(2);
        assertTrue(MainActivity.rateDialog.isShowing());
        MainActivity.rateDialog.findViewById(R.id.rate_us).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=androidfast.fastfastvideo", nextStarted());
        assertFalse(MainActivity.rateDialog.isShowing());

        // While the shadow does not check that intents resolve, email_us targets the mail app's
        // package directly, with a fixed subject.
        MainActivity.rateDialog.findViewById(R.id.email_us).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertEquals("Needs changes (Fast Facebook Video Downloader)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        clickMenu(3);
        assertTrue(MainActivity.partnerDialog.isShowing());
        MainActivity.partnerDialog.findViewById(R.id.imgOther).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=musthaveapps.savefromfacebook", nextStarted());
        MainActivity.partnerDialog.findViewById(R.id.txtInsta).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=smartapps.easydownloader", nextStarted());

        // without the mail app, a plain send to the same address
        shadowOf(main.getApplication()).checkActivities(true);
        // checkActivities makes unresolvable intents fail, so the explicit mail app intent now has
        // no handler. The activity falls back to ACTION_SEND, which the resolve info registered
        // here lets through.
        Intent send = new Intent(Intent.ACTION_SEND).setType("plain/text");
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, new ResolveInfo());
        MainActivity.rateDialog.findViewById(R.id.email_us).performClick();
        mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void backOnHomeShowsInterstitialAndCloses() {
        // Back on the home screen first presents the interstitial, then finishes; idle runs the
        // work Back posted.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.interstitialPresented);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backInBrowserGoesBackThroughHistoryFirst() {
        clickMenu(0);
        WebView webView = main.findViewById(R.id.webView1);
        // While the WebView can go back, Back only calls goBack and the activity stays open.
        shadowOf(webView).setCanGoBack(true);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(main.isFinishing());

        // Once canGoBack is false, Back falls through to finishing; goBack is not called again, so
        // its count stays 1.
        shadowOf(webView).setCanGoBack(false);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(main.isFinishing());
    }

    @Test
    public void disabledDownloadManagerAsksToOpenItsSettings() {
        // With no download provider package installed, the check shows nothing; an enabled package
        // shows nothing either.
        MainActivity.checkDownloadManagerState(main);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        setDownloadManagerState(main, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        MainActivity.checkDownloadManagerState(main);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A user-disabled state brings the dialog, and its positive button opens the app details
        // settings for that package.
        setDownloadManagerState(main, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER);
        MainActivity.checkDownloadManagerState(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("DOWNLOAD MANAGER", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.android.providers.downloads",
                nextStarted());
    }

    @Test
    public void supersonicInterstitialCycle() throws Exception {
        Looper looper = Looper.getMainLooper();
        // Looper time moves 10, then 2, then 2 seconds to reach the cycle's scheduled steps. The
        // loop then polls in real time, up to 250 × 20 ms or about 5 s, because part of the cycle
        // only finishes outside the main looper's fake clock.
        shadowOf(looper).idleFor(Duration.ofSeconds(10));
        shadowOf(looper).idleFor(Duration.ofSeconds(2));
        shadowOf(looper).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 250 && !logged("onInterstitialClose"); i++) {
            Thread.sleep(20);
            shadowOf(looper).idle();
        }
        assertTrue(logged("onInterstitialOpen"));
        assertTrue(logged("onInterstitialClose"));
        // After one load has been logged, 900000 ms (15 minutes) more of looper time brings
        // exactly one more load.
        assertEquals(1, count("loadInterstitial()"));
        shadowOf(looper).idleFor(Duration.ofMillis(900000));
        assertEquals(2, count("loadInterstitial()"));
    }

    private static long count(String message) {
        // Matches on the end of each message under the tag, so any prefix before the call name
        // does not matter.
        return ShadowLog.getLogsForTag("SUPERSONIC_LOG").stream().filter(log -> log.msg.endsWith(message)).count();
    }

    private static boolean logged(String message) {
        return count(message) > 0;
    }
}
