/*
 * Runs queued tasks one at a time, in the order they were queued, on a single background thread,
 * handing each one to the subclass's onExecutingTask on that thread. The constructor starts the
 * worker thread. putTask starts a new worker after release, or once the current worker is no
 * longer valid. release stops the worker and drops any tasks still waiting.
 */
package com.fenrorex.device;

import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings("unused")
public abstract class AsyncQueue<V> {
    private ImplThread worker = null;

    public AsyncQueue() {
        worker = new ImplThread();
        worker.start();
    }

    /**
     * The worker is replaced before queuing, so calling putTask after release starts a fresh
     * thread instead of losing the task.
     */
    public void putTask(V task) {
        if(worker == null) {
            worker = new ImplThread();
            worker.start();
        } else if(!worker.isValid()){
            worker.release();
            worker = new ImplThread();
            worker.start();
        }

        worker.putTask(task);
    }

    /**
     * Counts only tasks still waiting; a task already taken for onExecutingTask is not included.
     */
    public int size() {
        return (worker != null) ? worker.size() : 0;
    }

    public void clearTask() {
        if(worker != null) {
            worker.clearTask();
        }
    }

    public boolean isValid() {
        return (worker != null) ? worker.isValid() : false;
    }

    public void release() {
        if(worker != null) {
            worker.release();
        }
        worker = null;
    }

    public abstract void onExecutingTask(V param);

    private class ImplThread extends Thread {
        private ConcurrentLinkedQueue<V> tasks;

        private boolean valid = true;

        public ImplThread() {}

        public boolean isValid() {
            return valid;
        }

        public int size() {
            return (tasks != null) ? tasks.size() : 0;
        }

        synchronized public void clearTask() {
            if(tasks != null) {
                tasks.clear();
            }
        }

        synchronized public void putTask(V task) {
            if(tasks == null) {
                tasks = new ConcurrentLinkedQueue<V>();
            }

            tasks.add(task);
            notify();
        }

        /**
         * With an empty queue this waits up to 3 s for putTask's notify and then returns null even
         * if a task has arrived, so the run loop takes that task on its next call. The timeout
         * also lets the loop notice release.
         */
        synchronized public V getTask() {
            int size = (tasks != null) ? tasks.size() : 0;
            if(size <= 0) {
                try {
                    wait(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            } else {
                return tasks.poll();
            }
        }

        @Override
        public void run() {
            while(isRunning()) {
                final V task = getTask();
                if(task != null) {
                    onExecutingTask(task);
                }
            }
        }

        private boolean isRunning() {
            if(Thread.State.TERMINATED == getState()) {
                valid = false;
            }

            return valid;
        }

        synchronized public void release() {
            valid = false;
            clearTask();
        }
    }
}
