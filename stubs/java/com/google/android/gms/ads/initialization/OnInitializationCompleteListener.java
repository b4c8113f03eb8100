package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' initialization.OnInitializationCompleteListener.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
