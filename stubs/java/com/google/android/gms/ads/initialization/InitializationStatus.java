package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' initialization.InitializationStatus: the state of the ad
 * adapters after initialization. No ad network is reachable, so no adapter is ready and it holds
 * none.
 */
public final class InitializationStatus {
}
