/*
 * Immutable value of an SDK name, a time in milliseconds and a heart-beat code; the constructor
 * rejects a null name or code, and equals, hashCode and toString all work from the three fields.
 */
package com.google.firebase.x;

final class AutoValue_HeartBeatResult extends HeartBeatResult {

  private final String sdkName;
  private final long millis;
  private final HeartBeatInfo.HeartBeat heartBeatCode;

  AutoValue_HeartBeatResult(
      String sdkName,
      long millis,
      HeartBeatInfo.HeartBeat heartBeatCode) {
    // sdkName and heartBeatCode must not be null, because equals, hashCode and toString use them
    // without a check.
    if (sdkName == null) {
      throw new NullPointerException("Null sdkName");
    }
    this.sdkName = sdkName;
    this.millis = millis;
    if (heartBeatCode == null) {
      throw new NullPointerException("Null heartBeatCode");
    }
    this.heartBeatCode = heartBeatCode;
  }

  @Override
  public String getSdkName() {
    return sdkName;
  }

  @Override
  public long getMillis() {
    return millis;
  }

  @Override
  public HeartBeatInfo.HeartBeat getHeartBeat() {
    return heartBeatCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof HeartBeatResult) {
      HeartBeatResult that = (HeartBeatResult) o;
      // Any HeartBeatResult with the same name, time and code is equal, whatever its concrete
      // class.
      return (this.sdkName.equals(that.getSdkName()))
           && (this.millis == that.getMillis())
           && (this.heartBeatCode.equals(that.getHeartBeat()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each field multiplies the running hash by 1000003 and then XORs in its own hash, so the
    // order of the fields changes the result.
    h$ *= 1000003;
    h$ ^= sdkName.hashCode();
    h$ *= 1000003;
    // The long is folded into an int by XOR of its high and low 32 bits, as Long.hashCode does;
    // for millis 2^32 + 5 this gives 1 ^ 5 = 4.
    h$ ^= (int) ((millis >>> 32) ^ millis);
    h$ *= 1000003;
    h$ ^= heartBeatCode.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "HeartBeatResult{"
         + "sdkName=" + sdkName + ", "
         + "millis=" + millis + ", "
         + "heartBeatCode=" + heartBeatCode
         + "}";
  }

}
