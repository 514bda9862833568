// Stand-in for Glide (com.github.bumptech.glide:glide), which cannot be used in this build:
// only the calls that MonitorActivity makes; the given drawable is shown in the ImageView.
package com.bumptech.glide;

import android.app.Activity;

public class Glide {

    /**
     * Not animated, unlike Glide.
     */
    public static RequestManager with(Activity activity) {
        return new RequestManager();
    }
}
