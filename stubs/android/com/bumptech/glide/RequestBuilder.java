// Stand-in for Glide's RequestBuilder (com.github.bumptech.glide:glide): load a drawable
// resource id and show it in an ImageView at once.
package com.bumptech.glide;

import android.widget.ImageView;

public class RequestBuilder {
    private Integer resourceId;

    public RequestBuilder load(Integer resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public void into(ImageView imageView) {
        // A null id throws here, unlike Glide.
        imageView.setImageResource(resourceId);
    }
}
