/*
 * Records timestamped entries and later drains them as one compressed string. b() registers g_2 as
 * a component under g_2, j and k, and its factory builds an instance from the container. h()
 * writes the current time and userAgentProvider's string into an l store. a() reads the stored m
 * entries, calls storage.b(), builds JSON with a "heartbeats" array and "version" "2", then gzips
 * it and encodes it as URL-safe base64 with no padding or wrapping. Both run on executor and lock
 * on this, so a write and a drain never interleave.
 */
package com.google.firebase.n;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import b.h.h.d_2;

import com.google.firebase.components.n;
import com.google.firebase.components.u;
import com.google.firebase.o.b_2;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class g_2 implements j, k {
  private final Context context;
  private final Executor executor;
  private final b_2<l> storeProvider;
  private final Set<h> sdkHeartBeatDependencies;
  private final b_2<com.google.firebase.q.i> userAgentProvider;

  /**
   * Names the worker thread, which makes it easy to spot in thread dumps.
   */
  private static final ThreadFactory THREAD_FACTORY =
      runnable -> new Thread(runnable, "heartbeat-information-executor");

  private g_2(
      Context context,
      String persistenceKey,
      Set<h> sdkDependencies,
      b_2<com.google.firebase.q.i> userAgentProvider) {
    // With 0 core threads, at most 1 thread and an unbounded queue, tasks run one at a time in
    // order. The single worker exits after 30 seconds idle. Each get() on the store supplier
    // builds a new l from the same context and persistenceKey.
    this(
        () -> new l(context, persistenceKey),
        sdkDependencies,
        new ThreadPoolExecutor(
          0,
          1,
          30,
          TimeUnit.SECONDS,
          new LinkedBlockingQueue<>(),
          THREAD_FACTORY),
        userAgentProvider,
        context);
  }

  /**
   * Takes the executor and store supplier directly, so callers in the package can provide their
   * own.
   */
  g_2(
      b_2<l> storeProvider,
      Set<h> sdkHeartBeatDependencies,
      Executor executor,
      b_2<com.google.firebase.q.i> userAgentProvider,
      Context context) {
    this.storeProvider = storeProvider;
    this.sdkHeartBeatDependencies = sdkHeartBeatDependencies;
    this.executor = executor;
    this.userAgentProvider = userAgentProvider;
    this.context = context;
  }

  public static n<g_2> b() {
    final n.b_2 builder = n.b(g_2.class, j.class, k.class);
    builder.b(u.i(Context.class));
    builder.b(u.i(com.google.firebase.h.class));
    builder.b(u.k(h.class));
    builder.b(u.j(com.google.firebase.q.i.class));
    // The factory maps container lookups to the private constructor in order: Context, the l()
    // result of com.google.firebase.h as persistenceKey, the h set, and the provider.
    builder.e(
            container -> {
              return new g_2(container.a(Context.class),
                                             container.a(com.google.firebase.h.class).l(),
                                             container.b(h.class),
                                             container.c(com.google.firebase.q.i.class));
            });
    return builder.c();
  }

  @Override
  public c.a.a.b.c.h<String> a() {
    // When d_2.a(context) is false, no storage is touched and the result wraps an empty string.
    if (!d_2.a(context)) {
      return c.a.a.b.c.k.e("");
    }

    return c.a.a.b.c.k.c(
        this.executor,
        () -> {
          synchronized (this) {
            final l storage = this.storeProvider.get();
            final List<m> storedHeartBeats = storage.c();
            // The entries are already copied into storedHeartBeats before b() runs, and the lock
            // keeps h() from writing between the two calls.
            storage.b();

            final JSONArray heartBeatsJson = new JSONArray();
            for (int i = 0; i < storedHeartBeats.size(); i++) {
              final m heartBeat = storedHeartBeats.get(i);
              final JSONObject singleDateJson = new JSONObject();
              singleDateJson.put("agent", heartBeat.c());
              // Each m becomes one object: its c() under "agent" and its b() collection as the
              // "dates" array.
              singleDateJson.put("dates", new JSONArray(heartBeat.b()));
              heartBeatsJson.put(singleDateJson);
            }

            final JSONObject heartBeatsPayloadJson = new JSONObject();
            heartBeatsPayloadJson.put("heartbeats", heartBeatsJson);
            heartBeatsPayloadJson.put("version", "2");

            // gzip the JSON payload and encode it as URL-safe base64
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Resources close in reverse order, so gzip writes its trailer before the base64
            // stream flushes its final bytes. That is why the buffer is read only after the try
            // block.
            try (Base64OutputStream base64OutputStream =
                    new Base64OutputStream(byteArrayOutputStream, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
              gzipOutputStream.write(heartBeatsPayloadJson.toString().getBytes("UTF-8"));
            }
            return byteArrayOutputStream.toString("UTF-8");
          }
        });
  }

  public c.a.a.b.c.h<Void> h() {
    // An empty dependency set skips recording entirely, just as d_2.a(context) being false does.
    if (sdkHeartBeatDependencies.size() <= 0) {
      return c.a.a.b.c.k.e(null);
    }

    if (!d_2.a(context)) {
      return c.a.a.b.c.k.e(null);
    }

    return c.a.a.b.c.k.c(
        executor,
        () -> {
          synchronized (this) {
            final l storage = storeProvider.get();
            final long millis = System.currentTimeMillis();
            // The store is fetched inside the lock, and the timestamp is taken when the task runs
            // on the executor, not when h() is called.
            storage.e(millis, userAgentProvider.get().a());
          }
          return null;
        });
  }
}
