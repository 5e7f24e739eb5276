/*
 * Immutable value holding an SDK name and a millisecond timestamp, with equality, hashing and text
 * form all built from both fields.
 */
package com.google.firebase.x;

final class AutoValue_SdkHeartBeatResult extends SdkHeartBeatResult {

  private final String sdkName;
  private final long millis;

  AutoValue_SdkHeartBeatResult(
      String sdkName,
      long millis) {
    // A null name is rejected here so that equals() and hashCode() can call methods on sdkName
    // without checking it.
    if (sdkName == null) {
      throw new NullPointerException("Null sdkName");
    }
    this.sdkName = sdkName;
    this.millis = millis;
  }

  @Override
  public long getMillis() {
    return millis;
  }

  @Override
  public String getSdkName() {
    return sdkName;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SdkHeartBeatResult) {
      SdkHeartBeatResult that = (SdkHeartBeatResult) o;
      return (this.sdkName.equals(that.getSdkName()))
           && (this.millis == that.getMillis());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= sdkName.hashCode();
    h$ *= 1000003;
    // Folds the 64-bit time into 32 bits by XORing its high half into its low half.
    h$ ^= (int) ((millis >>> 32) ^ millis);
    return h$;
  }

  @Override
  public String toString() {
    return "SdkHeartBeatResult{"
         + "sdkName=" + sdkName + ", "
         + "millis=" + millis
         + "}";
  }

}
