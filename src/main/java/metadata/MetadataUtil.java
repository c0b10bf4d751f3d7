/*
 * Caches the app's manifest meta-data Bundle and version code in static fields, read once by
 * onCreate. The typed getters give the caller's default when the cache is empty, the key is absent
 * or the stored type does not match. onDestroy clears only the Bundle, so the next onCreate reads
 * it again, while versionCode keeps its last value.
 */
package metadata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class MetadataUtil {

    private static Bundle metadatas;
    private static int versionCode;

    /**
     * Once the Bundle is loaded, later calls return at once and refresh neither the Bundle nor
     * versionCode.
     */
    public static void onCreate(Context context) {
        if (metadatas != null) {
            return;
        }
        if (null == context) {
            return;
        }
        ApplicationInfo appInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The cast keeps the low 32 bits of the long code, which hold versionCode; for
                // example, major 1 with code 5 gives 5.
                versionCode = (int)packageInfo.getLongVersionCode();

            }else{
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, appInfo stays null and the method returns next, so
            // versionCode keeps its old value, 0 if it was never set.
            e.printStackTrace();
        }
        if(appInfo == null){
            return;
        }
        // metaData is null when the manifest has no meta-data entries, so isOK stays false and the
        // next onCreate tries again.
        metadatas = appInfo.metaData;

    }

    public static void onDestroy() {
        if (isOK()) {
            metadatas = null;
        }
    }

    public static boolean isOK() {
        return metadatas != null;
    }

    /**
     * 0 until onCreate has read the package info.
     */
    public static int getVersionCode(){
        return versionCode;
    }

    public static String getString(String name) {
        return getString(name, "");
    }

    public static String getString(String name, String defValue) {
        if (!isOK()) {
            return defValue;
        }
        Object object = metadatas.get(name);
        if (object == null) {
            return defValue;
        }

        // Values that are not strings are turned into text, so an Integer 42 becomes "42".
        return String.valueOf(object);
    }

    public static long getLong(String name) {
        return getLong(name, 0);
    }

    /**
     * A Float is cut off by longValue, so 2.7 gives 2; a String such as "12" is not a Number, so
     * it gives defValue.
     */
    public static long getLong(String name, long defValue) {
        if (!isOK()) {
            return defValue;
        }
        // Manifest numbers are stored as Integer, so any Number is widened.
        Object object = metadatas.get(name);
        return object instanceof Number ? ((Number) object).longValue() : defValue;
    }

    public static int getInt(String name) {
        return getInt(name, 0);
    }

    public static int getInt(String name, int defValue) {
        if (!isOK()) {
            return defValue;
        }
        // An empty string value counts as unset
        String value = metadatas.getString(name);
        if (value != null && value.isEmpty()){
            return defValue;
        }
        // Bundle.getInt also gives defValue for a value that is not an Integer, so a String "12"
        // counts as unset too.
        return metadatas.getInt(name, defValue);
    }

    public static boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public static boolean getBoolean(String name, boolean defValue) {
        if (!isOK()) {
            return defValue;
        }
        // Only a stored Boolean is read; the String "true" gives defValue.
        return metadatas.getBoolean(name, defValue);
    }

}
