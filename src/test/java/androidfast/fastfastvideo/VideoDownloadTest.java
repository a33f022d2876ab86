/*
 * Follows a caught video from the player screen to a finished download. VideoPlayerActivity plays
 * the URL in MainActivity's static videoUrl, and its rename dialog starts a DownloadTask with the
 * chosen name. The DOWNLOAD_COMPLETE broadcast then brings up a dialog in whichever screen is
 * still open. The URL, file name, dialogs, manager and task all live in static fields, so
 * startMain sets videoUrl and videoFileName before each test. Tests read the latest task through
 * MainActivity.downloadTask. finish waits for a task's background work, then idles the main looper
 * so its main-thread step has run.
 */
package androidfast.fastfastvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    private static final String VIDEO = "https://video.example.net/v/clip.mp4";
    private MainActivity main;
    private File downloads;

    @Before
    public void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.videoUrl = VIDEO;
        MainActivity.videoFileName = "clip";
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The task looks for taken names in this folder, as takenNamesGetACounter shows, so it has
        // to exist.
        downloads.mkdirs();
    }

    private static void finish(DownloadTask task) throws Exception {
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playRenameDownloadAndPlayTheFile() throws Exception {
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        assertEquals(VIDEO, shadowOf((VideoView) player.findViewById(R.id.video_player_view)).getVideoPath());

        player.findViewById(R.id.down_video).performClick();
        EditText name = VideoPlayerActivity.renameDialog.findViewById(R.id.rename);
        assertEquals("clip", name.getText().toString());
        // Cancel closes the dialog without starting a download.
        VideoPlayerActivity.renameDialog.findViewById(R.id.rCancel).performClick();
        assertFalse(VideoPlayerActivity.renameDialog.isShowing());

        player.findViewById(R.id.down_video).performClick();
        name.setText("holiday");
        // OK starts a task with the edited name. The request is enqueued with the download
        // manager, titled with that name and aimed at holiday.mp4 in Downloads.
        VideoPlayerActivity.renameDialog.findViewById(R.id.rOk).performClick();
        finish(MainActivity.downloadTask);
        ShadowDownloadManager.ShadowRequest request = shadowOf(MainActivity.downloadTask.request);
        assertEquals(MainActivity.downloadTask.request, shadowOf(MainActivity.mgr).getRequest(request.getId()));
        assertEquals(VIDEO, request.getUri().toString());
        assertEquals("holiday", request.getTitle().toString());
        assertEquals(new File(downloads, "holiday.mp4").toURI().getPath(), request.getDestination().getPath());

        // While the player is open, completion shows a toast and the player's own download dialog.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("File downloaded", ShadowToast.getTextOfLatestToast());
        assertTrue(VideoPlayerActivity.downDialog.isShowing());
        // Robolectric's MIME map starts empty, so mp4 is registered here to let the play intent
        // carry video/mp4.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        VideoPlayerActivity.downDialog.findViewById(R.id.play_vid).performClick();
        Intent play = shadowOf(player).getNextStartedActivity();
        assertEquals(new File(downloads, "holiday.mp4").getPath(), play.getData().getPath());
        assertEquals("video/mp4", play.getType());

        player.findViewById(R.id.close_act).performClick();
        assertTrue(player.isFinishing());
        // Once the player is finishing, a second completion shows MainActivity's download dialog
        // instead.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.downDialog.isShowing());
        MainActivity.downDialog.findViewById(R.id.open_downl).performClick();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(main).getNextStartedActivity().getAction());
        MainActivity.downDialog.findViewById(R.id.close_downl).performClick();
        assertFalse(MainActivity.downDialog.isShowing());
    }

    @Test
    public void takenNamesGetACounter() throws Exception {
        // clip.mp4 and clip2.mp4 already exist, so the name moves past both to clip3. The null
        // return goes with a prepared request, and the chosen base name is stored statically and
        // used as the request's title.
        assertTrue(new File(downloads, "clip.mp4").createNewFile());
        assertTrue(new File(downloads, "clip2.mp4").createNewFile());
        DownloadTask task = new DownloadTask(main);
        assertNull(task.prepareDownload(VIDEO, "clip", ".mp4"));
        assertEquals("clip3", MainActivity.downloadFileBaseName);
        assertEquals("clip3", shadowOf(task.request).getTitle().toString());
    }

    @Test
    public void malformedUrlShowsItsErrorNotTheDownloadManagerCheck() throws Exception {
        // The download manager is disabled, yet a malformed URL fails first: the exception text
        // goes to a toast, no request is built and no settings dialog appears.
        HomeMenuTest.setDownloadManagerState(main, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        DownloadTask task = new DownloadTask(main);
        task.execute("not a url", "clip", ".mp4");
        finish(task);
        assertNull(task.request);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.net.MalformedURLException"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
