package com.google.ar.sceneform.assets;

import android.content.Context;
import android.net.Uri;

/** Stand-in for Sceneform's RenderableSource: where a model is read from, in the app's assets. */
public class RenderableSource {
    public enum SourceType { GLTF2 }

    public enum RecenterMode { ROOT }

    /** The model's path in the assets, decoded. */
    public final String path;

    private RenderableSource(String path) {
        this.path = path;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Uri uri;

        public Builder setSource(Context context, Uri uri, SourceType type) {
            this.uri = uri;
            return this;
        }

        /**
         * The mode is dropped and models are not recentred, unlike Sceneform's source, which
         * applies it.
         */
        public Builder setRecenterMode(RecenterMode mode) {
            return this;
        }

        public RenderableSource build() {
            return new RenderableSource(uri.getPath());
        }
    }
}
