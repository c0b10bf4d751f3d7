package game;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Storage permission and file helpers.
 */
public class FileHelper {
	/**
	 * Request code of the storage permission, handled by MainActivity.onRequestPermissionsResult.
	 */
	public static final int REQUEST_EXTERNAL_STORAGE = 1;

	/**
	 * Returns true when storage may be written; otherwise asks for it and returns false.
	 */
	public static boolean verifyStoragePermissions(Activity activity) {
		if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
		return false;
	}

	/**
	 * Deletes dir with all it holds. A missing dir is left as it is.
	 */
	public static void deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		dir.delete();
	}
}
