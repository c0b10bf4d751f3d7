/*
 * Runs the anti-addiction check that gates entry to the game. onCreate initializes the kit with
 * payment limits, online-time limits and account switching turned off, and registers a callback.
 * checkIdentifier stores the identifier that this callback later reads, then starts the kit. The
 * callback code decides the outcome: 500 enters the game and passes the stored identifier to JS as
 * GetIDFA, 1030 and 1095 run the age dialog in JS, and any other code exits the game process.
 */
package zenvaRio;

import android.content.Context;
import android.util.Log;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import game.JSBridge;
import game.MainActivity;
import game.ProcessUtil;

import java.util.Map;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

public class ZenvaRio {
    public static void onCreate(Context context) {
        Log.d("ZenvaRio", "onCreate");
        AntiAddictionFunctionConfig config = (new AntiAddictionFunctionConfig.Builder()).enablePaymentLimit(false).enableOnLineTimeLimit(false).showSwitchAccount(false).build();
        AntiAddictionUIKit.init(MainActivity.currentActivity(), "YOUR_TAPTAP_CLIENT_ID", config, new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> data) {
                // idfa here is the static field, so it holds whatever checkIdentifier last stored,
                // or the empty string if it has not run yet.
                Log.d("ZenvaRio", "AntiAddictionUIKit.init onCallback  " + code + " " + idfa);
                if (code == 500) {
                    AntiAddictionUIKit.enterGame();
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "GetIDFA", idfa);
                    Log.d("TapTap-ZenvaRio", "玩家登录后判断当前玩家可以进行游戏");
                } else if (code != 1030 && code != 1095) {
                    ProcessUtil.exitGameProcess(context);
                } else {
                    ConchJNI.RunJS("exitDialog('TEXT_AGE_NOT_ENOUGH')");
                }
            }
        });
    }

    /**
     * Written by checkIdentifier and read by the init callback; one value is shared by all calls.
     */
    static String idfa = "";

    public static void checkIdentifier(String idfa) {
        Log.d("ZenvaRio", "checkIdentifier" + idfa);
        // The identifier is stored before startup is called, so any callback that follows reads
        // this value.
        ZenvaRio.idfa = idfa;
        AntiAddictionUIKit.startup(MainActivity.currentActivity(), false, idfa);
    }

    public void logout() {
        AntiAddictionUIKit.logout();
    }
}
