package com.google.ar.sceneform.rendering;

import android.content.Context;

import com.google.ar.sceneform.assets.RenderableSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Sceneform's ModelRenderable: the model's bytes, read from the app's assets. One
 * registry id gives one renderable.
 */
public class ModelRenderable {
    private static final Map<Object, ModelRenderable> registry = new ConcurrentHashMap<>();

    private final byte[] model;

    private ModelRenderable(byte[] model) {
        this.model = model;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private RenderableSource source;
        private Object registryId;

        public Builder setSource(Context context, RenderableSource source) {
            this.context = context;
            this.source = source;
            return this;
        }

        public Builder setRegistryId(Object registryId) {
            this.registryId = registryId;
            return this;
        }

        /** Completes with the renderable, or exceptionally when the model can't be read. */
        public CompletableFuture<ModelRenderable> build() {
            CompletableFuture<ModelRenderable> result = new CompletableFuture<>();
            ModelRenderable renderable = registryId == null ? null : registry.get(registryId);
            if (renderable == null) {
                // The asset is read on the calling thread and its bytes are never parsed, so any
                // readable file succeeds, while Sceneform loads in the background and fails on a
                // model it can't decode.
                try (InputStream in = context.getAssets().open(source.path)) {
                    renderable = new ModelRenderable(in.readAllBytes());
                } catch (IOException e) {
                    result.completeExceptionally(e);
                    return result;
                }
                if (registryId != null) {
                    registry.put(registryId, renderable);
                }
            }
            result.complete(renderable);
            return result;
        }
    }
}
