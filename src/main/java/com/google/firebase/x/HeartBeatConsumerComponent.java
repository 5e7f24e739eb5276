package com.google.firebase.x;

import com.google.firebase.components.Component;

/** Registers the component for {@link HeartBeatConsumer}. */
public class HeartBeatConsumerComponent {
  private HeartBeatConsumerComponent() {}

  /**
   * Returns a {@link Component} object whose value is an empty {@link HeartBeatConsumer} instance.
   */
  public static Component<?> create() {
    // The instance has no members; it matters only as a member of the set, since
    // DefaultHeartBeatInfo.storeHeartBeatInfo() checks the set size.
    return Component.intoSet(
        new HeartBeatConsumer() {},
        HeartBeatConsumer.class);
  }
}
