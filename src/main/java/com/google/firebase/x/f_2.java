package com.google.firebase.x;

final class f_2 extends m {

  private final String sdkName;
  private final long millis;
  private final k.a_2 heartBeatCode;

  f_2(
      String sdkName,
      long millis,
      k.a_2 heartBeatCode) {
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
  public String d() {
    return sdkName;
  }

  @Override
  public long c() {
    return millis;
  }

  @Override
  public k.a_2 b() {
    return heartBeatCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof m) {
      m that = (m) o;
      // Any m with the same name, time and code is equal, whatever its concrete class.
      return (this.sdkName.equals(that.d()))
           && (this.millis == that.c())
           && (this.heartBeatCode.equals(that.b()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= sdkName.hashCode();
    h$ *= 1000003;
    // The 64-bit millis is folded into 32 bits by XOR of its high and low halves.
    h$ ^= (int) ((millis >>> 32) ^ millis);
    h$ *= 1000003;
    h$ ^= heartBeatCode.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "m{"
         + "sdkName=" + sdkName + ", "
         + "millis=" + millis + ", "
         + "heartBeatCode=" + heartBeatCode
         + "}";
  }

}
