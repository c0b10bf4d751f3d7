package com.tapsdk.antiaddiction.config;

/**
 * Stand-in for the TapTap anti-addiction kit (a sign-in and compliance service, not served): the
 * kit's settings. The stand-in has no limits to apply them to, so it keeps none.
 */
public class AntiAddictionFunctionConfig {
	public static class Builder {
		public Builder enablePaymentLimit(boolean enable) {
			return this;
		}

		public Builder enableOnLineTimeLimit(boolean enable) {
			return this;
		}

		public Builder showSwitchAccount(boolean show) {
			return this;
		}

		public AntiAddictionFunctionConfig build() {
			return new AntiAddictionFunctionConfig();
		}
	}
}
