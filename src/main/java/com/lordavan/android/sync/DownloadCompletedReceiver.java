package com.lordavan.android.sync;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes each DownloadManager completion broadcast on to DownloadCompletedService with its
 * download id. An id that is missing or not positive is dropped, and 0 is the default read here.
 */
public class DownloadCompletedReceiver extends BroadcastReceiver{
   @Override
    public void onReceive(Context context, Intent intent) {
    	if(intent.hasExtra(DownloadManager.EXTRA_DOWNLOAD_ID)){
    		long downID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
    		if(downID > 0){
    		  Intent in = new Intent(context, DownloadCompletedService.class);
    		  in.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downID);
    		  context.startService(in);
    		}
    	}
	}
}
