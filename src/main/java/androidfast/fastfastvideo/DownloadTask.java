/*
 * Validates a URL, picks a free file name in the public Downloads directory and builds a
 * DownloadManager request on a background thread, then enqueues it through MainActivity.mgr on the
 * UI thread. execute takes three strings in order: URL, base name, extension. prepareDownload
 * returns null when the request is ready or the exception's text otherwise, and onPostExecute
 * shows that text as a toast instead of enqueuing. The chosen name is also stored in
 * MainActivity.downloadFileBaseName.
 */
package androidfast.fastfastvideo;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.net.URL;

class DownloadTask extends AsyncTask<String, Integer, String>{
	
	File targetFile;
	/**
	 * Next numeric suffix to try; starting at 2, a clash on clip.mp4 tries clip2.mp4, then
	 * clip3.mp4.
	 */
	int counter = 2;
	boolean nameAvailable = false;
	String fileBaseName;
	 
	Context context;
	/**
	 * Built by prepareDownload and read by onPostExecute; it is not built when preparation fails,
	 * which is why onPostExecute returns early on an error.
	 */
	DownloadManager.Request request;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	  
	@Override
	protected String doInBackground(String... sUrl) {	
		return prepareDownload(sUrl);
	}	   
	   
    @Override
     protected void onProgressUpdate(Integer... progress) {
      super.onProgressUpdate(progress);
       Log.i("fastface","onProgressUpdate ");
     }
     
     
public DownloadTask (Context context){
 this.context = context;
}


           @Override
    protected void onPostExecute(final String result) {
	  Log.i("fastface","onPostExecute ");
	  if (result != null) {
		  // prepareDownload failed (a malformed URL, say): show its error and enqueue nothing.
		  Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		  return;
	  }
    try{
	    	
	    	// A failure to enqueue the prepared request goes to checkDownloadManagerState.
	    	MainActivity.mgr.enqueue(request);
	    	
    	}catch (Exception e){
    		Log.e("fastface", "Exception  "+e.toString()); 
    		MainActivity.checkDownloadManagerState(this.context);	    		
	    }
	    
  }

	   
 protected String prepareDownload(String... urls){
	  
	 try {
		 // throws for a malformed URL
		 new URL(urls[0]);
		  String fileBaseName = urls[1];
		  String extension = urls[2];
		 this.fileBaseName = fileBaseName;
			
			Log.i("fastface","start downloading..."); 

			Log.i("fastface","downloading  1"); 

			Log.i("fastface","downloading  2"); 

			Log.i("fastface","downloading  3"); 

			//append a counter to the name until no such file exists yet
			do {
			Log.i("fastface","downloading  4"); 
			
			    targetFile = new File(
			    	      Environment.getExternalStoragePublicDirectory(
			    	      Environment.DIRECTORY_DOWNLOADS) + "/"+   
			    	      this.fileBaseName + extension);            
                                        
			Log.i("fastface","downloading  5"); 
			   if (targetFile.exists()) {   

			     Log.i("fastface","the file already exists. generating a new name... \n"); 

			        // The suffix goes on the original base name held in the local, not on the last
			        // candidate, so names run clip2, clip3 rather than clip2, clip23.
			        this.fileBaseName = fileBaseName + counter++;
			        nameAvailable = false;
			      }
			   else{
			        Log.i("fastface",  "the file is new and can be created");
			        nameAvailable = true;
			      }
			} while (!nameAvailable);
                                                    
			// VideoPlayerActivity rebuilds the downloaded file's path from this value, so it must
			// match the name used for the destination below.
			MainActivity.downloadFileBaseName = this.fileBaseName;
			Log.i("fastface", "file name is: "  + this.fileBaseName); 

			request = new DownloadManager.Request(
			      Uri.parse(urls[0]));

			Log.i("fastface", "a1 " );

			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI| DownloadManager.Request.NETWORK_MOBILE);
			// Wi-Fi and mobile data are allowed, but not while roaming.
			request.setAllowedOverRoaming(false);
			request.setTitle(this.fileBaseName);
			request.setDescription("Facebook file");
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, this.fileBaseName+extension);

			Log.i("fastface", "a2 " );
		
		} catch(Exception e){

             Log.i("fastface",  "Exception-- : " + e.toString());
              return e.toString();
        }
        
        Log.i("fastface", "a4 " );
        
	 return null;
}
	   
}
