package com.google.firebase.x;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example, not a test: hosts the heart-beat component in a ComponentRuntime, records heart beats
 * for two tags, asks which are due and prints the cached list. Run it with
 * {@code mvn -q test -Dtest=HeartBeatExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatExample {
  @Test
  public void run() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    ExecutorService executor = Executors.newSingleThreadExecutor();
    ComponentRuntime runtime = ComponentRuntime.builder(executor)
        .addComponent(Component.of(context, Context.class))
        .addComponent(DefaultHeartBeatInfo.component())
        .addComponent(HeartBeatConsumerComponent.create())
        .build();
    HeartBeatInfo heartBeat = runtime.get(HeartBeatInfo.class);

    String[] tags = {"fire-core", "fire-iid"};
    for (String tag : tags) {
      waitFor(heartBeat.storeHeartBeatInfo(tag));
    }
    for (String tag : tags) {
      System.out.println(tag + " due: " + heartBeat.getHeartBeatCode(tag));
    }
    for (HeartBeatResult result : waitFor(heartBeat.getAndClearStoredHeartBeatInfo())) {
      System.out.println(result.getSdkName() + " " + result.getMillis() + " "
          + result.getHeartBeat() + " (" + result.getHeartBeat().getCode() + ")");
    }
    executor.shutdown();
  }

  /** Waits for the task by polling; Tasks.await may not be called on this (main) thread. */
  private static <T> T waitFor(Task<T> task) throws InterruptedException {
    while (!task.isComplete()) {
      Thread.sleep(10);
    }
    return task.getResult();
  }
}
