/*
 * Checks how MainActivity's WebChromeClient serves a page's file input: the chooser intent it
 * starts, and how a result or a cancel comes back through the ValueCallback. choose acts as the
 * page, passing a callback that appends every value it gets to pageGot, so each index is one
 * answer delivered to the page. receiveResult feeds a result to the activity as the system would.
 * The activity then routes it to the callback it has held since the last chooser call.
 */
package androidfast.fastfastvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {
    private MainActivity main;
    private WebView webView;
    private WebChromeClient chromeClient;
    /**
     * Holds what the callbacks receive, in order; a null entry means the page was told no file was
     * chosen.
     */
    private final List<Object> pageGot = new ArrayList<>();

    @Before
    public void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = main.findViewById(R.id.webView1);
        chromeClient = shadowOf(webView).getWebChromeClient();
    }

    private ShadowActivity.IntentForResult choose() {
        // onShowFileChooser must return true, which tells the WebView that the app will answer the
        // callback itself.
        assertTrue(chromeClient.onShowFileChooser(webView, (ValueCallback<Uri[]>) pageGot::add, null));
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void chosenFileOrCancelGoesBackToThePage() {
        ShadowActivity.IntentForResult chooser = choose();
        assertEquals(MainActivity.INPUT_FILE_REQUEST_CODE, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent picker = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // Wrapped inside the chooser is a content picker limited to images.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", picker.getAction() + " " + picker.getType());

        // An OK result carrying a data URI reaches the page as a one-element array.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertArrayEquals(new Uri[] {Uri.parse("content://media/7")}, (Uri[]) pageGot.get(0));

        // A second chooser opened while this one is pending answers the earlier callback with
        // null, which becomes entry 1. The cancel then reaches the newer callback, also as null,
        // which becomes entry 2.
        chooser = choose();
        choose();
        assertNull(pageGot.get(1));
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(pageGot.get(2));
    }

    @Test
    public void cameraPhotoComesBackAsItsFile() {
        // An activity registered for ACTION_IMAGE_CAPTURE gives the chooser a camera option, so
        // the activity creates a file for the photo before launching.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The photo file is created in the public Pictures folder, which has to exist first.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // Registering under MediaStore's authority makes the activity's requests to the media
        // provider land on the stub class below.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);

        ShadowActivity.IntentForResult chooser = choose();
        // OK with no data means the camera wrote to the file made beforehand, and that file's path
        // is what returns to the page.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        File photo = new File(((Uri[]) pageGot.get(0))[0].getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photo.getParentFile());
        // The file already exists at this point because it was created before the camera was
        // launched, not by the camera.
        assertTrue(photo.getName().startsWith("JPEG_") && photo.getName().endsWith(".jpg") && photo.exists());
    }

    /** The device's media provider, as far as starting the camera asks it: its scan of the new file finds no media. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Only call returns a non-null value; query and insert give null, so no row is ever found
         * or added.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void olderWebViewChooserUsesRequestCodeOne() throws Exception {
        // openFileChooser with a single-Uri callback is the older chooser entry point; it is found
        // by reflection on the concrete client class.
        chromeClient.getClass().getMethod("openFileChooser", ValueCallback.class)
                .invoke(chromeClient, (ValueCallback<Uri>) pageGot::add);
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // This path uses request code 1, not INPUT_FILE_REQUEST_CODE, and answers with a single
        // Uri instead of an array.
        assertEquals(1, chooser.requestCode);
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/8")));
        assertEquals(Uri.parse("content://media/8"), pageGot.get(0));
    }
}
