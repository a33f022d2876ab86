/*
 * Plays MainActivity.videoUrl in a VideoView with a media controller and lets the user save it:
 * the download button opens a rename dialog prefilled with MainActivity.videoFileName, and its OK
 * button starts a new DownloadTask with the URL, the typed name and ".mp4". A second dialog,
 * downDialog, offers to play the downloaded file, open the system downloads list or close; this
 * class only hides it. Both dialogs are public static fields rebuilt on each onCreate. The
 * lifecycle callbacks keep MainActivity.videoPlayWindowOpened true only between onResume and the
 * next onPause or onDestroy.
 */
package androidfast.fastfastvideo;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;

public class VideoPlayerActivity extends Activity{
	
	VideoView videoView;
	MediaController mediaController;
	Button downloadButton, closeButton;
	public static Dialog renameDialog;
	EditText renameEditText;
	private Button renameOkButton, renameCancelButton;
	
	public static Dialog downDialog = null;
		//download finished dialog
	private Button playVideoButton, openDownloadsButton, closeDownloadButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_dialog);
		// One try covers all setup, so a failure at any step skips the remaining wiring and the
		// video start and only shows a toast.
		try {
			
			Log.i("zzzzzz", "VideoPlayerActivity");
			
			//init download finished dialog window
			downDialog = new Dialog(this);
			downDialog.setContentView(R.layout.download_dialog);
			downDialog.setTitle("DOWNLOAD FINISHED!");
			
			playVideoButton = (Button) downDialog.findViewById(R.id.play_vid);
			openDownloadsButton = (Button) downDialog.findViewById(R.id.open_downl);
			closeDownloadButton = (Button) downDialog.findViewById(R.id.close_downl);
			
			// Cleared while this screen is open; the close button sets it back to true.
			MainActivity.isVidActFinished =false;
			
			playVideoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						Intent i = new Intent();
						i.setAction(Intent.ACTION_VIEW);
				        // The path must match the name DownloadTask picked. For example,
				        // downloadFileBaseName "clip2" and extension ".mp4" give Downloads/clip2.mp4,
				        // and the MIME lookup gets "mp4" without the dot.
				        i.setDataAndType(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS)+"/"+MainActivity.downloadFileBaseName+MainActivity.videoExtension)),
				        		MimeTypeMap.getSingleton().getMimeTypeFromExtension(MainActivity.videoExtension.replace(".","")));			        
				        // If no app can handle the intent, startActivity throws before hide runs,
				        // so the dialog stays open and the toast appears.
				        startActivity(i);
				        
				        downDialog.hide();
					}catch(Exception ex){
						Toast.makeText(VideoPlayerActivity.this, "Oops, something went wrong. Please try again.", Toast.LENGTH_LONG).show();
					}
				}
			});
			
			openDownloadsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the system's list of downloads rather than a specific file.
					Intent mIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
					startActivity( mIntent );
				}
			});
			
			closeDownloadButton.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					
					downDialog.hide();
				}
			});
			
			renameDialog = new Dialog(this);
			renameDialog.setContentView(R.layout.rename);
			renameDialog.setTitle("FILE NAME");
			// Not cancelable, so back or an outside tap won't dismiss it; only OK and Cancel hide
			// it.
			renameDialog.setCancelable(false);
			
			renameEditText = (EditText) renameDialog.findViewById(R.id.rename);	
			
			renameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		         @Override
		         public void onFocusChange(View v, boolean hasFocus) {
		        	 Log.i("fastface", "focus 0");
		        	 // On focus the suggested name is fully selected, so typing replaces it, and
		        	 // the keyboard is kept visible.
		        	 if (hasFocus) {
			             try {        	 
			        	 Log.i("fastface", "focus 1");
					        renameEditText.setSelectAllOnFocus(true);
			        	 Log.i("fastface", "focus 2");
			        	 renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			        	 ((EditText)v).selectAll();
			        	 } catch (Exception e) {
				         	Log.e("fastface", "Exception15:" + e.toString());
				         }
		        	 }
		         }
		    });
			
			renameOkButton = (Button) renameDialog.findViewById(R.id.rOk);
			renameCancelButton = (Button) renameDialog.findViewById(R.id.rCancel);
			
			renameOkButton.setOnClickListener(new View.OnClickListener() {
				
			             @Override
			             public void onClick(View v) {
				            try{
				            	 // The typed text is used as the base name as is; DownloadTask
				            	 // adds a numeric suffix if that file already exists.
				            	 MainActivity._videoName = renameEditText.getText().toString();			            	 
				            	 // A new task per click, since an AsyncTask instance can be
				            	 // executed only once.
				            	 MainActivity.downloadTask = new DownloadTask(VideoPlayerActivity.this);
					        	 Log.i("fastface", "f3");
					        	
				            	 renameDialog.hide();
				            	 // Set before execute so DownloadTask and the play button in
				            	 // downDialog build paths with the same extension.
				            	 MainActivity.videoExtension = ".mp4";
								 // Argument order must match prepareDownload: URL, base name,
								 // extension.
								 MainActivity.downloadTask.execute( MainActivity.videoUrl, MainActivity._videoName, MainActivity.videoExtension);
			            	 }catch(Exception ex){
			            		 Toast.makeText(VideoPlayerActivity.this, "Oops, something went wrong. Please try again.", Toast.LENGTH_LONG).show();
								
			            	 }
			             }
	
			         });
			
			renameCancelButton.setOnClickListener(new View.OnClickListener() {
		        
	             @Override
	             public void onClick(View v) {
	            	 renameDialog.hide();
	             }
			});
			
			videoView = (VideoView) findViewById(R.id.video_player_view);
			downloadButton= (Button) findViewById(R.id.down_video);
			closeButton= (Button) findViewById(R.id.close_act);
			
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					finish();
					MainActivity.isVidActFinished = true;
				}
			});
			
			downloadButton.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			
			     Log.i("fastface", "setOnClickListener");	     
			     try{
			    	 renameDialog.show();
			    	 // Prefills the current video's file name each time the dialog opens.
			    	 renameEditText.setText(MainActivity.videoFileName);
			    	 renameEditText.setSelectAllOnFocus(true);
			    	 renameEditText.selectAll();
			     }catch(Exception ex){
			    	 Toast.makeText(VideoPlayerActivity.this, "Oops, something went wrong. Please try again.", Toast.LENGTH_LONG).show();
				
			     }
			    }
			});

			mediaController  = new MediaController (this);

			videoView.setMediaController(mediaController );

			// Streams straight from the URL; the same URL is what the download fetches.
			videoView.setVideoPath(MainActivity.videoUrl);
			videoView.start(); 
		}catch(Exception ex){
			Toast.makeText(this, "Oops, something went wrong. Please try again.", Toast.LENGTH_LONG).show();
		}
		
		
		}
	
	@Override
	protected void onPause() {
	    MainActivity.videoPlayWindowOpened = false;
	    super.onPause();
	    // Marks this activity's own launch intent with vActivity false; later getIntent calls
	    // return this same intent.
	    getIntent().putExtra("vActivity", false);
	}
	
	@Override
	protected void onDestroy() {
		MainActivity.videoPlayWindowOpened = false;
	    super.onDestroy();
	}
	
	@Override
	protected void onResume() {
	    MainActivity.videoPlayWindowOpened = true;
		super.onResume();
	}
}
