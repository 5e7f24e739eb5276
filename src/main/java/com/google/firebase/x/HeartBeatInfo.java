package com.google.firebase.x;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Provides heart beat information for the registered SDKs.
 */
public interface HeartBeatInfo {
  /**
   * Records a heart beat for the given tag on a background executor.
   *
   * @param tag The heartbeat tag
   */
  @NonNull
  public Task<Void> storeHeartBeatInfo(@NonNull String tag);

  /**
   * Code telling which heart beats are due.
   */
  public enum HeartBeat {
    /**
     * Neither the SDK nor the global heart beat is due.
     */
    NONE(0),

    /**
     * Only the SDK heart beat is due.
     */
    SDK(1),

    /**
     * Only the global heart beat is due.
     */
    GLOBAL(2),

    /**
     * Both the SDK and the global heart beat are due.
     */
    COMBINED(3);

    /**
     * The codes run from 0 to 3, and COMBINED (3) equals SDK (1) plus GLOBAL (2).
     */
    private final int code;

    HeartBeat(int code) {
      this.code = code;
    }

    /**
     * Returns the numeric value of {@code this} code.
     */
    public int getCode() {
      // Returns the fixed code given to the constant: 0, 1, 2 or 3.
      return code;
    }
  }

  /**
   * Checks which heart beats are due for the given tag.
   *
   * @param tag String tag of the heartbeat client calling this method
   * @return {@link HeartBeat}
   */
  @NonNull
  public HeartBeat getHeartBeatCode(@NonNull String tag);

  /**
   * Returns the cached heart beats of all SDKs, each paired with its {@link HeartBeat}.
   */
  @NonNull
  public Task<List<HeartBeatResult>> getAndClearStoredHeartBeatInfo();
}
