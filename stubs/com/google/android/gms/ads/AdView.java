// Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView): it serves no
// ads and shows nothing; only the members this project calls are here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /**
     * Ad attributes in attrs are ignored here; the real view reads them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
