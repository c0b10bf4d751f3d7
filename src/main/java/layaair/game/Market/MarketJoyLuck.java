/*
 * Adapts the Laya platform interface for a market with no SDK behind it. Only LP_Init does work:
 * it logs and reports 0 through the shared LayaPlatformCallback singleton right away. Every other
 * hook has an empty body or returns a fixed value, so a caller gets no login, payment or share
 * callbacks from this class.
 */
package layaair.game.Market;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import layaair.game.PlatformInterface.LayaPlatformCallback;
import layaair.game.PlatformInterface.LayaPlatformInterface;

public class MarketJoyLuck implements LayaPlatformInterface{
	private final String TAG = "MarketJoyLuck";
	/**
	 * Finishes init at once with no setup, so LP_onCreate, which is empty, can run before or after
	 * this.
	 */
	@Override
	public void LP_Init(Context activity) {
		Log.d(TAG, "init ok");
		// The init callback fires on the caller's thread, before LP_Init returns.
		LayaPlatformCallback.GetInstance().LP_InitCallback(0);
	}

	@Override
	public void LP_Login(String jsonstr) {
		
	}

	@Override
	public void LP_SwitchUser(String jsonstr) {
		
	}

	@Override
	public void LP_Logout(String jsonstr) {
		
	}

	@Override
	public void LP_enterAccountMgr(String jsonstr) {
		
	}

	@Override
	public void LP_buyProps(String jsonstr) {
		
	}

	@Override
	public void LP_CZ(String jsonstr) {

	}

	@Override
	public void LP_onCreate(Context activity) {
		
	}

	@Override
	public void LP_OnDestroy() {
		
	}

	@Override
	public void LP_onStop(Context activity) {
		
	}

	@Override
	public void LP_RefreshToken(String jsonstr) {
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns false for every key code, the usual Android signal that the key was not handled.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void LP_EnterPlatform(String jsonstr) {
		
	}

	@Override
	public void LP_LeavePlatform(String jsonstr) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void LP_onGameEvent(String jsonstr) {
		
	}

	@Override
	public String LP_getMarketValue(String key) {
		// Returns null for any key, and LP_setMarketValue stores nothing, so a value that is set
		// is never read back.
		return null;
	}

	@Override
	public void LP_setMarketValue(String key, String value) {
		
	}

	@Override
	public void LP_sendMessageToPlatform(String msg) {
		
	}

	@Override
	public void LP_onPause(String url) {
	}

	@Override
	public void LP_onResume(Context activity) {
	}

	@Override
	public void LP_onRestart(Context activity) {
		
	}

	@Override
	public void LP_sendToDesktop(String msg) {
		
	}

	@Override
	public int LP_canSendToDesktop(String msg) {
		// Returns 0 for any message.
		return 0;
	}

	@Override
	public void LP_enterShareAndFeed(String msg) {
		
	}

	@Override
	public void LP_enterInvite(String msg) {
		
	}

	@Override
	public void LP_enterFeedback(String msg) {
		
	}

	@Override
	public void LP_enterBBS(String msg) {
		
	}

	@Override
	public void LP_setCZInfo(String msg) {
		
	}

	@Override
	public Boolean LP_onExit(String url) {
		// Returns a null Boolean, not true or false, so a caller must check for null before
		// unboxing.
		return null;
	}

	@Override
	public void LP_authorize(String msg) {
		
	}

	@Override
	public void LP_getGameFriends(String msg) {
		
	}

	@Override
	public void LP_getAvailableLoginType(String msg) {
		
	}

	@Override
	public void LP_getUserInfo(String msg) {
		
	}

	@Override
	public void LP_openTopicCircle(String msg) {

	}
}
