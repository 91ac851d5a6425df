/*
 * Downloads one url with the system DownloadManager and reports the outcome through a
 * DownloadListener. Callers construct it, call setListener, then call download(). download()
 * stores the DownloadManager and the enqueued id, and only then registers the receiver. The
 * receiver reads both fields when the completion broadcast arrives, then unregisters itself and
 * calls onSuccess with an absolute path or onFailed.
 */
package org.cocos2dx.cpp;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import download.DownloadListener;

// 用系统 DownloadManager 把 url 下载到应用外部存储的 Download 目录, 结果交给 DownloadListener
public class AndroidDownloadManager {

    private final Context context;
    private final String url;
    private final String name;
    /**
     * Has to be set before download(), because both download() and the receiver call it without a
     * null check.
     */
    private DownloadListener listener;
    private DownloadManager downloadManager;
    /**
     * The id that enqueue returned; the receiver compares it with each broadcast's
     * EXTRA_DOWNLOAD_ID.
     */
    private long downloadId;

    public AndroidDownloadManager(Context context, String url, String name) {
        this.context = context;
        this.url = url;
        this.name = name;
    }

    /**
     * Returns this, so the listener can be chained onto the constructor call.
     */
    public AndroidDownloadManager setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void download() {
        DownloadManager.Request request;
        try {
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (IllegalArgumentException e) {
            listener.onFailed(e);
            return;
        }
        // The file goes to getExternalFilesDir(DIRECTORY_DOWNLOADS)/name, the app's own external
        // directory.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
        // The filter matches every completion broadcast on the device, so onReceive has to pick
        // out this download by its id.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Reached only after a successful enqueue, so onPrepare and onFailed from the url check
        // never both fire.
        listener.onPrepare();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // A missing extra reads as -1. Broadcasts for other downloads return here and leave
            // the receiver registered.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            // ok is false when the row no longer exists (moveToFirst is false) or when the status
            // is anything else, for example STATUS_FAILED.
            boolean ok = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            String localUri = ok ? cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)) : null;
            cursor.close();
            // Unregistering here means each download() call reports at most once.
            context.unregisterReceiver(this);
            if (ok) {
                listener.onSuccess(new File(Uri.parse(localUri).getPath()).getAbsolutePath());
            } else {
                listener.onFailed(new IOException("下载失败: " + url));
            }
        }
    };
}
