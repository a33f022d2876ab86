/*
 * Gives MainActivity's startup update check a chosen reply and checks what it shows. A local HTTPS
 * server on port 443 returns the static answer for every path. It serves a key from the JVM's
 * configured trust store, so the client trusts the certificate it presents.
 * startMainAndWaitForTheCheck relies on the check running as an AsyncTask on the serial executor.
 * A no-op task queued after it completes only once the check has, and idling the main looper then
 * runs the check's main-thread result.
 */
package androidfast.fastfastvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.FutureTask;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** A local HTTPS server answers for the update URL's host, which the test JVM resolves to 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * It is volatile because the server thread reads it while the test thread sets it before
     * starting the activity.
     */
    private static volatile String answer;
    private HttpsServer server;

    @Before
    public void startServer() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // The trust store file named by the javax.net.ssl.trustStore property is loaded as a
        // PKCS12 key store so the server can present its key.
        keys.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // No trust managers or random source are passed; the server only needs to present its key,
        // not check clients.
        ssl.init(keyManagers.getKeyManagers(), null, null);
        // A backlog of 0 lets the system pick its default queue length.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static MainActivity startMainAndWaitForTheCheck() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FutureTask<Void> afterTheCheck = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterTheCheck);
        afterTheCheck.get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void newPackageShowsTheUpdateDialog() throws Exception {
        // The package name between the two markers becomes the market target, as the assertions
        // below show. That same name also replaces this app's id behind the rate dialog's link.
        answer = "update_fastfb_video 000fastfacevieo000com.example.newvideo000fastfacevieo000";
        MainActivity main = startMainAndWaitForTheCheck();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.update), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.newvideo", shadowOf(main).getNextStartedActivity().getDataString());

        MainActivity.rateDialog.findViewById(R.id.rate_us).performClick();
        assertEquals("market://details?id=com.example.newvideo", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void otherAnswerShowsNothing() throws Exception {
        // A reply without that form shows no dialog and leaves the rate link on this app's own
        // market page.
        answer = "no news";
        MainActivity main = startMainAndWaitForTheCheck();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity.rateDialog.findViewById(R.id.rate_us).performClick();
        assertEquals("market://details?id=androidfast.fastfastvideo", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
