package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the game engine runtime's settings: the key=value lines of config.ini.
 */
public class config {
	private static final config instance = new config();
	private final Properties mProperties = new Properties();
	/**
	 * Set by init from CheckNetwork=1.
	 */
	public boolean m_bCheckNetwork = false;

	public static config GetInstance() {
		return instance;
	}

	/**
	 * Replaces the settings with those read from in, then closes it.
	 */
	public void init(InputStream in) {
		mProperties.clear();
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			mProperties.load(reader);
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_bCheckNetwork = "1".equals(getProperty("CheckNetwork", "0"));
	}

	public String getProperty(String key) {
		return mProperties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return mProperties.getProperty(key, defaultValue);
	}
}
