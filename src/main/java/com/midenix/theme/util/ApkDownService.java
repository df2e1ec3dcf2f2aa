/*
 * Downloads the file named by the "url" extra on a worker thread, then opens the saved file with
 * the package installer. Before the download starts it posts a notification titled with the "name"
 * extra, under the id from the "id" extra. Every start gets its own thread, which ends with
 * stopSelf(startId), so the service stops only when no later start has arrived.
 */
package com.midenix.theme.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.midenix.theme.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ApkDownService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(intent.getStringExtra("name")).setContentText(url).setAutoCancel(true).build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(intent.getIntExtra("id", 0), notification);
		new Thread() {
			@Override
			public void run() {
				// The file is named after the URL's last path segment, so ".../files/app.apk"
				// becomes "app.apk"; a URL with no '/' keeps its whole text as the name.
				File file = new File(getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1));
				try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					// Copies in 8 KB chunks until read returns -1 at the end of the stream.
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On any failure the partial file is left in place and no install is started.
					stopSelf(startId);
					return;
				}
				Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// The installer is started from a service rather than an activity, so the new-task
				// flag is required.
				startActivity(install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				stopSelf(startId);
			}
		}.start();
		// The service is not restarted if its process is killed, so an unfinished download is
		// simply dropped.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
