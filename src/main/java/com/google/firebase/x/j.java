package com.google.firebase.x;

import com.google.firebase.components.Component;

/** Registers the component for {@link i}. */
public class j {
  private j() {}

  /**
   * Returns a {@link Component} object whose value is an empty {@link i} instance.
   */
  public static Component<?> a() {
    // The instance has no members; it matters only as a member of the set, since h_2.a() checks
    // the set size.
    return Component.intoSet(
        new i() {},
        i.class);
  }
}
