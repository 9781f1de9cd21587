package app.sync;

import F.g_2;

import androidx.emoji2.text.EmojiCompat;

import scan.ScanController;

/**
 * One runnable for three small jobs, picked by taskId. Task 0 does nothing.
 */
public final class BackgroundTask implements Runnable {
    public final int taskId;

    private final void emptyStepOne(){}
    private final void emptyStepTwo(){}

    public BackgroundTask (int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {

        switch (this.taskId) {
            case 0:
                break;

            case 1:
            {
                try {
                    g_2.a("EmojiCompat.EmojiCompatInitializer.run");
                    // load only when an instance has been configured
                    if (EmojiCompat.j != null) {
                        EmojiCompat.a().c();
                    }
                } finally {
                    // The trace section ends in finally, so it closes even when loading throws.
                    g_2.b();
                }
                break;
            }

            case 2:
                ScanController.Companion.stopScan();
                break;
        }
    }
}
