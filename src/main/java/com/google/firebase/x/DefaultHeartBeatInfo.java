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

/** Implementation of {@link HeartBeatInfo}. */
public class DefaultHeartBeatInfo implements HeartBeatInfo {
  private static final ThreadFactory THREAD_FACTORY =
      runnable -> new Thread(runnable, "heartbeat-information-executor");

  private final Set<HeartBeatConsumer> consumers;
  private Provider<HeartBeatInfoStorage> storageProvider;
  private final Executor backgroundExecutor;

  /**
   * With at most one worker thread and an unbounded queue, submitted tasks run one at a time in
   * order. An idle worker ends after 30 seconds.
   */
  private DefaultHeartBeatInfo(Context applicationContext, Set<HeartBeatConsumer> sdks) {
    this(
        new Lazy<>(() -> HeartBeatInfoStorage.getInstance(applicationContext)),
        sdks,
        new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            THREAD_FACTORY));
  }

  @VisibleForTesting
  DefaultHeartBeatInfo(
      Provider<HeartBeatInfoStorage> storage, Set<HeartBeatConsumer> sdks, Executor executor) {
    this.storageProvider = storage;
    this.consumers = sdks;
    this.backgroundExecutor = executor;
  }

  @NonNull
  public static Component<HeartBeatInfo> component() {
    return Component.builder(HeartBeatInfo.class)
        .add(Dependency.required(Context.class))
        .add(Dependency.setOf(HeartBeatConsumer.class))
        .factory(container -> new DefaultHeartBeatInfo(
                container.get(Context.class), container.setOf(HeartBeatConsumer.class)))
        .build();
  }

  @Override
  public Task<Void> storeHeartBeatInfo(@NonNull String heartBeatTag) {
    // With no registered HeartBeatConsumer instances, nothing is submitted to the executor and no
    // heart beat is stored.
    if (consumers.size() <= 0) {
      return Tasks.forResult(null);
    }
    return Tasks.call(
        backgroundExecutor,
        () -> {
          // The check and the write use one timestamp, so the stored time is the one that passed
          // shouldSendSdkHeartBeat().
          long currentTimeMillis = System.currentTimeMillis();
          if (storageProvider.get().shouldSendSdkHeartBeat(heartBeatTag, currentTimeMillis)) {
            storageProvider.get().storeHeartBeatInformation(heartBeatTag, currentTimeMillis);
          }
          return null;
        });
  }

  @Override
  @NonNull
  public HeartBeat getHeartBeatCode(@NonNull String heartBeatTag) {
    long currentTime = System.currentTimeMillis();
    // This runs on the calling thread, not on the executor used by the other two methods.
    boolean shouldSendSdkHeartBeat =
        storageProvider.get().shouldSendSdkHeartBeat(heartBeatTag, currentTime);
    boolean shouldSendGlobalHeartBeat =
        storageProvider.get().shouldSendGlobalHeartBeat(currentTime);

    // COMBINED must be tested before either single case, or it could never be returned.
    if (shouldSendSdkHeartBeat && shouldSendGlobalHeartBeat) {
      return HeartBeat.COMBINED;
    }
    if (shouldSendGlobalHeartBeat) {
      return HeartBeat.GLOBAL;
    }
    if (shouldSendSdkHeartBeat) {
      return HeartBeat.SDK;
    }

    return HeartBeat.NONE;
  }

  @Override
  public Task<List<HeartBeatResult>> getAndClearStoredHeartBeatInfo() {
    return Tasks.call(
        backgroundExecutor,
        () -> {
          // Turn each cached SDK heart beat into a result; a heart beat outside the range of the
          // last global heart beat is marked COMBINED and becomes the new global heart beat.
          List<HeartBeatResult> components = new ArrayList<>();
          HeartBeatInfoStorage heartBeatController = storageProvider.get();
          List<SdkHeartBeatResult> allCachedResultsSorted =
              heartBeatController.getStoredHeartBeats(true);

          long lastGlobalHeartBeat = heartBeatController.getLastGlobalHeartBeat();
          // A result outside the range becomes the new reference, so each later result is compared
          // against it rather than against the stored value.
          for (SdkHeartBeatResult sdkHeartBeatResult : allCachedResultsSorted) {
            boolean isOutsideGlobalRange =
                HeartBeatInfoStorage.isOutsideRange(
                    lastGlobalHeartBeat, sdkHeartBeatResult.getMillis());
            HeartBeat heartBeatCode =
                isOutsideGlobalRange ? HeartBeat.COMBINED : HeartBeat.SDK;
            if (isOutsideGlobalRange) {
              lastGlobalHeartBeat = sdkHeartBeatResult.getMillis();
            }

            components.add(
                HeartBeatResult.create(
                    sdkHeartBeatResult.getSdkName(),
                    sdkHeartBeatResult.getMillis(),
                    heartBeatCode));
          }

          // Write the last global heart beat back when one was found.
          if (lastGlobalHeartBeat > 0) {
            // This runs whenever the value is positive, even if no result moved it, so an
            // unchanged value can be written again.
            heartBeatController.updateGlobalHeartBeat(lastGlobalHeartBeat);
          }
          return components;
        });
  }
}
