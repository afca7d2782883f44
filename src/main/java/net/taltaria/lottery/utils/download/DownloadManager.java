/*
 * Shows an update dialog for a SoftwareUpdate. If the user accepts, the package is downloaded on a
 * background thread into the files directory. Back on the main thread, the system installer is
 * started through ApkProvider, or a failure toast is shown. The force flag is fixed at
 * construction and decides whether the dialog can be dismissed.
 */
package net.taltaria.lottery.utils.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import net.taltaria.lottery.modules.SoftwareUpdate;
import net.taltaria.lottery.utils.Utils;
import net.taltaria.lottery.utils.http.ConnectionHelper;

/**
 * 提示新版本，下载安装包后交给系统安装。强制更新时对话框不能取消，也没有“以后再说”
 */
public class DownloadManager {
	/**
	 * Used for the files directory, the failure toast and starting the installer. The dialog uses
	 * the context passed to checkDownload instead, which must be able to show windows, such as an
	 * activity.
	 */
	private final Context context;
	private final boolean force;

	public DownloadManager(Context context, boolean force) {
		this.context = context;
		this.force = force;
	}

	public void checkDownload(final SoftwareUpdate update, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(update.getAndroid_softname());
		builder.setMessage(update.getAndroid_updata_description());
		// A forced update ignores back and taps outside the dialog, leaving only the update
		// button.
		builder.setCancelable(!force);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The file name comes from the version: version 12 is saved as update-12.apk in
				// getFilesDir, the directory ApkProvider reads from.
				download(update.getAndroid_download_url(), new File(DownloadManager.this.context.getFilesDir(), "update-" + update.getAndroid_version() + ".apk"));
			}
		});
		if (!force) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}

	private void download(final String url, final File file) {
		// The result comes back on the main looper because the toast and startActivity run there.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done;
				try {
					// copy closes both streams when it finishes or fails.
					ConnectionHelper.copy(new URL(url).openStream(), new FileOutputStream(file));
					done = true;
				} catch (IOException e) {
					done = false;
				}
				final boolean success = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							install(file);
						} else {
							Utils.Toast(context, "下载失败，请稍后再试");
						}
					}
				});
			}
		}).start();
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(ApkProvider.getUri(context, file), "application/vnd.android.package-archive");
		// The read grant lets the installer open the content address. NEW_TASK is needed when
		// context is not an activity.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
