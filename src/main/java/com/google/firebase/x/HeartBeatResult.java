package com.google.firebase.x;

import com.google.auto.value.AutoValue;

/**
 * Value object that pairs an SDK heart beat with its {@link HeartBeatInfo.HeartBeat}.
 */
@AutoValue
public abstract class HeartBeatResult {
  public static HeartBeatResult create(
      String sdkName,
      long millis,
      HeartBeatInfo.HeartBeat heartBeatCode) {
    // Every instance made here is an AutoValue_HeartBeatResult.
    return new AutoValue_HeartBeatResult(sdkName, millis, heartBeatCode);
  }

  /**
   * Name of the SDK.
   */
  public abstract String getSdkName();

  /**
   * Time of the heart beat in milliseconds.
   */
  public abstract long getMillis();

  /**
   * When built in DefaultHeartBeatInfo.getAndClearStoredHeartBeatInfo(), this is always COMBINED
   * or SDK.
   */
  public abstract HeartBeatInfo.HeartBeat getHeartBeat();
}
