/*
 * Checks that the queue runs tasks one at a time in the order they were put. Release must drop
 * tasks still waiting while letting the running one finish, and tasks put after release must run
 * again.
 */
package com.fenrorex.device;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class AsyncQueueTest {

    private static void waitForSize(List<Integer> done, int size) throws InterruptedException {
        while (done.size() < size) {
            Thread.sleep(10);
        }
    }

    @Test(timeout = 30000)
    public void runsInOrderDropsPendingOnReleaseAndRevives() throws Exception {
        List<Integer> done = new CopyOnWriteArrayList<>();
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch gate = new CountDownLatch(1);
        // Task 0 signals that it has started and then blocks on the gate, holding the worker while
        // later tasks wait behind it.
        AsyncQueue<Integer> queue = new AsyncQueue<Integer>() {
            @Override
            public void onExecutingTask(Integer task) {
                if (task == 0) {
                    running.countDown();
                    try {
                        gate.await();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                done.add(task);
            }
        };
        for (int task = 1; task <= 3; task++) {
            queue.putTask(task);
        }
        waitForSize(done, 3);
        assertEquals(Arrays.asList(1, 2, 3), done);

        queue.putTask(0);
        running.await();
        queue.putTask(8);
        queue.putTask(9);
        // Released while 0 runs and 8 and 9 wait; opening the gate then lets 0 end, so done
        // reaches four entries and 8 and 9 never run.
        queue.release();
        gate.countDown();
        waitForSize(done, 4);

        queue.putTask(4);
        queue.putTask(5);
        waitForSize(done, 6);
        // The pause gives dropped tasks time to show up late; the list must still read 1, 2, 3, 0,
        // 4, 5.
        Thread.sleep(200);
        assertEquals(Arrays.asList(1, 2, 3, 0, 4, 5), done);
    }
}
