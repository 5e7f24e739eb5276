package com.google.firebase.x;

import com.google.auto.value.AutoValue;

/**
 * Value object that pairs an SDK heart beat with its {@link k.a_2}.
 */
@AutoValue
public abstract class m {
  public static m a(
      String sdkName,
      long millis,
      k.a_2 heartBeatCode) {
    // Every instance made here is an f_2.
    return new f_2(sdkName, millis, heartBeatCode);
  }

  /**
   * Name of the SDK.
   */
  public abstract String d();

  /**
   * Time of the heart beat in milliseconds.
   */
  public abstract long c();

  /**
   * When built in h_2.c(), this is always COMBINED or SDK.
   */
  public abstract k.a_2 b();
}
