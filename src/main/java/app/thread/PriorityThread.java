/*
 * Runs a Runnable on a named thread that first sets its own Android thread priority to 10; doing
 * this inside run applies it to the new thread.
 */
package app.thread;

import app.strings.StringDecoder;

public final class PriorityThread extends Thread {
    public final int priority = 10;

    public PriorityThread(Runnable r) {
        super(r, StringDecoder.decode("vvJU"));
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(this.priority);
        super.run();
    }
}
