/*
 * Static helpers with no state: checkDirPath makes sure a folder exists before use, and
 * getRealFilePathFromUri maps a picked Uri to a path.
 */
package com.syvatra.app.android.aidesk.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {

	/** Makes the folder when it is missing and returns its path. */
	public static String checkDirPath(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			// mkdirs also makes any missing parent folders; the path is returned whatever mkdirs
			// reports.
			dir.mkdirs();
		}
		return dirPath;
	}

	/**
	 * The file path of a file: Uri or one with no scheme, of a content: Uri through its MediaStore
	 * data column; null when there is none.
	 */
	public static String getRealFilePathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		// Schemes other than file and content, such as http, skip this block and return null.
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// Asks only for the DATA column. A provider without it, or a cursor with no rows,
			// leaves path null.
			Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}
}
