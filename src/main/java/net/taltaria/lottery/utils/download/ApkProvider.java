/*
 * Content provider that serves files from the app's files directory, by file name, as read-only
 * APKs. getUri builds the content address that DownloadManager hands to the installer, and
 * openFile maps that address back to the file. Query, insert, delete and update all throw. The
 * authority is the package name plus .apk, so the provider must be registered under that authority
 * for the address to resolve.
 */
package net.taltaria.lottery.utils.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把应用目录下的安装包以 content:// 地址交给安装程序（Android 7 起不收 file://）
 */
public class ApkProvider extends ContentProvider {

	public static Uri getUri(Context context, File file) {
		// Only the file name goes into the path, so the file must sit directly in getFilesDir.
		// Example: update-12.apk becomes the path /update-12.apk under that authority.
		return Uri.parse("content://" + context.getPackageName() + ".apk/" + file.getName());
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The last path segment is taken as the file name. The mode argument is ignored and the
		// file always opens read-only; a missing file throws FileNotFoundException.
		return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// The same MIME type the install intent sets.
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Files can only be opened through this provider; nothing is listed or changed.
		throw new UnsupportedOperationException();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
