package com.google.firebase.x;

import com.google.auto.value.AutoValue;

/**
 * Value object that represents a heart beat of a given SDK.
 */
@AutoValue
public abstract class SdkHeartBeatResult implements Comparable<SdkHeartBeatResult> {
  public static SdkHeartBeatResult create(String sdkName, long millis) {
    return new AutoValue_SdkHeartBeatResult(sdkName, millis);
  }

  /**
   * Name of the SDK.
   */
  public abstract String getSdkName();

  /**
   * Time of the heart beat in milliseconds.
   */
  public abstract long getMillis();

  @Override
  public int compareTo(SdkHeartBeatResult other) {
    // Orders by time only. It never returns 0, so two results with equal times each compare as
    // greater than the other.
    return getMillis() < other.getMillis() ? -1 : 1;
  }
}
