/*
 * Static helpers for this app's processes and system UI: find the current process name, decide
 * whether the device shows a software navigation bar and hide it, and shut the app down.
 * exitGameProcess uses getGameProcessId, which reads getRunningAppProcessInfos, to finish the
 * activity, kill every process named after the package, then exit the JVM.
 */
package game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessUtil {
    /**
     * Returns the name of the running-process entry whose pid matches this process; null when none
     * matches or any call throws.
     */
    public static String getProcessName(Context context) {
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return processName;
    }

    /**
     * Starts from the framework resource config_showNavigationBar, then the qemu.hw.mainkeys
     * system property read by reflection overrides it: "1" means no bar, "0" means a bar, and any
     * other value or a reflection failure keeps the resource result.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    public static void solveNavigationBar(Window window) {
        // Before KitKat the low-profile flag is used; from KitKat on it is replaced by immersive
        // sticky, so the hidden bar returns only transiently on a swipe.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flag);


    }
    public static void exitGameProcess(Context context) {
        try {
            // The pid list is built before the activity is finished; pid 0 is skipped and any
            // exception is swallowed.
            List<Integer> pids = getGameProcessId(context);

            if(context instanceof Activity) {
                final Activity activity = (Activity)context;
                if(!activity.isFinishing()) {
                    activity.finish();
                }
            }
						//杀死所有游戏进程
            for (int pid : pids) {
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }
            //结束JVM
            System.exit(0);
        } catch (Exception ex) {
        }
    }

    	/**
     * 获取游戏进程Id
     */
    private static List<Integer> getGameProcessId(Context context) {
        List<Integer> list = new ArrayList<>();
        Iterator<ActivityManager.RunningAppProcessInfo> processInfoIt = getRunningAppProcessInfos(context);
        if (processInfoIt != null) {
            String packageName = context.getPackageName();

            while (processInfoIt.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = processInfoIt.next();
                // Exact name match, so processes named with a suffix after the package name are
                // not included.
                if (processInfo.processName.equals(packageName)) {
                    list.add(processInfo.pid);
                }
            }
        }
        return list;
    }

    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // Returns null for a null or empty list, which getGameProcessId turns into an empty
        // result.
        if (appProcesses != null && !appProcesses.isEmpty()) {
            return appProcesses.iterator();
        } else {
            return null;
        }
    }
	
}
