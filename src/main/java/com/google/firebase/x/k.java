package com.google.firebase.x;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Provides heart beat information for the registered SDKs.
 */
public interface k {
  /**
   * Records a heart beat for the given tag on a background executor.
   *
   * @param tag The heartbeat tag
   */
  @NonNull
  public Task<Void> a(@NonNull String tag);

  /**
   * Code telling which heart beats are due.
   */
  public enum a_2 {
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
    private final int w;

    a_2(int code) {
      this.w = code;
    }

    /**
     * Returns the numeric value of {@code this} code.
     */
    public int b() {
      // Returns the fixed code given to the constant: 0, 1, 2 or 3.
      return w;
    }
  }

  /**
   * Checks which heart beats are due for the given tag.
   *
   * @param tag String tag of the heartbeat client calling this method
   * @return {@link a_2}
   */
  @NonNull
  public a_2 b(@NonNull String tag);

  /**
   * Returns the cached heart beats of all SDKs, each paired with its {@link a_2}.
   */
  @NonNull
  public Task<List<m>> c();
}
