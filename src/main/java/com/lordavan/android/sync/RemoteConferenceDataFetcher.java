package com.lordavan.android.sync;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.lordavan.android.utils.StorageUtils;

import java.io.File;

/**
 * Queues a hidden DownloadManager download of a conference archive to cacheDir/confId.zip, for
 * example cacheDir/42.zip for conference "42". download returns the manager's id.
 * DownloadCompletedReceiver and DownloadCompletedService later match that id to unzip and import
 * the data.
 */
public class RemoteConferenceDataFetcher {

	private static final String EXTENSION = ".zip";
	private Context mContext;
	private String mDownloadUrl;
	private String mConfId;
	private Uri mDestinationUri;

	public RemoteConferenceDataFetcher(Context context, String downloadUrl,
			String confId) {
		this.mContext = context;
		this.mDownloadUrl = downloadUrl;
		this.mConfId = confId;
		File rootPath = StorageUtils.getCacheDirectory(mContext);
		String fileName = mConfId.concat(EXTENSION);
		mDestinationUri = Uri.withAppendedPath(Uri.fromFile(rootPath), fileName);
	}

	public long download() {
		DownloadManager manager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(mDownloadUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		// The description carries the conference id. DownloadCompletedService reads it back to
		// name the output folder and the JSON file.
		request.setDescription(mConfId);
		request.setDestinationUri(mDestinationUri);
		return manager.enqueue(request);
	}
}
