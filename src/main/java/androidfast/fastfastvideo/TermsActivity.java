/*
 * Shows a terms page from the app's assets in a WebView with accept and reject buttons, or skips
 * it when the stored TermsShowed preference is true and the launch intent lacks a true FromMain
 * extra. Every MainActivity launch here uses request code 100, and onActivityResult finishes this
 * activity when that code comes back.
 */
package androidfast.fastfastvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

public class TermsActivity extends Activity implements View.OnClickListener {
	private Button acceptButton, rejectButton;
	SharedPreferences prefs;
	boolean termsShowed = false;
	WebView webView;
	/**
	 * True when the launch intent carries FromMain; it forces the page to show even if the terms
	 * were already recorded as shown.
	 */
	boolean fromMain = false;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 
	   Log.i("termss","onActivityResult requestCode = "+requestCode);
	   
	    switch (requestCode) {
	    case 100:
	    	finish();	    	
	        break;
	    } 
	 
	  super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	 @Override
		protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);

			requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide the window title.
			setContentView(R.layout.terms_dialog);
			
			Intent i = getIntent();
			fromMain = i.getBooleanExtra("FromMain", false);
			
			acceptButton = (Button) findViewById(R.id.accept_t);
			rejectButton = (Button) findViewById(R.id.reject_t);
			
			webView = (WebView) findViewById(R.id.webview_terms);

			
			acceptButton.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View arg0) {
					
					// Both branches launch MainActivity and finish this activity; they differ only
					// in whether finish comes before or after the launch.
					if(MainActivity.IsMainActivityActive){
						Log.i("termss","IsMainActivityActive true");
						finish();
						Intent startMainActivityIntent = new Intent(TermsActivity.this, MainActivity.class);
						startActivityForResult(startMainActivityIntent, 100);
					  
					}else{
						Log.i("termss","IsMainActivityActive false");
						Intent startMainActivityIntent = new Intent(TermsActivity.this, MainActivity.class);
						startActivityForResult(startMainActivityIntent, 100);
					  finish();
					}
				}

			});

			rejectButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {						
						
						// Result code 100 goes back to the caller, if it started this activity for
						// a result.
						setResult(100);
						finish();
						
					    } catch (Exception e) {		
					    	Log.e("fastface", "Exception "+e.toString());
					    }
										
				}
			});

			prefs = getSharedPreferences("fastfacebookvideo", MODE_PRIVATE);

			try {

				termsShowed = prefs.getBoolean("TermsShowed", false);
				Log.i("fastface", "termsShowed "+termsShowed);
			} catch (Exception e) {
				Log.e("fastface", "Exception "+e.toString());
				// A failed read counts as not shown, so the page is displayed.
				termsShowed = false;
			}

			// For example, TermsShowed true and FromMain false skips straight to MainActivity;
			// with FromMain true the page shows again.
			if (termsShowed&&!fromMain) {

				// terms were already accepted: go straight to the main screen
				Intent sIntent = new Intent(this, MainActivity.class);
				
				startActivityForResult(sIntent, 100);				
				finish();
			} else {
				
				WebSettings webSettings = webView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				
				webView.loadUrl("file:///android_asset/html/index.html");
			}

		}

	@Override
	public void onClick(View v) {
		
		
	}

}
