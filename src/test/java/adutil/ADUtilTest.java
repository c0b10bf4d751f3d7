package adutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.joyluckgames.pyld.R;

import game.AppTestBase;
import game.MainActivity;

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
		return logs("ATSDK").stream().filter(line -> line.startsWith("load ")).collect(Collectors.toList());
	}

	private static String loadingMessage() {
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
		assertEquals(List.of("load b", "load b"), loads());
	}

	@Test
	public void rewardedVideoPlayFailureGivesNoRewardAndEngineCanPauseAgain() {
		launchGame();
		ads.preloadRewardedAd(new String[]{"a"});
		idle();
		activity.finish();
		ads.loadRewardedAd("a");
		idle();
		assertTrue(js().contains("OnLoadRewardAd(false)"));
		controller.pause();
		assertTrue(js().contains("onPause()"));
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
		assertEquals(List.of("load b", "load d"), loads());
	}

	@Test
	public void loadingDialogIsOneSharedDialogWithItsMessage() {
		launch(new Intent(app, MainActivity.class));
		LoadingDialog.showLoading(activity, "Please wait");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(LoadingDialog.isShowingLoading());
		assertEquals("Please wait", loadingMessage());
		LoadingDialog.dismissLoading();
		assertFalse(LoadingDialog.isShowingLoading());
		assertEquals("", loadingMessage());
		LoadingDialog.showLoading(activity, R.string.video_ad_loading);
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals(app.getString(R.string.video_ad_loading), loadingMessage());
		LoadingDialog.dismissLoading();
	}
}
