package com.google.firebase.x;

import com.google.auto.value.AutoValue;

/**
 * Value object that represents a heart beat of a given SDK.
 */
@AutoValue
public abstract class SdkHeartBeatResult implements Comparable<SdkHeartBeatResult> {
  public static SdkHeartBeatResult c(String sdkName, long millis) {
    return new AutoValue_SdkHeartBeatResult(sdkName, millis);
  }

  /**
   * Name of the SDK.
   */
  public abstract String e();

  /**
   * Time of the heart beat in milliseconds.
   */
  public abstract long d();

  @Override
  public int compareTo(SdkHeartBeatResult other) {
    // Orders by time only. It never returns 0, so two results with equal times each compare as
    // greater than the other.
    return d() < other.d() ? -1 : 1;
  }
}
