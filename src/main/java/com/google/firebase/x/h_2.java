package com.google.firebase.x;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Implementation of {@link k}. */
public class h_2 implements k {
  private static final ThreadFactory d =
      runnable -> new Thread(runnable, "heartbeat-information-executor");

  private final Set<i> b;
  private Provider<l> a;
  private final Executor c_4;

  /**
   * With at most one worker thread and an unbounded queue, submitted tasks run one at a time in
   * order. An idle worker ends after 30 seconds.
   */
  private h_2(Context applicationContext, Set<i> sdks) {
    this(
        new Lazy<>(() -> l.d(applicationContext)),
        sdks,
        new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            d));
  }

  @VisibleForTesting
  h_2(Provider<l> storage, Set<i> sdks, Executor executor) {
    this.a = storage;
    this.b = sdks;
    this.c_4 = executor;
  }

  @NonNull
  public static Component<k> d() {
    return Component.builder(k.class)
        .add(Dependency.required(Context.class))
        .add(Dependency.setOf(i.class))
        .factory(container -> new h_2(
                container.get(Context.class), container.setOf(i.class)))
        .build();
  }

  @Override
  public Task<Void> a(@NonNull String heartBeatTag) {
    // With no registered i instances, nothing is submitted to the executor and no heart beat is
    // stored.
    if (b.size() <= 0) {
      return Tasks.forResult(null);
    }
    return Tasks.call(
        c_4,
        () -> {
          // The check and the write use one timestamp, so the stored time is the one that passed
          // i().
          long currentTimeMillis = System.currentTimeMillis();
          if (a.get().i(heartBeatTag, currentTimeMillis)) {
            a.get().j(heartBeatTag, currentTimeMillis);
          }
          return null;
        });
  }

  @Override
  @NonNull
  public k.a_2 b(@NonNull String heartBeatTag) {
    long currentTime = System.currentTimeMillis();
    // This runs on the calling thread, not on the executor used by a() and c().
    boolean shouldSendSdkHeartBeat = a.get().i(heartBeatTag, currentTime);
    boolean shouldSendGlobalHeartBeat = a.get().h(currentTime);

    // COMBINED must be tested before either single case, or it could never be returned.
    if (shouldSendSdkHeartBeat && shouldSendGlobalHeartBeat) {
      return k.a_2.COMBINED;
    }
    if (shouldSendGlobalHeartBeat) {
      return k.a_2.GLOBAL;
    }
    if (shouldSendSdkHeartBeat) {
      return k.a_2.SDK;
    }

    return k.a_2.NONE;
  }

  @Override
  public Task<List<m>> c() {
    return Tasks.call(
        c_4,
        () -> {
          // Turn each cached SDK heart beat into a result; a heart beat outside the range of the
          // last global heart beat is marked COMBINED and becomes the new global heart beat.
          List<m> components = new ArrayList<>();
          l heartBeatController = a.get();
          List<SdkHeartBeatResult> allCachedResultsSorted =
              heartBeatController.f(true);

          long lastGlobalHeartBeat = heartBeatController.e();
          // A result outside the range becomes the new reference, so each later result is compared
          // against it rather than against the stored value.
          for (SdkHeartBeatResult sdkHeartBeatResult : allCachedResultsSorted) {
            boolean isOutsideGlobalRange =
                l.g(lastGlobalHeartBeat, sdkHeartBeatResult.d());
            k.a_2 heartBeatCode =
                isOutsideGlobalRange ? k.a_2.COMBINED : k.a_2.SDK;
            if (isOutsideGlobalRange) {
              lastGlobalHeartBeat = sdkHeartBeatResult.d();
            }

            components.add(
                m.a(
                    sdkHeartBeatResult.e(),
                    sdkHeartBeatResult.d(),
                    heartBeatCode));
          }

          // Write the last global heart beat back when one was found.
          if (lastGlobalHeartBeat > 0) {
            // This runs whenever the value is positive, even if no result moved it, so an
            // unchanged value can be written again.
            heartBeatController.k(lastGlobalHeartBeat);
          }
          return components;
        });
  }
}
