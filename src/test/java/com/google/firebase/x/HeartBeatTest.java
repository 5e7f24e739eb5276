package com.google.firebase.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {
  private static final long DAY = 86_400_000L;
  private static final long T = 1_000_000_000L;

  private final l store = new l(RuntimeEnvironment.getApplication());

  /** h_2 over the test's store; the direct executor completes every task before it returns. */
  private h_2 heartBeat(Set<i> sdks) {
    return new h_2(() -> store, sdks, Runnable::run);
  }

  private h_2 heartBeat() {
    return heartBeat(Collections.singleton(new i() {}));
  }

  @Test
  public void recordStoresOneHeartBeatPerDayAndNoneWithoutSdks() {
    assertTrue(heartBeat(Collections.emptySet()).a("fire-x").isComplete());
    assertEquals(0, store.f(false).size());

    heartBeat().a("fire-x");
    heartBeat().a("fire-x");
    List<SdkHeartBeatResult> stored = store.f(false);
    assertEquals(1, stored.size());
    assertEquals("fire-x", stored.get(0).e());
    assertFalse(store.i("fire-x", System.currentTimeMillis()));
  }

  @Test
  public void dueCheckForFreshTagAndAfterRecord() {
    h_2 heartBeat = heartBeat();
    assertEquals(k.a_2.COMBINED, heartBeat.b("fire-x"));
    heartBeat.a("fire-x");
    assertEquals(k.a_2.GLOBAL, heartBeat.b("fire-x"));
    heartBeat.c();
    assertEquals(k.a_2.NONE, heartBeat.b("fire-x"));
  }

  @Test
  public void cachedListIsSortedWithCodesAndCleared() {
    store.j("fire-c", T + DAY);
    store.j("fire-a", T);
    store.j("fire-b", T); // same millis as fire-a: both are kept

    List<m> results = heartBeat().c().getResult();

    assertEquals(3, results.size());
    assertEquals(new HashSet<>(Arrays.asList("fire-a", "fire-b")),
        new HashSet<>(Arrays.asList(results.get(0).d(), results.get(1).d())));
    assertEquals(Arrays.asList(T, T, T + DAY),
        Arrays.asList(results.get(0).c(), results.get(1).c(), results.get(2).c()));
    assertEquals(Arrays.asList(k.a_2.COMBINED, k.a_2.SDK, k.a_2.COMBINED),
        Arrays.asList(results.get(0).b(), results.get(1).b(), results.get(2).b()));
    assertEquals(T + DAY, store.e());
    assertEquals(0, store.f(false).size());
  }

  @Test
  public void outsideRangeIsBeforeBaseOrFromOneDayOn() {
    assertTrue(l.g(T, T - 1));
    assertFalse(l.g(T, T));
    assertFalse(l.g(T, T + DAY - 1));
    assertTrue(l.g(T, T + DAY));
  }

  @Test
  public void dueCheckGivesAllFourCodes() {
    h_2 heartBeat = heartBeat();
    long now = System.currentTimeMillis();
    assertEquals(k.a_2.COMBINED, heartBeat.b("fire-x"));
    store.j("fire-x", now);
    assertEquals(k.a_2.GLOBAL, heartBeat.b("fire-x"));
    store.k(now);
    assertEquals(k.a_2.NONE, heartBeat.b("fire-x"));
    assertEquals(k.a_2.SDK, heartBeat.b("fire-y"));
  }
}
