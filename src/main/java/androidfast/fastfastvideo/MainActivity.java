/*
 * Shows a mobile web page in a WebView and turns the videos the page reports into downloads. It
 * also has dialogs for finished downloads, rating, partner apps, exit and updates, and two
 * interstitial ad networks. Page scripts call the "DPB" interface with a video source: an mp4
 * source is parsed into the static videoUrl and videoFileName and the player activity opens, while
 * youtube or vimeo links open in a fullscreen dialog with a second WebView. The rename dialog's OK
 * button starts a DownloadTask with the url, the typed name and the extension, and a broadcast
 * receiver shows the finished dialog. Much of the state is static so the receiver and other
 * activities can reach it, and onCreate must run first because it builds every dialog, view
 * reference and the receiver.
 */
package androidfast.fastfastvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AdService;
import com.appbrain.InterstitialAdListener;
import com.appbrain.InterstitialOptions;
import com.supersonic.mediationsdk.integration.IntegrationHelper;
import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.supersonicads.sdk.SupersonicAds;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Also acts as the click listener for the refresh, partner, rate, e-mail and rename buttons, which
 * onClick tells apart by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener
{

    /**
     * The progress dialog's cancel listener cancels whatever task is stored here. It is replaced
     * on each rename confirmation and on each intercepted mp4 source.
     */
    static DownloadTask downloadTask;
    static IntentFilter downloadFilter;


    public static Dialog renameDialog;

    /**
     * Direct mp4 address set by interceptedPlaying and read by the rename dialog's OK button. It
     * is static so code outside this instance can set and read it.
     */
    static String videoUrl;

    public static EditText rename;

    public static Dialog videoDialog;

    /**
     * Finished-download dialog built in onCreate, with Play, open-downloads and close buttons. The
     * receiver shows it when isVidActFinished is true.
     */
    public static Dialog downDialog;

    /**
     * Indeterminate horizontal progress dialog built in onCreate. Cancelling it cancels the most
     * recent downloadTask.
     */
    public static ProgressDialog mProgressDialog;

    final Context activityContext = this;

    /**
     * The WebView inside externalVideoDialog. Youtube and vimeo sources from interceptedPlaying
     * load here.
     */
    static WebView externalWebView;

    /**
     * Rate and e-mail dialog. The exit prompt and the menu both open it, and either of its buttons
     * hides it again after starting its intent.
     */
    static Dialog rateDialog;

    static Dialog partnerDialog;

    private ImageView logoImage;
    private Button backButton;
    private LinearLayout linearLayout;
    private ImageView instaImage;
    private TextView instaText;
    private ImageView otherImage;
    private TextView otherText;
    private Button playButton;
    private Button openDownloadsButton;
    private Button closeDownloadButton;
    private Button rateUsButton;
    private Button emailUsButton;
    String desktopUserAgent;
    String androidUserAgent;
    /**
     * Used only as the URL whose cookies are read when an mp4 source is intercepted.
     */
    private String facebookUrl = "https://m.facebook.com";
    WebView webView;

    /**
     * Text of the getVideoJS.js asset, read once in onCreate. It is empty if the asset cannot be
     * read.
     */
    private String videoScript = "";


    /**
     * Fullscreen dialog that hosts externalWebView. Cancelling it clears that WebView's cache and
     * history.
     */
    Dialog externalVideoDialog;

    /**
     * Points first at the named preferences file and later at the activity's own file, so which
     * file it refers to depends on how far onCreate has run.
     */
    SharedPreferences preferences;
    AlertDialog.Builder exitDialogBuilder;
    ImageView refreshButton;


    /**
     * Last path segment before the mp4 extension in the intercepted source, for example clip for a
     * source ending in /dir/clip.mp4.
     */
    static String videoFileName = "";
    public static String downloadFileBaseName = "";
    static DownloadReceiver downloadReceiver;


    /**
     * Store id opened by the update and rate buttons. It is replaced by the text the update check
     * finds between its markers.
     */
    private String appPackageName = "androidfast.fastfastvideo";
    /**
     * Set by the update check on its background thread. It decides which store id the rate button
     * opens.
     */
    private boolean updateAvailable = false;
    private boolean imagesEnabled = true;

    /**
     * Both preference keys are read in onCreate, and both values are stored as strings.
     */
    String prefKeyVersion = "face_ver";
    String prefKeyImages = "face_image";
    String homeUrl = "https://m.facebook.com/";
    private String cookie;
    private Activity hostActivity;
    /**
     * Gates the delayed script injection in onPageFinished: while it is false, every finished page
     * schedules another injection.
     */
    private boolean scriptLoaded;

    private float touchStartX = 0, touchStartY = 0;

    /**
     * Set at the top of onCreate. checkDownloadManagerState and its settings button use it to
     * reach a PackageManager and to start activities.
     */
    private static Activity currentActivity;
    public static DownloadManager mgr = null;

    /**
     * Chooses which finished dialog the receiver shows: this activity's when true, otherwise the
     * player activity's.
     */
    public static boolean isVidActFinished = false;

    /**
     * Holds the raw, then decoded, source from the last interceptedPlaying call. It is written on
     * the JavaScript bridge thread.
     */
    String faceVideoUrl = "";


    /**
     * Stops repeated interceptedPlaying calls from starting the player again. It is set to true
     * just before the player starts.
     */
    public static boolean videoPlayWindowOpened;


    /**
     * Bound to the main looper, so a runnable posted from a background thread, such as the update
     * check, runs on the UI thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by the AppBrain listener when its interstitial appears. The delayed finish in
     * onBackPressed reads it to decide whether to set result 100.
     */
    boolean interstitialPresented = false;
    /**
     * Request code for the multi-Uri file chooser started from onShowFileChooser. onActivityResult
     * turns its result into a Uri array.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 541;


    /**
     * Callable from any thread: the runnable is queued on the main looper and runs after the
     * current UI work.
     */
    public static void runOnUI(Runnable runnable)
    {
        UIHandler.post(runnable);
    }

    /**
     * Base name passed to DownloadTask. The rename field's text replaces it when OK is pressed.
     */
    public static String _videoName = "facebook_video";
    /**
     * Extension passed to DownloadTask and used by the Play button to rebuild the file path. It is
     * reset to .mp4 before each rename download.
     */
    static String videoExtension = ".mp4";

    /**
     * Written by onResume and onPause on the UI thread and polled by the ad thread. It is volatile
     * so the polling thread sees each change.
     */
    private volatile boolean inForeground;


    /**
     * Builds the dialogs requested through showDialog: id 0 is the exit prompt and id 1 is the
     * update prompt. Any other id returns null, and so does a builder failure, which the catches
     * below log.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {

        AlertDialog alert = null;
        switch (id)
        {
            case 0:

                try
                {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.action_exit));
                    builder.setMessage(getResources().getString(R.string.is_exit))
                            .setCancelable(true)
                            .setPositiveButton(getResources().getString(R.string.yes),
                                    new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            finish();
                                            dialog.cancel();
                                        }
                                    }).setNeutralButton(getResources().getString(R.string.rate), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // The rate dialog is built in onCreate, so this button needs onCreate
                            // to have completed.
                            rateDialog.show();
                            dialog.cancel();
                        }
                    })
                            .setNegativeButton(getResources().getString(R.string.no),
                                    new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            dialog.cancel();
                                        }
                                    });
                    alert = builder.create();
                    return alert;
                }
                catch (Exception e)
                {
                    Log.i("fastface", "ExceptionSAAA : " + e.toString());
                }
                break;

            case 1:
                try
                {

                    Log.i("fastface", "update dialog");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("UPDATE");

                    builder.setMessage(getResources().getString(R.string.update))
                            .setCancelable(true)
                            .setPositiveButton(getResources().getString(R.string.UPDATE2),
                                    new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            Log.i("fastface", "packName " + appPackageName);
                                            // Opens the store page for whatever package id the
                                            // update check extracted.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            dialog.cancel();
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.LATER),
                                    new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            dialog.cancel();
                                        }
                                    });
                    alert = builder.create();
                    return alert;
                }
                catch (Exception e)
                {
                    Log.i("fastface", "ExceptionSAAA : " + e.toString());
                }
                break;


            default:
                break;
        }

        return alert;
    }


    /**
     * Back either steps through the browser history or leaves the app, showing an interstitial on
     * the way out.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            Log.i("termss", "onBackPressed");
            // On the home screen, or when the browser has no history, back shows an AppBrain
            // interstitial and finishes after 3000 ms. The ad listener's onDismissed can finish
            // sooner.
            if (onHomeScreen)
            {
                AdService.getInstance().showInterstitial(this, interstitialOptions);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Result 100 is set only when no interstitial was presented during those 3
                        // seconds.
                        if (!interstitialPresented) setResult(100);
                        finish();
                    }
                }, 3000);
            }
            else
            {
                // Inside the browser, back walks the WebView history first. Only an empty history
                // leads to the ad-and-exit path.
                if (webView.canGoBack()) webView.goBack();
                else
                {
                    AdService.getInstance().showInterstitial(this, interstitialOptions);
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (!interstitialPresented) setResult(100);
                            finish();
                        }
                    }, 3000);
                }
            }
        }
        catch (Exception e)
        {
            Log.i("fastface", "Exception3 : " + e.toString());
        }
    }


    /**
     * Fetches a remote text file off the UI thread. When the text carries the update marker, it
     * takes a package id from it and posts the update dialog to the UI thread.
     */
    class UpdateChecker extends AsyncTask
    {

        @Override
        protected Object doInBackground(Object... args)
        {
            // AsyncTask is used raw, so the varargs arrive as Object[]. The cast works because
            // execute is given a String[].
            return checkForUpdate((String[]) args);
        }

        protected Boolean checkForUpdate(String... arg0)
        {
            try
            {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpget = new HttpGet("https://gist.github.com/example/0000000000000000");
                // Reads the whole response body as one string. Any network or HTTP error goes to
                // the outer catch and leaves updateAvailable unchanged.
                final String response = EntityUtils.toString(client.execute(httpget).getEntity());

                if (!response.contains("update_fastfb_video"))
                {
                    updateAvailable = false;
                }
                else
                {
                    try
                    {
                        // Splitting on the separator leaves in parts[1] the text between its first
                        // and second occurrence, so x SEP id SEP y gives id. Without the separator
                        // parts has one element, the index throws, and the catch below skips the
                        // dialog.
                        String parts[] = response.split("000fastfacevieo000");
                        appPackageName = parts[1];
                        Log.i("MyLogs", "packName " + appPackageName);

                        runOnUI(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showDialog(1);
                            }
                        });

                    }
                    catch (Exception e)
                    {
                        Log.e("fastface", "error in MainActivity.runOnUI  \n" + e.toString());
                    }

                    // Reached even when extracting the id failed, in which case the rate button
                    // opens the unchanged id.
                    updateAvailable = true;
                }
            }
            catch (Exception c)
            {
                Log.e("fastface", "error in UpdateChecker \n" + c.toString());
            }
            // Always returns null; the results travel through fields and the posted dialog.
            return null;
        }
    }


    /**
     * Registered in onCreate for download-complete broadcasts and for the custom check action. It
     * shows a toast and one of the finished dialogs.
     */
    public class DownloadReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();


                // When isVidActFinished is false, VideoPlayerActivity.downDialog has to exist; a
                // null there throws and is only logged.
                if (isVidActFinished)
                {
                    downDialog.show();
                }
                else
                {
                    VideoPlayerActivity.downDialog.show();
                }

            }
            catch (Exception e)
            {
                Log.i("fastface", "Exception2 : " + e.toString());
            }
        }
    }

    /**
     * Any exception thrown in a branch is logged by the outer catch. A failed store launch
     * therefore skips the hide call that follows it, and the dialog stays open.
     */
    @Override
    public void onClick(View v)
    {
        try
        {
            switch (v.getId())
            {

                case R.id.refresh_image:
                {
                    // Re-enables image loading and reloads the home page, not the current one.
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.loadUrl(homeUrl);
                    break;
                }
                // The image and the text of each partner entry open the same store listing.
                case R.id.imgOther:
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=musthaveapps.savefromfacebook")));
                    break;
                }
                case R.id.txtOther:
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=musthaveapps.savefromfacebook")));
                    break;
                }
                case R.id.imgInsta:
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=smartapps.easydownloader")));
                    break;
                }
                case R.id.txtInsta:
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=smartapps.easydownloader")));
                    break;
                }

                case R.id.rate_us:
                {
                    // Rating opens the package id from the update check when one was found,
                    // otherwise this app's own id.
                    if (updateAvailable)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    }
                    else
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=androidfast.fastfastvideo")));
                    }
                    rateDialog.hide();
                    break;
                }

                case R.id.email_us:
                {

                    try
                    {
                        // First tries a specific mail app's compose screen by explicit class name.
                        // If that component is absent, startActivity throws and the catch sends a
                        // generic ACTION_SEND with the same subject and text.
                        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                        emailIntent.setClassName("com.google.android.gm",
                                "com.google.android.gm.ComposeActivityGmail");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                        emailIntent.setData(Uri.parse
                                ("support@mail.example"));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Needs changes (Fast Facebook Video Downloader)");
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "Write your message here.");
                        startActivity(emailIntent);
                    }
                    catch (Exception e)
                    {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                        i.putExtra(Intent.EXTRA_SUBJECT, "Needs changes (Fast Facebook Video Downloader)");
                        i.putExtra(Intent.EXTRA_TEXT, "Write your message here.");
                        i.setType("plain/text");
                        startActivity(i);
                    }

                    rateDialog.hide();
                    break;
                }
                case R.id.rOk:
                {

                    try
                    {
                        Log.i("fastface", "f1");
                        // The typed name becomes the file base name. An empty field is passed on
                        // as it is.
                        _videoName = rename.getText().toString();
                        Log.i("fastface", "f2");
                        downloadTask = new DownloadTask(this);
                        Log.i("fastface", "f3");

                        renameDialog.hide();
                        videoExtension = ".mp4";
                        // The arguments go in the order url, base name, extension. videoUrl comes
                        // from the last intercepted mp4 and is null if none has been seen.
                        downloadTask.execute(new String[]{videoUrl, _videoName, videoExtension});

                    }
                    catch (Exception e)
                    {
                        Log.i("fastface", "Exception: " + e.toString());
                    }


                    break;
                }

                case R.id.rCancel:
                {
                    renameDialog.hide();
                    break;
                }

                default:
                    break;
            }
        }
        catch (Exception e)
        {
            Log.i("fastface", "ExceptionBBB : " + e.toString());
        }
    }


    /**
     * Built once in onCreate and reused for every player launch.
     */
    Intent videoPlayerIntent;

    boolean termsShown = false;


    /**
     * Routes activity results by request code: 100 from the terms screen, 1 from the single-Uri
     * choosers, INPUT_FILE_REQUEST_CODE from onShowFileChooser. Any other code goes to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        Log.i("choooser", "onActivityResult   requestCode = " + requestCode);
        try
        {
            // Request 100 comes from open_privacy. Whatever TermsActivity returns, this activity
            // passes the code on as its own result and finishes. The method then carries on and
            // hands the result to super.
            if (requestCode == 100)
            {
                setResult(requestCode);
                finish();
            }


            // Code 1 serves the single-Uri openFileChooser variants. A cancelled pick or missing
            // data delivers null, which still answers the page's file input.
            if (requestCode == 1)
            {
                // With no pending callback the method returns here, before super is called.
                if (null == uploadMessage)
                    return;
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;

            }

            // Multi-Uri path: a camera shot returns no intent, so the saved photoPath is used, and
            // a gallery pick supplies its data string. Anything else, including a cancel, delivers
            // null.
            if (requestCode == INPUT_FILE_REQUEST_CODE && filePathCallback != null)
            {
                Uri[] results = null;
                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK)
                {
                    if (intent == null)
                    {
                        // If there is no data, then we may have taken a photo
                        if (photoPath != null)
                        {
                            results = new Uri[]{Uri.parse(photoPath)};
                        }
                    }
                    else
                    {
                        String dataString = intent.getDataString();
                        if (dataString != null)
                        {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }

                // Cleared after delivery so that onShowFileChooser does not complete an already
                // answered request with null.
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
            else
            {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
        catch (Exception e)
        {
            Log.i("fastface", "Exception5 : " + e.toString());
        }
    }


    /**
     * Runs a javascript: URL that hands the markup of the page's html element, wrapped in head
     * tags, to a page object named HTMLOUT. The Toast covers only exceptions that loadUrl throws
     * at once.
     */
    public void start_download(View v)
    {
        try
        {
            webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

        }
        catch (Exception e)
        {
            Toast.makeText(this, "Error. Probably your device doesn't support our downloader app. Please, contact us."
                    , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Secure Android ID read in onCreate and passed to the Supersonic init as the user id.
     */
    String androidId = "";


    /**
     * Builds every dialog, view reference and listener the rest of the class uses, registers the
     * download receiver and loads the home page. Most of it sits in one try, so an exception part
     * way leaves later fields null and is only logged. Restoring the saved WebView state and
     * setting up the ads run afterwards regardless.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        Log.i("fastfacecq", "onCreate called");
        // Must come before checkDownloadManagerState, whose first lookup goes through
        // currentActivity.
        currentActivity = this;
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);


        // Read before any page loads because onPageFinished injects it.
        videoScript = readAssetFile(this, "getVideoJS.js");

        checkDownloadManagerState(this);


        // AppBrain interstitial options used by onBackPressed. A dismissed ad finishes the
        // activity at once, before the 3-second fallback there.
        interstitialOptions = new InterstitialOptions();
        interstitialOptions.setListener(new InterstitialAdListener()
        {
            @Override
            public void onPresented()
            {

                Log.i("fastfacec", "onPresented");
                interstitialPresented = true;
            }

            @Override
            public void onDismissed(boolean by_back_pressed)
            {
                finish();
            }

            @Override
            public void onClick()
            {
                Log.i("fastfacec", "onClick");
            }
        });

        // Marks the terms as shown in the named preferences file. commit writes the value
        // synchronously on the UI thread.
        preferences = getSharedPreferences("fastfacebookvideo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("TermsShowed", true);
        editor.commit();

        // Starts the update check in the background; a failure to start it is ignored.
        try { new UpdateChecker().execute(new String[0]);}catch (Exception e){}


        try
        {

            videoPlayerIntent = new Intent(this, VideoPlayerActivity.class);

            externalVideoDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            externalVideoDialog.setContentView(R.layout.external_video_dialog);
            externalVideoDialog.setTitle("EXTERNAL VIDEO");
            // Cancelling the external dialog, by back or by its Back button, clears the external
            // WebView's cache and history.
            externalVideoDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    externalWebView.loadUrl("");
                    externalWebView.clearCache(true);
                    externalWebView.clearHistory();
                }
            });
            backButton = (Button) externalVideoDialog.findViewById(R.id._back);
            backButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    externalVideoDialog.cancel();
                }
            });
            externalWebView = (WebView) externalVideoDialog.findViewById(R.id.ext_webview);
            externalWebView.setWebViewClient(new WebViewClient()
                                             {

                                             });

            // Handles file uploads the same way as the main WebView's client below. Both share
            // filePathCallback, uploadMessage and photoPath, so only one pending upload is kept
            // across the two views.
            externalWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    Log.i("choooser","onShowFileChooser") ;

                    // WebView expects one reply per onShowFileChooser call, so an earlier callback
                    // that is still pending gets null before it is replaced.
                    if (MainActivity.this.filePathCallback != null) {
                        MainActivity.this.filePathCallback.onReceiveValue(null);
                    }
                    MainActivity.this.filePathCallback = filePathCallback;

                    // The camera is offered only when some app handles image capture and a target
                    // file could be created. The picture is then written to that file.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                            takePictureIntent.putExtra("PhotoPath", photoPath);
                        } catch (IOException ex) {
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The file: prefix makes a Uri string that onActivityResult parses
                            // when the camera returns without an intent.
                            photoPath = "file:" + photoFile.getAbsolutePath();
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(photoFile));
                        } else {
                            takePictureIntent = null;
                        }
                    }

                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    contentSelectionIntent.setType("image/*");

                    Intent[] intentArray;
                    if (takePictureIntent != null) {
                        intentArray = new Intent[]{takePictureIntent};
                    } else {
                        intentArray = new Intent[0];
                    }

                    // The chooser lists image pickers and adds the camera intent as an extra
                    // entry. Returning true tells the WebView this method took the request.
                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                    startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

                    return true;
                }

                // Single-Uri entry points, declared without @Override because the public
                // WebChromeClient API does not list them. Their results come back under request
                // code 1.
                public void openFileChooser(ValueCallback<Uri> valueCallback) {
                    Log.i("choooser","openFileChooser")  ;
                    uploadMessage = valueCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);

                }

                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                    Log.i("choooser","openFileChooser") ;
                    uploadMessage = valueCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    // This variant accepts any MIME type; the other two accept only images.
                    i.setType("*/*");
                    startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    Log.i("choooser","openFileChooser") ;
                    uploadMessage = valueCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
                }
            });
            externalWebView.getSettings().setJavaScriptEnabled(true);
            externalWebView.getSettings().setUseWideViewPort(true);
            externalWebView.getSettings().setLoadWithOverviewMode(true);
            externalWebView.getSettings().setSupportZoom(true);


            downDialog = new Dialog(this);
            downDialog.setContentView(R.layout.download_dialog);
            downDialog.setTitle("DOWNLOAD FINISHED!");

            playButton = (Button) downDialog.findViewById(R.id.play_vid);
            openDownloadsButton = (Button) downDialog.findViewById(R.id.open_downl);
            closeDownloadButton = (Button) downDialog.findViewById(R.id.close_downl);

            playButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Rebuilds the downloaded file's path as public Downloads/downloadFileBaseName
                    // plus videoExtension. The MIME type is looked up from the extension without
                    // its dot, so .mp4 is looked up as mp4.
                    intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            + "/" + downloadFileBaseName + videoExtension)), MimeTypeMap
                            .getSingleton().getMimeTypeFromExtension(videoExtension.replace(".", "")));
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivity(intent);
                    downDialog.hide();
                }
            });

            openDownloadsButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                }
            });


            closeDownloadButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    downDialog.hide();
                }
            });

            // The WebView must accept cookies so that interceptedPlaying can later read the site's
            // cookie header.
            CookieManager.getInstance().setAcceptCookie(true);
            appContext = this;


            linearLayout = (LinearLayout) findViewById(R.id.linearlayoutFag);
            logoImage = (ImageView) findViewById(R.id.logo);

            // The receiver stays registered until onDestroy unregisters it.
            mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Besides completed downloads, a broadcast with this custom action also reaches the
            // receiver.
            downloadFilter.addAction("pl.example.CHECK_RECEIVER");
            downloadReceiver = new DownloadReceiver();
            registerReceiver(downloadReceiver, downloadFilter);

            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Downloading a video...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);

            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    // Cancels the most recently created DownloadTask, interrupting it if it is
                    // running.
                    downloadTask.cancel(true);
                }
            });


            hostActivity = this;
            exitDialogBuilder = new AlertDialog.Builder(appContext);
            exitDialogBuilder.setTitle("EXIT");
            exitDialogBuilder.setMessage("Are you sure to exit?");


            refreshButton = (ImageView) findViewById(R.id.refresh_image);
            refreshButton.setOnClickListener(this);

            rateDialog = new Dialog(this);
            rateDialog.setContentView(R.layout.rate_us);
            rateDialog.setTitle("RATING");

            partnerDialog = new Dialog(this);
            partnerDialog.setContentView(R.layout.partner);
            partnerDialog.setTitle("Our partners' apps");


            // Children of the partner and rate dialogs report clicks to onClick, which tells them
            // apart by id.
            otherImage = (ImageView) partnerDialog.findViewById(R.id.imgOther);
            otherText = (TextView) partnerDialog.findViewById(R.id.txtOther);

            otherImage.setOnClickListener(this);
            otherText.setOnClickListener(this);

            instaImage = (ImageView) partnerDialog.findViewById(R.id.imgInsta);
            instaText = (TextView) partnerDialog.findViewById(R.id.txtInsta);

            instaImage.setOnClickListener(this);
            instaText.setOnClickListener(this);


            rateUsButton = (Button) rateDialog.findViewById(R.id.rate_us);
            rateUsButton.setOnClickListener(this);

            emailUsButton = (Button) rateDialog.findViewById(R.id.email_us);
            emailUsButton.setOnClickListener(this);


            // Switches to the activity's own preferences file for the version and image settings;
            // the named file above holds only the terms flag.
            preferences = getPreferences(MODE_PRIVATE);
            int loadedVersion = 0;
            try
            {
                // The version is stored as a string. A missing key yields a default that does not
                // parse, so the version stays 0.
                loadedVersion = Integer.parseInt(preferences.getString(prefKeyVersion, ""));
            }
            catch (Exception e)
            {
            }


            preferences = getPreferences(MODE_PRIVATE);
            try
            {
                // Boolean.valueOf gives true only for "true", ignoring case, so a stored "yes"
                // reads as false. A value of another type under the key makes getString throw, and
                // the catch falls back to true.
                imagesEnabled = Boolean.valueOf(preferences.getString(prefKeyImages, "true"));
            }
            catch (Exception c)
            {
                Log.i("Easy_Facebook", "Exception in enable images \n" + c.toString());
                imagesEnabled = true; //true by default
            }



            Log.i("Easy_Facebook", "loaded version: " + loadedVersion + "\n\n\n\n\n\n");
            Log.i("Easy_Facebook", "Are images enable: " + imagesEnabled + "\n\n\n\n\n\n");



            loadFullscreenAd();
            webView = (WebView) findViewById(R.id.webView1);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setSupportZoom(true);


            // Exposed to page scripts as DPB; interceptedPlaying receives the source of a video
            // the page starts. Mp4 sources become videoUrl and videoFileName and open the player,
            // youtube or vimeo links open in the external dialog, and anything else is ignored.
            webView.addJavascriptInterface(new
                                                   Object()
                                           {
                                               @JavascriptInterface
                                               public void interceptedPlaying(String src)
                                               {
                                                   Log.i("zzzzz", "interceptedPlaying called   source = " + src);
                                                   faceVideoUrl = src;
                                                   if (faceVideoUrl.contains(".mp4"))
                                                   {
                                                       try
                                                       {
                                                           // Stores the site's cookie header and decodes the
                                                           // source. If either step throws, the still-encoded
                                                           // text is parsed below instead.
                                                           cookie = getCookieFromAppCookieManager(facebookUrl);
                                                           faceVideoUrl = URLDecoder.decode(faceVideoUrl, "UTF-8");
                                                       }
                                                       catch (Exception c)
                                                       {
                                                           Log.e("zzzzz", "Exception " + c.toString());
                                                       }
                                                       Log.i("zzzzz", "faceVideoUrl is " + faceVideoUrl);

                                                       // For example, the decoded
                                                       // v?src=h/dir/clip.mp4?x=1&source=9 splits to
                                                       // v?src=h/dir/clip, whose last / segment is clip. A
                                                       // source that still holds %2F separators is split on
                                                       // those instead, giving the same clip.
                                                       String[] fileParts = faceVideoUrl.split(".mp4");
                                                       String[] fileNameParts;
                                                       if (fileParts[0].contains("%2F"))
                                                           fileNameParts = fileParts[0].split("%2F");
                                                       else fileNameParts = fileParts[0].split("/");
                                                       videoFileName = fileNameParts[fileNameParts.length - 1];
                                                       Log.i("zzzzz", "fileName is " + videoFileName);
                                                       downloadTask = new DownloadTask(MainActivity.this);
                                                       // Continuing the example, the text after src= is
                                                       // h/dir/clip.mp4?x=1&source=9, and cutting at
                                                       // &source leaves h/dir/clip.mp4?x=1 as videoUrl.
                                                       if (faceVideoUrl.contains("src="))
                                                       {
                                                           videoUrl = faceVideoUrl.split("src=")[1];
                                                       }
                                                       else videoUrl = faceVideoUrl;

                                                       if (faceVideoUrl.contains("&source"))
                                                       {
                                                           videoUrl = videoUrl.split("&source")[0];
                                                           Log.i("zzzzz", "new faceVideoUrl is " + videoUrl);
                                                       }
                                                       // This class never clears the flag, so while it
                                                       // stays true later mp4 sources only update videoUrl.
                                                       if (!videoPlayWindowOpened)
                                                       {
                                                           videoPlayWindowOpened = true;
                                                           startActivity(videoPlayerIntent);
                                                       }
                                                   }

                                                   else if (faceVideoUrl.contains("youtube.com") || faceVideoUrl.contains("vimeo.com"))
                                                   {
                                                       // The page calls on its own thread; the dialog and the WebView need the UI thread.
                                                       runOnUiThread(new Runnable()
                                                       {
                                                           @Override
                                                           public void run()
                                                           {
                                                               externalVideoDialog.show();
                                                               externalWebView.loadUrl(src);
                                                           }
                                                       });
                                                   }


                                               }
                                           }

                    , "DPB");


            desktopUserAgent = "Mozilla/5.0 (X11; Linux i686) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.63 Safari/537.31";
            androidUserAgent = "Mozilla/5.0 (Linux; U; Android 2.3.5; zh-cn; HTC_IncredibleS_S710e Build/GRJ90) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
            webView.getSettings().setLoadsImagesAutomatically(true);


            // Sends links with other schemes to outside apps and schedules the video script after
            // each finished page.
            webView.setWebViewClient(new WebViewClient()
            {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    boolean override = false;
                    // Non-web schemes are handed to other apps
                    if (!url.startsWith("http:") && !url.startsWith("https:"))
                    {
                        try
                        {
                            // Override is set before startActivity, so the WebView skips such a
                            // URL even when no app takes it.
                            override = true;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    // False lets the WebView load http and https links itself.
                    return override;
                }

                @Override
                public void onScaleChanged(WebView view, float oldScale, float newScale)
                {
                    Log.i("zzzzz", "onScaleChanged");
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon)
                {
                    Log.i("zzzzz", "onPageStarted");
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {

                    Log.i("zzzzz", "onPageFinished");
                    super.onPageFinished(view, url);
                    // While scriptLoaded is false, each finished page schedules the asset text to
                    // run 4 seconds later through loadUrl. loadUrl runs it as script only if it is
                    // a javascript: URL.
                    if (!scriptLoaded)
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                webView.loadUrl(videoScript);
                            }
                        }, 4000);
                    }
                }
            });


            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                    Log.i("choooser","onShowFileChooser") ;

                    if (MainActivity.this.filePathCallback != null) {
                        MainActivity.this.filePathCallback.onReceiveValue(null);
                    }
                    MainActivity.this.filePathCallback = filePathCallback;

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                            takePictureIntent.putExtra("PhotoPath", photoPath);
                        } catch (IOException ex) {
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            photoPath = "file:" + photoFile.getAbsolutePath();
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(photoFile));
                        } else {
                            takePictureIntent = null;
                        }
                    }

                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    contentSelectionIntent.setType("image/*");

                    Intent[] intentArray;
                    if (takePictureIntent != null) {
                        intentArray = new Intent[]{takePictureIntent};
                    } else {
                        intentArray = new Intent[0];
                    }

                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                    startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

                    return true;
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback) {
                    uploadMessage = valueCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);

                }

                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                    uploadMessage = valueCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    uploadMessage = valueCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
                }
            });

            // Set before the first load so the home page is requested with this mobile user agent.
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0.3; ko-kr; LG-L160L Build/IML74K) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
            webView.loadUrl(homeUrl);
            // Focus lets the page receive key input, such as typing in its forms.
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            webView.requestFocus();
        }
        catch (Exception e)
        {
            Log.i("fastface", "Exception occured 2: \n" + e.toString());
        }

        if (savedInstanceState != null)
        {
            try
            {
                // Runs after loadUrl, so any saved history replaces the home page load that has
                // just started.
                webView.restoreState(savedInstanceState);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Sits outside the try, so ad setup runs even when building the views failed.
        setupInterstitialAds();

    }

    /**
     * The file: Uri string of the last camera target file. onActivityResult uses it when the
     * camera returns no intent.
     */
    private String photoPath;

    /**
     * Creates an empty, uniquely named file in public Pictures, named JPEG_yyyyMMdd_HHmmss_
     * followed by random digits and .jpg. It throws IOException if the directory is missing or not
     * writable, and the callers then offer no camera.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new
                SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);

    }


    //supersonic ads
    final private String supersonicAppKey = "YOUR_SUPERSONIC_APP_KEY";
    /**
     * 900000 ms is 15 minutes: the wait after a closed Supersonic interstitial before the next
     * load.
     */
    private int interstitialDelay = 900000;
    private final String logTag = "SUPERSONIC_LOG";
    /**
     * Null until setupInterstitialAds runs, which is why onResume and onPause check it.
     */
    private Supersonic supersonic;

    /**
     * Wires the Supersonic listener and logger at once but starts the interstitial SDK only after
     * 10 * 1000 ms, that is 10 seconds, with androidId as the user id. The listener then drives a
     * repeating load, show and reload cycle.
     */
    private void setupInterstitialAds()
    {
        supersonic = SupersonicFactory.getInstance();
        SupersonicAds.getInstance().setActivity(this);

        supersonic.setInterstitialListener(interstitialListener);

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
               supersonic.initInterstitial(MainActivity.this, supersonicAppKey, androidId);
            }
        },10 * 1000);

        supersonic.setLogListener(new LogListener()
        {
            @Override
            public void onLog(SupersonicLogger.SupersonicTag supersonicTag, String message, int i)
            {
                Log.i(logTag, "onLog: " + message);
            }
        });

        // Runs the SDK's integration check for this activity.
        IntegrationHelper.validateIntegration(this);
    }

    /**
     * Each failure retries after 2 seconds: an init failure re-runs init, and a load or show
     * failure reloads. A closed ad reloads only after interstitialDelay. Nothing here caps the
     * number of retries.
     */
    InterstitialListener interstitialListener = new InterstitialListener()
    {
        @Override
        public void onInterstitialInitSuccess()
        {
            Log.i(logTag, "-> listener called:  onInterstitialInitSuccess");
            // Two seconds after init succeeds, the first load starts; later loads come from the
            // failure and close handlers.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    supersonic.loadInterstitial();
                }
            }, 2 * 1000);

        }

        @Override
        public void onInterstitialInitFailed(SupersonicError error)
        {
            Log.i(logTag, "-> listener called:  onInterstitialInitFailed");
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    supersonic.initInterstitial(MainActivity.this, supersonicAppKey, androidId);
                }
            }, 2 * 1000);
        }

        @Override
        public void onInterstitialReady()
        {
            Log.i(logTag, "-> listener called:  onInterstitialReady");
            // After 2 seconds, a new background thread decides when to show the ready ad.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Wait until the activity is in the foreground before showing the ad
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Polls instead of waiting on a lock, so showing can lag a resume by
                            // up to 5 seconds.
                            while (!inForeground)
                            {
                                // An activity that ends while it waits shows no ad.
                                if (isFinishing()) return;
                                try
                                {
                                    Thread.sleep(5000);
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            // Called from the polling thread, not from the UI thread.
                            supersonic.showInterstitial();
                        }
                    }).start();
                }
            }, 2 * 1000);

        }

        @Override
        public void onInterstitialLoadFailed(SupersonicError error)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    supersonic.loadInterstitial();
                }
            }, 2 * 1000);
            Log.i(logTag,
                    "-> listener called:  onInterstitialLoadFailed(), message: " + error.getErrorMessage());
        }

        @Override
        public void onInterstitialShowSuccess()
        {
            Log.i(logTag, "-> listener:  onInterstitialShowSuccess");

        }

        @Override
        public void onInterstitialShowFailed(SupersonicError error)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    supersonic.loadInterstitial();
                }
            }, 2 * 1000);
            Log.i(logTag,
                    "-> listener called:  onInterstitialShowFailed, message: " + error.getErrorMessage());
        }

        @Override
        public void onInterstitialClick()
        {
            Log.i(logTag, "-> listener:  onInterstitialClick");
        }

        @Override
        public void onInterstitialClose()
        {
            Log.i(logTag, "-> listener:  onInterstitialClose");
            // Holds the next load back by interstitialDelay, so at most one Supersonic ad is
            // loaded per 15 minutes after a close.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    supersonic.loadInterstitial();
                }
            }, interstitialDelay);
        }

        @Override
        public void onInterstitialOpen()
        {
            Log.i(logTag, "-> listener:  onInterstitialOpen");
        }
    };

    public void loadAd()
    {
        boolean inForeground = isInForeground();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Lets other classes see that this activity has started. It is cleared in onDestroy, not
        // in onStop.
        IsMainActivityActive = true;
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        inForeground = true;
        // Passes the lifecycle to the SDK only once setupInterstitialAds has created it.
        if (supersonic != null) supersonic.onResume(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {

            // Undoes the registerReceiver call in onCreate. If onCreate failed before registering,
            // unregistering throws and the catch ignores it.
            unregisterReceiver(downloadReceiver);
            IsMainActivityActive = false;
        }
        catch (Exception x)
        {

        }
    }

    public boolean isInForeground()
    {
        return inForeground;
    }

    @Override
    protected void onPause()
    {
        // Cleared before super so the polling ad thread stops treating the activity as foreground
        // as early as possible.
        inForeground = false;
        super.onPause();
        if (supersonic != null) supersonic.onPause(this);
    }

    public static boolean IsMainActivityActive = false;


    private final int stateClosed = 0;
    private final int stateOpen = 1;

    /**
     * Returns to the home layout: hides the WebView and its close and refresh controls, shows the
     * privacy and home layouts, and sets onHomeScreen so that back exits through the ad path.
     */
    public void close_browser(View v)
    {
        try
        {
            findViewById(R.id.privacy_layout).setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            findViewById(R.id.closeBrowser).setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);
            onHomeScreen = true;
        }
        catch (Exception e)
        {
            Log.i("fastface", "Exception10 : " + e.toString());
        }
    }

    /**
     * Starts true to match the first layout. Only close_browser and open_fbrowser change it.
     */
    private boolean onHomeScreen = true;

    /**
     * Shows the browser in place of the home layout and focuses the WebView. Clearing onHomeScreen
     * makes back walk the browser history first.
     */
    public void open_fbrowser(View v)
    {
        try
        {
            findViewById(R.id.privacy_layout).setVisibility(View.GONE);

            onHomeScreen = false;
            webView.setVisibility(View.VISIBLE);
            findViewById(R.id.closeBrowser).setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);

            findViewById(R.id.appBrainAd).setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);

            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            webView.requestFocus();
        }
        catch (Exception e)
        {
            Log.i("fastface", "Exception11 : " + e.toString());
        }
    }


    public void rate_from_menu(View v)
    {
        rateDialog.show();
    }

    public void other_from_menu(View v)
    {

        try
        {
            partnerDialog.show();
        }
        catch (Exception e)
        {
            Log.i("fastface", "Exception12 : " + e.toString());
        }
    }


    /**
     * Opens a fixed video page in whatever app handles the ACTION_VIEW link.
     */
    public void open_video(View v)
    {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://www.youtube.com/watch?v=jK_rYpqv3Ag"));
        startActivity(i);
    }

    /**
     * Pending reply for onShowFileChooser, shared by both WebViews. It is a raw type and receives
     * a Uri array or null.
     */
    private ValueCallback filePathCallback;

    /**
     * Pending reply for the single-Uri openFileChooser variants. It receives one Uri or null under
     * request code 1.
     */
    private ValueCallback uploadMessage;

    /**
     * Started for result with code 100. When it returns, onActivityResult finishes this activity
     * whatever the result.
     */
    public void open_privacy(View v)
    {
        Intent i = new Intent(this, TermsActivity.class);
        i.putExtra("FromMain", true);
        startActivityForResult(i, 100);
    }

    public void open_download(View v)
    {
        try
        {
            startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
        }
        catch (Exception e)
        {
            Log.i("fastface", "OpenDownload : " + e.toString());
        }
    }


    /**
     * Set to this activity in onCreate; the exit dialog builder is created with it.
     */
    static Context appContext;


    /**
     * Shows a non-cancelable prompt when the system downloads provider is disabled. Enabled,
     * default or unknown states show nothing.
     */
    public static void checkDownloadManagerState(Context context)
    {
        Log.i("fastface", "checkDownloadManagerState called ");

        // Starts as enabled, so if both lookups throw, for example because the package does not
        // exist, no prompt appears.
        int downloadManagerState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        try
        {
            // currentActivity is null if this runs before onCreate sets it. The
            // NullPointerException then falls through to the passed context.
            downloadManagerState = currentActivity.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
        }
        catch (Exception e1)
        {
            try
            {
                Log.e("fastface", "checkDownloadManagerState exception 1 " + e1.toString());
                downloadManagerState = context.getPackageManager()
                        .getApplicationEnabledSetting("com.android.providers.downloads");
            }
            catch (Exception e2)
            {
                Log.e("fastface", "checkDownloadManagerState exception 2 " + e2.toString());
            }

        }


        // Disabled states of the system download manager
        switch (downloadManagerState)
        {
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:

            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:

            // All three disabled states fall through to the same prompt.
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:
                try
                {
                    Log.i("fastface", "1 ");
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    alertDialogBuilder.setTitle("DOWNLOAD MANAGER");
                    alertDialogBuilder
                            .setMessage("Please, enable your download manager to be able to download files. To make it happen you need to open settings and then enable it.")
                            .setCancelable(false)
                            .setPositiveButton("OPEN SETTINGS", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    try
                                    {
                                        // Opens the downloads provider's app-details page. If no
                                        // activity handles that, it falls back to the general
                                        // application list.
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                                        currentActivity.startActivity(intent);
                                    }
                                    catch (Exception e)
                                    {
                                        Intent intent = new Intent();
                                        intent.setAction(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                        currentActivity.startActivity(intent);
                                    }

                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    dialog.cancel();
                                }
                            });


                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }
                catch (Exception e)
                {
                    Log.e("fastface", "checkDownloadManagerState exception 2 " + e.toString());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Returns the cookie header the WebView holds for url, in name=value; name2=value2 form. It
     * returns null when there are no cookies, when the manager is unavailable or when url is
     * malformed.
     */
    public static String getCookieFromAppCookieManager(String url)
    {
        String rawCookieHeader = null;
        try
        {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager == null)
            {
                return rawCookieHeader;
            }

            // Building the URL only checks the format; a malformed url throws here and the method
            // returns null.
            URL callerUrl = new URL(url);
            rawCookieHeader = cookieManager.getCookie(url);
            if (rawCookieHeader == null)
            {
                return rawCookieHeader;
            }
        }
        catch (Exception e)
        {
            Log.e("fastface", "Exception rawCookieHeader : " + e.toString());
        }

        return rawCookieHeader;
    }

    public void open_pro(View v)
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=zebb.newfaceloaderpro")));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Joins the asset's lines with \n and adds no trailing newline, so lines a and b give a\nb.
     * readLine also drops \r, so a file with CRLF line ends comes back with \n. Returns an empty
     * string when the asset cannot be opened or read.
     */
    private String readAssetFile(Context context, String filename)
    {
        BufferedReader reader = null;
        try
        {
            StringBuilder buf = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
            String str;
            boolean isFirst = true;
            while ((str = reader.readLine()) != null)
            {
                // A newline goes before every line except the first, so no trailing separator is
                // added.
                if (isFirst) isFirst = false;
                else buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        }
        catch (IOException e)
        {
            Log.e("fastfaced2", "Error opening asset " + filename);
        }
        finally
        {
            // Closing in finally releases the stream on both return paths.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    Log.e("fastfaced2", "Error closing asset " + filename);
                }
            }
        }
        return "";
    }

    /**
     * Created in onCreate, before onBackPressed can use it.
     */
    InterstitialOptions interstitialOptions;

    public void loadFullscreenAd()
    {

    }
}
