/*
 * Queues finished download ids and handles them on a worker HandlerThread one second after the
 * last start request. Each successful download is unzipped into cache/confId. That conference's
 * database rows are then deleted, confId.json is parsed and applied, sync preferences are marked
 * and the download entry is removed. The service stops itself after a pass that leaves nothing
 * queued.
 */
package com.lordavan.android.sync;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.lordavan.android.io.JSONHandler;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.utils.PrefUtils;
import com.lordavan.android.utils.StorageUtils;
import com.lordavan.android.utils.Unzip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DownloadCompletedService extends Service {

	private static final int COMPLETE_CALLBACK_DELAY_MILLIS = 1000;
	private final Handler mUiThreadHandler = new Handler();
	/**
	 * Filled by onStartCommand on the main thread and drained by the worker thread, so every
	 * access locks on this list.
	 */
	private final LinkedList<Intent> mCompleteIntent = new LinkedList<>();
	private volatile ServiceHandler mServiceHandler;
	private volatile Looper mServiceLooper;

	@SuppressLint("HandlerLeak")
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// stopSelf runs only if nothing arrived while this pass ran. Otherwise the handler
			// schedules itself again to handle the newcomers.
			processPendingComplete();
			int numCompletes;
			synchronized (mCompleteIntent) {
				numCompletes = mCompleteIntent.size();
			}
			if (numCompletes == 0) {
				stopSelf();
			} else {
				removeMessages(0);
				sendEmptyMessageDelayed(0, COMPLETE_CALLBACK_DELAY_MILLIS);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread thread = new HandlerThread(
				DownloadCompletedService.class.getSimpleName());
		thread.start();
		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start resets the one-second timer, so a burst of completions is handled in one pass
		// one second after the last of them.
		mServiceHandler.removeMessages(0);
		mServiceHandler.sendEmptyMessageDelayed(0,
				COMPLETE_CALLBACK_DELAY_MILLIS);
		long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		synchronized (mCompleteIntent) {
			Iterator<Intent> updatesIterator = mCompleteIntent.iterator();
			// Drops any older intent with the same download id before the new one is added, so the
			// queue holds at most one intent per id.
			while (updatesIterator.hasNext()) {
				if (downId == updatesIterator.next().getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, 0)) {
					updatesIterator.remove();
				}
			}
			mCompleteIntent.add(intent);
		}
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		mServiceLooper.quit();
	}

	public void processPendingComplete() {
		try {
			// Copies and clears the queue under the lock, then does the slow I/O outside it, so
			// new starts are not blocked.
			List<Intent> scheduleUpdates = new ArrayList<>();
			synchronized (mCompleteIntent) {
				scheduleUpdates.addAll(mCompleteIntent);
				mCompleteIntent.clear();
			}
			for (Intent schedule : scheduleUpdates) {
				final long downId = schedule.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				processCompleteCallback(this, downId);
			}
		} catch (Exception e) {
			mUiThreadHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	public void processCompleteCallback(Context context, final long downId)
			throws IOException {
		Cursor cur = null;
		try {
			DownloadManager manager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query baseQuery = new DownloadManager.Query()
					.setFilterById(downId);
			cur = manager.query(baseQuery);
			final int statusIndex = cur
					.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
			final int descIndex = cur
					.getColumnIndexOrThrow(DownloadManager.COLUMN_DESCRIPTION);
			final int fileNameIndex = cur
					.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME);
			final int uriIndex = cur
					.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
			// A filter by a single id yields at most one row, so only the first is read.
			if (cur.moveToNext()) {
				final long status = cur.getLong(statusIndex);
				// the description holds the conference id
				final String confId = cur.getString(descIndex);
				final String zipFileName = cur.getString(fileNameIndex);
				cur.getString(uriIndex);

				// Only STATUS_SUCCESSFUL is handled. A failed or pending download is neither
				// unzipped nor removed from the manager.
				switch ((int) status) {
				case DownloadManager.STATUS_SUCCESSFUL:
					File zipFile = new File(zipFileName);
					final File outputDir = new File(StorageUtils
							.getCacheDirectory(context), confId);
					// The output path gets a trailing separator, for example cache/42/ for
					// conference "42".
					Unzip zip = new Unzip(zipFile.getPath(), outputDir.getPath()
							+ File.separator, confId, context);
					zip.DecompressZip();
					doConfDataRefresh(outputDir, confId, manager, downId);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cur.close();
		}
	}

	private void doConfDataRefresh(final File outputDir, final String confId,
			final DownloadManager manager, final long downId) {
		// Deletes the conference's rows in the background first. onPostExecute then parses the new
		// data, so old rows are cleared before it is applied. This order holds even when the
		// delete threw IOException.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				ConfDbAdapter mConfDbAdapter = null;
				try {
					mConfDbAdapter = new ConfDbAdapter(
							DownloadCompletedService.this);
					mConfDbAdapter.open();
					mConfDbAdapter.startTransaction();
					// 清空该会议的数据
					mConfDbAdapter.deleteDatasByConf(confId);
					mConfDbAdapter.setTransactionSuccessful();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (mConfDbAdapter != null) {
						mConfDbAdapter.endTransaction();
						mConfDbAdapter.close();
					}
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				try {
					parseJosonData(outputDir, confId, manager, downId);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}.execute();
	}

	private void parseJosonData(File outputDir, final String confId,
			DownloadManager manager, final long downId) throws IOException {
		// The archive must contain a file named after the conference id, for example 42.json. If
		// that file is absent, nothing is applied, but the download entry is still removed.
		final File jsonFile = new File(outputDir, confId + ".json");
		if (jsonFile.exists()) {
			final String json = JSONHandler.pareseFile(jsonFile);
			final ConferenceDataHandler conferenceDataHandler = new ConferenceDataHandler(
					this);
			/** Fixed date passed as the last-updated value. */
			final String fakeDate = "Thu, 10 Apr 2015 00:01:03 GMT";
			// Applies the single JSON document with the fixed date string as its last-updated
			// value.
			conferenceDataHandler.applyConferenceData(new String[] { json },
					fakeDate, false);
			PrefUtils.markSyncSucceededNow(DownloadCompletedService.this);
			PrefUtils.markDataBootstrapDone(DownloadCompletedService.this);
			// delete file
			jsonFile.delete();// 删除json文件
		}
		// 删除下载下来的管理
		manager.remove(downId);
	}

}
