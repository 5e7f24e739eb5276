package com.google.firebase.x;

import android.content.Context;

import androidx.annotation.j0;
import androidx.annotation.z0;

import c.a.b.c.h.o;

import com.google.firebase.components.c0;
import com.google.firebase.components.q;
import com.google.firebase.components.x;
import com.google.firebase.y.b_2;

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
  private b_2<l> a;
  private final Executor c_4;

  /**
   * With at most one worker thread and an unbounded queue, submitted tasks run one at a time in
   * order. An idle worker ends after 30 seconds.
   */
  private h_2(Context applicationContext, Set<i> sdks) {
    this(
        new c0(() -> l.d(applicationContext)),
        sdks,
        new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            d));
  }

  @z0
  h_2(b_2<l> storage, Set<i> sdks, Executor executor) {
    this.a = storage;
    this.b = sdks;
    this.c_4 = executor;
  }

  @j0
  public static q<k> d() {
    return q.a(k.class)
        .b(x.j(Context.class))
        .b(x.l(i.class))
        .f(container -> new h_2(
                container.a(Context.class), container.e(i.class)))
        .d();
  }

  @Override
  public c.a.b.c.h.l<Void> a(@j0 String heartBeatTag) {
    // With no registered i instances, nothing is submitted to the executor and no heart beat is
    // stored.
    if (b.size() <= 0) {
      return o.g(null);
    }
    return o.d(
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
  @j0
  public k.a_2 b(@j0 String heartBeatTag) {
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
  public c.a.b.c.h.l<List<m>> c() {
    return o.d(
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
