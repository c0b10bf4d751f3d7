package com.anythink.core.api;

/**
 * Stand-in for the AnyThink ad SDK (not served; no real ad, no network):
 * the information handed with an ad's callbacks. The app reads none of it.
 */
public class ATAdInfo {
}
