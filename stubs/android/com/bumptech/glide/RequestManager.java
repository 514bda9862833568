// Stand-in for Glide's RequestManager (com.github.bumptech.glide:glide): asGif and load only.
package com.bumptech.glide;

public class RequestManager {

    public RequestBuilder asGif() {
        return new RequestBuilder();
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder().load(resourceId);
    }
}
