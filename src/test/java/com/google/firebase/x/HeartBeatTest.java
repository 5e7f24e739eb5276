/*
 * Checks DefaultHeartBeatInfo over a HeartBeatInfoStorage: at most one stored heart beat per tag
 * and day, the code each due check gives, and the cached list coming out sorted, coded and
 * cleared. Every instance built here shares the one store, so what one records the next one sees.
 */
package com.google.firebase.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.x.HeartBeatInfo.HeartBeat;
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
  /**
   * One day in milliseconds, the width of the storage's range; T is a fixed base time for entries
   * written straight to the store.
   */
  private static final long DAY = 86_400_000L;
  private static final long T = 1_000_000_000L;

  private final HeartBeatInfoStorage store =
      new HeartBeatInfoStorage(RuntimeEnvironment.getApplication());

  /**
   * DefaultHeartBeatInfo over the test's store; the direct executor completes every task before it
   * returns.
   */
  private DefaultHeartBeatInfo heartBeat(Set<HeartBeatConsumer> sdks) {
    return new DefaultHeartBeatInfo(() -> store, sdks, Runnable::run);
  }

  private DefaultHeartBeatInfo heartBeat() {
    // A consumer with no overrides, so there is an SDK to record for.
    return heartBeat(Collections.singleton(new HeartBeatConsumer() {}));
  }

  @Test
  public void recordStoresOneHeartBeatPerDayAndNoneWithoutSdks() {
    // With no consumer the task is already complete and nothing is written.
    assertTrue(heartBeat(Collections.emptySet()).storeHeartBeatInfo("fire-x").isComplete());
    assertEquals(0, store.getStoredHeartBeats(false).size());

    heartBeat().storeHeartBeatInfo("fire-x");
    // The second record, for the same tag and day from a fresh instance, adds nothing.
    heartBeat().storeHeartBeatInfo("fire-x");
    List<SdkHeartBeatResult> stored = store.getStoredHeartBeats(false);
    assertEquals(1, stored.size());
    assertEquals("fire-x", stored.get(0).getSdkName());
    assertFalse(store.shouldSendSdkHeartBeat("fire-x", System.currentTimeMillis()));
  }

  @Test
  public void dueCheckForFreshTagAndAfterRecord() {
    DefaultHeartBeatInfo heartBeat = heartBeat();
    // Fresh tag: SDK and global are both due. Once recorded: only global. After clearing, the
    // global time moves to the entry's time and nothing is due.
    assertEquals(HeartBeat.COMBINED, heartBeat.getHeartBeatCode("fire-x"));
    heartBeat.storeHeartBeatInfo("fire-x");
    assertEquals(HeartBeat.GLOBAL, heartBeat.getHeartBeatCode("fire-x"));
    heartBeat.getAndClearStoredHeartBeatInfo();
    assertEquals(HeartBeat.NONE, heartBeat.getHeartBeatCode("fire-x"));
  }

  @Test
  public void cachedListIsSortedWithCodesAndCleared() {
    store.storeHeartBeatInformation("fire-c", T + DAY);
    store.storeHeartBeatInformation("fire-a", T);
    store.storeHeartBeatInformation("fire-b", T); // same millis as fire-a: both are kept

    List<HeartBeatResult> results = heartBeat().getAndClearStoredHeartBeatInfo().getResult();

    assertEquals(3, results.size());
    assertEquals(new HashSet<>(Arrays.asList("fire-a", "fire-b")),
        new HashSet<>(Arrays.asList(results.get(0).getSdkName(), results.get(1).getSdkName())));
    assertEquals(Arrays.asList(T, T, T + DAY),
        Arrays.asList(
            results.get(0).getMillis(), results.get(1).getMillis(), results.get(2).getMillis()));
    // Results come in ascending millis, and the fire-a and fire-b tie is checked as a set. The
    // first of the pair is COMBINED, the other only SDK because the global beat for that day is
    // taken, and T + DAY opens a new day.
    assertEquals(Arrays.asList(HeartBeat.COMBINED, HeartBeat.SDK, HeartBeat.COMBINED),
        Arrays.asList(
            results.get(0).getHeartBeat(),
            results.get(1).getHeartBeat(),
            results.get(2).getHeartBeat()));
    // Clearing leaves the global time at the newest entry's millis and empties the store.
    assertEquals(T + DAY, store.getLastGlobalHeartBeat());
    assertEquals(0, store.getStoredHeartBeats(false).size());
  }

  @Test
  public void outsideRangeIsBeforeBaseOrFromOneDayOn() {
    // Inside means [T, T + DAY): a millisecond before T, or a full day on, is outside.
    assertTrue(HeartBeatInfoStorage.isOutsideRange(T, T - 1));
    assertFalse(HeartBeatInfoStorage.isOutsideRange(T, T));
    assertFalse(HeartBeatInfoStorage.isOutsideRange(T, T + DAY - 1));
    assertTrue(HeartBeatInfoStorage.isOutsideRange(T, T + DAY));
  }

  @Test
  public void dueCheckGivesAllFourCodes() {
    DefaultHeartBeatInfo heartBeat = heartBeat();
    long now = System.currentTimeMillis();
    assertEquals(HeartBeat.COMBINED, heartBeat.getHeartBeatCode("fire-x"));
    // A direct write marks only fire-x's SDK as sent; updating the global time then clears the
    // global code, so fire-y, never stored, is due for its SDK alone.
    store.storeHeartBeatInformation("fire-x", now);
    assertEquals(HeartBeat.GLOBAL, heartBeat.getHeartBeatCode("fire-x"));
    store.updateGlobalHeartBeat(now);
    assertEquals(HeartBeat.NONE, heartBeat.getHeartBeatCode("fire-x"));
    assertEquals(HeartBeat.SDK, heartBeat.getHeartBeatCode("fire-y"));
  }
}
