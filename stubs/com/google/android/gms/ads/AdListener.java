// Stand-in for the ad service's listener (com.google.android.gms.ads.AdListener); the stand-in
// never loads an ad, so it never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
