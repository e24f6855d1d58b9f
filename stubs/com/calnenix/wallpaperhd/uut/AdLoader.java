// Stand-in for the ad network, a service that this app does not rebuild. It answers as a network
// with no ad to show: the content ad slot is hidden.
package com.calnenix.wallpaperhd.uut;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdLoader {
    private AdLoader() {
    }

    static void loadContentAd(Activity activity, LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }
}
