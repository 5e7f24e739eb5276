package com.google.firebase.x;

import com.google.firebase.components.q;

/** Registers the component for {@link i}. */
public class j {
  private j() {}

  /**
   * Returns a {@link q} object whose value is an empty {@link i} instance.
   */
  public static q<?> a() {
    // The instance has no members; it matters only as a member of the set, since h_2.a() checks
    // the set size.
    return q.g(
        new i() {},
        i.class);
  }
}
