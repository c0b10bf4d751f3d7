package layaair.game.conch;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.PlatformInterface.LayaPlatformInterface;

/**
 * Stand-in for the game engine runtime (the engine and its renderer are not served). It keeps the
 * engine's cache folder, initialises the platform and shows a plain view naming the game URL where
 * the renderer would draw the game.
 */
public class LayaConch5 {
	public LayaPlatformInterface m_pPlatform;
	private final Context mContext;
	private String mGameUrl;
	private String mLocalize;
	private IPluginRuntimeProxy mProxy;
	private TextView mView;

	public LayaConch5(Context context) {
		mContext = context;
	}

	public void setGameUrl(String url) {
		mGameUrl = url;
	}

	public void setLocalize(String localize) {
		mLocalize = localize;
	}

	public void setRuntimeProxy(IPluginRuntimeProxy proxy) {
		mProxy = proxy;
	}

	/**
	 * Creates LayaCache in the proxy's data directory, initialises the platform and makes the view.
	 */
	public void onCreate() {
		File cacheDir = new File(mProxy.getDataDir(), "LayaCache");
		cacheDir.mkdirs();
		m_pPlatform.LP_Init(mContext);
		mView = new TextView(mContext);
		mView.setGravity(Gravity.CENTER);
		mView.setText(mGameUrl + " [" + mLocalize + "]");
		Log.i("LayaConch5", "started " + mGameUrl + ", cache " + cacheDir);
	}

	public View getView() {
		return mView;
	}

	public void onPause() {
		Log.i("LayaConch5", "onPause");
	}

	public void onResume() {
		Log.i("LayaConch5", "onResume");
	}

	public void onDestroy() {
		Log.i("LayaConch5", "onDestroy");
	}
}
