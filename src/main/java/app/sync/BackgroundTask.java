/*
 * Runnable whose taskId picks one action: 0 does nothing, 1 loads EmojiCompat inside a trace
 * section when an instance is configured, 2 stops the scan held by ScanController, and any other
 * value does nothing.
 */
package app.sync;

import androidx.core.os.TraceCompat;
import androidx.emoji2.text.EmojiCompat;

import scan.ScanController;

public final class BackgroundTask implements Runnable {
    public final int taskId;

    public BackgroundTask (int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {

        switch (this.taskId) {
            case 0:
                // DeviceStateListener posts task 0 on connect, so a connection does no work on the
                // UI thread.
                break;

            case 1:
            {
                try {
                    TraceCompat.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    // load only when an instance has been configured
                    if (EmojiCompat.isConfigured()) {
                        EmojiCompat.get().load();
                    }
                } finally {
                    // In finally so the trace section is closed even when load throws.
                    TraceCompat.endSection();
                }
                break;
            }

            case 2:
                ScanController.scanState.stopScan();
                break;
        }
    }
}
