/*
 * Runs MainActivity under AppTestBase and checks ZenvaRio's handling of the anti-addiction kit
 * through the stub kit's log lines and the scripts sent to JS.
 */
package zenvaRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import game.AppTestBase;
import game.MainActivity;
import game.ProcessUtil;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class ZenvaRioTest extends AppTestBase {
	@Test
	public void allowedPlayerEntersGameAndIdReachesJs() {
		launch(new Intent(app, MainActivity.class));
		ZenvaRio.checkIdentifier("id-1");
		idle();
		assertTrue(logs("AntiAddictionUIKit").contains("enterGame: playing"));
		assertTrue(logs("ExportJavaFunction").contains("game.JSBridge.GetIDFA(id-1)"));
		new ZenvaRio().logout();
		assertTrue(logs("AntiAddictionUIKit").contains("logout: logged out"));
	}

	@Test
	public void underAgeCodesRunExitDialogAndOtherCodesEndTheGameProcess() throws Exception {
		launch(new Intent(app, MainActivity.class));
		assertEquals(app.getPackageName(), ProcessUtil.getProcessName(activity));
		// Reads the callback registered through the kit's init from its private static field, so
		// codes can be fed to it directly.
		Field held = AntiAddictionUIKit.class.getDeclaredField("callback");
		held.setAccessible(true);
		AntiAddictionUICallback kit = (AntiAddictionUICallback) held.get(null);
		kit.onCallback(1030, Map.of());
		kit.onCallback(1095, Map.of());
		// Codes 1030 and 1095 are each expected to send the exit dialog script once and leave the
		// activity running.
		assertEquals(2, Collections.frequency(js(), "exitDialog('TEXT_AGE_NOT_ENOUGH')"));
		assertFalse(activity.isFinishing());
		// Any other code, here 1, is expected to end the process, which exits reports, and to
		// finish the activity.
		assertTrue(exits(() -> kit.onCallback(1, Map.of())));
		assertTrue(activity.isFinishing());
	}
}
