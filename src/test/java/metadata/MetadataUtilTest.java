/*
 * Checks that MetadataUtil gives defaults before onCreate and, after it, reads the app's manifest
 * meta-data, with defaults for missing or empty entries.
 */
package metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetadataUtilTest {
	@Test
	public void readsManifestMetaDataAndFallsBackToDefaults() {
		Application app = RuntimeEnvironment.getApplication();
		Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData;
		metaData.putString("empty", "");
		metaData.putInt("number", 9);
		// MetadataUtil keeps static state, so it is cleared first; the next assertion expects the
		// default until onCreate runs.
		MetadataUtil.onDestroy();
		assertEquals("before onCreate", "none", MetadataUtil.getString("topon_appid", "none"));
		MetadataUtil.onCreate(app);
		assertEquals("YOUR_TOPON_APP_ID", MetadataUtil.getString("topon_appid"));
		assertEquals("none", MetadataUtil.getString("missing", "none"));
		// An empty string is expected to give the default 7, and the Integer 9 to be read as the
		// long 9.
		assertEquals(7, MetadataUtil.getInt("empty", 7));
		assertEquals(8L, MetadataUtil.getLong("missing", 8L));
		assertEquals("manifest numbers are Integers", 9L, MetadataUtil.getLong("number", 8L));
		assertTrue(MetadataUtil.getBoolean("missing", true));
		assertEquals(1, MetadataUtil.getVersionCode());
		MetadataUtil.onDestroy();
	}
}
