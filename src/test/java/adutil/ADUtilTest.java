/*
 * Drives the shared ADUtil through a launched MainActivity under Robolectric and checks three
 * outputs: the loading dialog, the OnLoadRewardAd and onPause calls logged as reaching JS, and the
 * ordered placement loads logged under ATSDK.
 */
package adutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.joyluckgames.pyld.R;

import game.AppTestBase;
import game.MainActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import loadingdialog.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ADUtilTest extends AppTestBase {
	private final ADUtil ads = ADUtil.getInstance();

	/**
	 * The placements that the ad network was asked to load, in order.
	 */
	private static List<String> loads() {
		// Keeps only the ATSDK lines that start with "load ", so init lines don't count.
		return logs("ATSDK").stream().filter(line -> line.startsWith("load ")).collect(Collectors.toList());
	}

	private static String loadingMessage() {
		// Reads the message view of the newest dialog, which these tests expect to be the loading
		// dialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_dialog_message)).getText().toString();
	}

	@Test
	public void rewardedVideoShowsLoadingUntilItPlaysThenRewardsAndPreloadsNext() {
		launchGame();
		ads.preloadRewardedAd(new String[]{"a", "b"});
		ads.loadRewardedAd("b");
		assertTrue(LoadingDialog.isShowingLoading());
		assertEquals(app.getString(R.string.video_ad_loading), loadingMessage());
		idle();
		assertFalse(LoadingDialog.isShowingLoading());
		assertTrue(js().contains("OnLoadRewardAd(true)"));
		// Only b appears: the preload of a and b must load just b, and one more load of b follows
		// the play.
		assertEquals(List.of("load b", "load b"), loads());
	}

	@Test
	public void rewardedVideoPlayFailureGivesNoRewardAndEngineCanPauseAgain() {
		launchGame();
		ads.preloadRewardedAd(new String[]{"a"});
		idle();
		// With the activity finished, the rewarded video can't play, which gives the failure path.
		activity.finish();
		ads.loadRewardedAd("a");
		idle();
		assertTrue(js().contains("OnLoadRewardAd(false)"));
		controller.pause();
		// After a failed play the pause must still reach JS, so no video-ad state is left holding
		// it back.
		assertTrue(js().contains("onPause()"));
	}

	@Test
	public void rewardedLoadFailureClosesLoadingWithNoRewardAndLoadsAgain() {
		launchGame();
		// The first load fails, as with the network down; the next one can succeed.
		ATSDK.init(app, "", "");
		ads.preloadRewardedAd(new String[]{"a"});
		ads.loadRewardedAd("a");
		ATSDK.init(app, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
		idle();
		assertFalse(LoadingDialog.isShowingLoading());
		assertTrue(js().contains("OnLoadRewardAd(false)"));
		// The second load of a is the reload after the failure.
		assertEquals(List.of("load a", "load a"), loads());
	}

	@Test
	public void adsAskedForBeforeAnyPreloadLoadTheirIdThenPlay() throws ReflectiveOperationException {
		// Setting both ad fields to null by reflection leaves ADUtil as if nothing had been
		// preloaded, so each load call must fetch its own id first.
		for (String slot : new String[]{"rewardVideoAD", "fullScreenVideoAD"}) {
			Field field = ADUtil.class.getDeclaredField(slot);
			field.setAccessible(true);
			field.set(ads, null);
		}
		launchGame();
		ads.loadRewardedAd("r");
		idle();
		ads.loadInterstitialAd("i");
		idle();
		assertTrue(js().contains("OnLoadRewardAd(true)"));
		// An interstitial close logged under ADUtil shows that it played after its own load.
		assertTrue(logs("ADUtil").contains("onInterstitialAdClose"));
	}

	@Test
	public void interstitialShowsWhenLoadedOrLoadsThenShowsAndPreloadsNext() {
		launchGame();
		ads.preloadInterstitialAd(new String[]{"x", "i"});
		idle();
		ads.loadInterstitialAd("i");
		idle();
		ads.preloadInterstitialAd(new String[]{"j"});
		ads.loadInterstitialAd("j");
		idle();
		// Two closes: i was already loaded by the preload and shows at once, while j is still
		// loading when asked for and shows once loaded; each show is followed by another load of
		// the same id.
		assertEquals(2, Collections.frequency(logs("ADUtil"), "onInterstitialAdClose"));
		assertEquals(List.of("load i", "load i", "load j", "load j"), loads());
	}

	@Test
	public void adCallsDoNothingUntilOnCreateAndAfterASecondOne() {
		ads.onDestroy();
		ads.preloadRewardedAd(new String[]{"a"});
		launch(new Intent(app, MainActivity.class));
		ads.preloadRewardedAd(new String[]{"b"});
		ads.onCreate(activity);
		ads.preloadRewardedAd(new String[]{"c"});
		ads.onDestroy();
		ads.onCreate(activity);
		ads.preloadInterstitialAd(new String[]{"d"});
		// Only b and d load: a comes before any onCreate, launching the activity sets ADUtil up so
		// b loads, the explicit onCreate is a second one so c is ignored, and onDestroy then
		// onCreate lets d load.
		assertEquals(List.of("load b", "load d"), loads());
	}

	@Test
	public void loadingDialogIsSharedPerActivityAndClosesAfterAShowFromAnyThread() throws InterruptedException {
		launch(new Intent(app, MainActivity.class));
		LoadingDialog.showLoading(activity, "Please wait");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(LoadingDialog.isShowingLoading());
		assertEquals("Please wait", loadingMessage());
		LoadingDialog.dismissLoading();
		assertFalse(LoadingDialog.isShowingLoading());
		// Dismissing also clears the message text.
		assertEquals("", loadingMessage());
		LoadingDialog.showLoading(activity, R.string.video_ad_loading);
		// A second show on the same activity reuses its dialog and replaces the text.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals(app.getString(R.string.video_ad_loading), loadingMessage());
		LoadingDialog.dismissLoading();

		// A later activity gets its own; a worker's show then dismiss leaves it closed.
		finishActivity();
		launch(new Intent(app, MainActivity.class));
		Thread worker = new Thread(() -> {
			LoadingDialog.showLoading(activity, "Please wait");
			LoadingDialog.dismissLoading();
		});
		worker.start();
		worker.join();
		// Runs whatever the worker's calls left on the main looper before the checks.
		idle();
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		assertFalse(LoadingDialog.isShowingLoading());
	}
}
