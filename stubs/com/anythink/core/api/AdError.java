package com.anythink.core.api;

/**
 * Stand-in for the AnyThink ad SDK (not served; no real ad, no network):
 * what failed.
 */
public class AdError {
	private final String code;
	private final String desc;

	public AdError(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	@Override
	public String toString() {
		return "code=" + code + ", desc=" + desc;
	}
}
