package layaair.game.PlatformInterface;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the game engine runtime's platform interface: the methods that a platform such as
 * MarketJoyLuck implements.
 */
public interface LayaPlatformInterface {
	void LP_Init(Context activity);

	void LP_Login(String jsonstr);

	void LP_SwitchUser(String jsonstr);

	void LP_Logout(String jsonstr);

	void LP_enterAccountMgr(String jsonstr);

	void LP_buyProps(String jsonstr);

	void LP_CZ(String jsonstr);

	void LP_onCreate(Context activity);

	void LP_OnDestroy();

	void LP_onStop(Context activity);

	void LP_RefreshToken(String jsonstr);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void LP_EnterPlatform(String jsonstr);

	void LP_LeavePlatform(String jsonstr);

	void onNewIntent(Intent intent);

	void LP_onGameEvent(String jsonstr);

	String LP_getMarketValue(String key);

	void LP_setMarketValue(String key, String value);

	void LP_sendMessageToPlatform(String msg);

	void LP_onPause(String url);

	void LP_onResume(Context activity);

	void LP_onRestart(Context activity);

	void LP_sendToDesktop(String msg);

	int LP_canSendToDesktop(String msg);

	void LP_enterShareAndFeed(String msg);

	void LP_enterInvite(String msg);

	void LP_enterFeedback(String msg);

	void LP_enterBBS(String msg);

	void LP_setCZInfo(String msg);

	Boolean LP_onExit(String url);

	void LP_authorize(String msg);

	void LP_getGameFriends(String msg);

	void LP_getAvailableLoginType(String msg);

	void LP_getUserInfo(String msg);

	void LP_openTopicCircle(String msg);
}
