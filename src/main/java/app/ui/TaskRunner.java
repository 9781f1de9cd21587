/*
 * Runs one of four jobs chosen by taskType, reading its inputs from target, argument and extra,
 * whose types depend on that job. Type 0 calls a Callable on this thread and posts a ReplyRunnable
 * with the result to a Handler. Type 1 sends a crash report, then blocks for a rate-based delay.
 * Type 2 hands a Volley response to Volley's own delivery on this thread, and any other type
 * writes bytes to a connected BLE device. The no-argument constructor sets type 0 but leaves all
 * three fields null, so they must be assigned before run.
 */
package app.ui;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.core.util.Consumer;

import app.crashreport.CrashlyticsReportWithSessionId;

import ble.AppRegistry;
import ble.BleDevice;
import ble.BleException;
import ble.BleManager;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.Response;
import com.example.BRITERO.TestReportsActivity;

import connection.BleConnection;
import connection.BleConnector;
import connection.BleHandler;
import connection.BleWriteCallback;
import connection.SplitWriter;

import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskRunner implements Runnable {
    public final int taskType;
    public Object target;
    public Object argument;
    public Object extra;

    public TaskRunner() {
        this.taskType = 0;
    }

    @Override
    public final void run() {
        // Stays null when the Callable throws, and the reply is still posted with that null.
        Object result = null;
        switch (taskType) {
            case 0:
                try {
                    result = ((Callable) this.argument).call();
                } catch (Exception unused) {
                }
                // Posting hands the reply to the Handler's thread instead of running it here.
                Consumer consumer = (Consumer) this.extra;
                ((Handler) this.target).post(new provider.ReplyRunnable(consumer, result));
                return;
            case 1:
                crashes.ReportQueue reportQueue = (crashes.ReportQueue) this.target;
                CrashlyticsReportWithSessionId report = (CrashlyticsReportWithSessionId) this.argument;
                tasks.TaskCompletionSource taskSource = (tasks.TaskCompletionSource) this.extra;
                // The report is sent first; resetting the droppedOnDemandExceptions count and the
                // delay that follow only hold this thread after the send.
                reportQueue.sendReport(report, taskSource);
                ((AtomicInteger) reportQueue.onDemandCounter.droppedOnDemandExceptions).set(0);
                // The delay is (60000 / ratePerMinute) * base^calcStep(), capped at 3600000. For
                // example, ratePerMinute 1, base 2 and calcStep() 3 give 480000, logged as
                // "480.00 s".
                double baseDelay = 60000.0d / reportQueue.ratePerMinute;
                double delay = Math.min(3600000.0d, Math.pow(reportQueue.base, reportQueue.calcStep()) * baseDelay);
                StringBuilder sb = new StringBuilder("Delay for: ");
                sb.append(String.format(Locale.US, "%.2f", Double.valueOf(delay / 1000.0d)));
                sb.append(" s for report: ");
                sb.append(report.sessionId);
                String message = sb.toString();
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
                try {
                    // The cast drops any fraction of a millisecond; an interrupt ends the wait
                    // early and run returns without rethrowing.
                    Thread.sleep((long) delay);
                    return;
                } catch (InterruptedException ignored) {
                    return;
                }
            case 2:
                Request request = (Request) this.argument;
                // getClass() throws NullPointerException here if no request was set.
                request.getClass();
                Response response = (Response) this.extra;
                // Volley keeps deliverResponse and finish to itself, so its own delivery runs the
                // steps here, on this thread: the result or the error (by whether response.error is
                // null), then the marker or finish, then the optional follow-up.
                Runnable runnable = (Runnable) this.target;
                // Runnable::run makes the executor run each posted step at once on the calling
                // thread.
                new ExecutorDelivery(Runnable::run).postResponse(request, response, runnable);
                return;
            default:
                TestReportsActivity testReportsActivity = (TestReportsActivity) this.target;
                BleDevice bleDevice = (BleDevice) this.argument;
                byte[] data = (byte[]) this.extra;
                BleManager bleManager = AppRegistry.bleManager;
                String serviceId = TestReportsActivity.SERVICE_UUID.toString();
                String characteristicId = TestReportsActivity.CHARACTERISTIC_UUID.toString();
                BleWriteCallback writeCallback = new BleWriteCallback(1, testReportsActivity);
                // Without a pooled connection for the device, the write callback gets a failure
                // and nothing is sent.
                BleConnection baseDevice = bleManager.connectionPool.getConnection(bleDevice);
                if (baseDevice == null) {
                    writeCallback.onWriteFailure(new BleException("This device not connect!"));
                    return;
                }
                // Payloads longer than 20 bytes are written as a queue of 20-byte chunks
                if (data.length > 20) {
                    SplitWriter splitWriter = new SplitWriter();
                    // Each long write gets its own HandlerThread, started before getLooper, which
                    // waits until that thread's looper exists.
                    HandlerThread handlerThread = new HandlerThread("splitWriter");
                    splitWriter.handlerThread = handlerThread;
                    handlerThread.start();
                    splitWriter.handler = new BleHandler(splitWriter, handlerThread.getLooper(), 2);
                    splitWriter.connection = baseDevice;
                    splitWriter.serviceUuid = serviceId;
                    splitWriter.characteristicUuid = characteristicId;
                    splitWriter.sendNextWhenLastSuccess = true;
                    splitWriter.callback = writeCallback;
                    LinkedList chunks = new LinkedList();
                    // For example, 45 bytes give 45 / 20 + 1 = 3 chunks and 40 bytes give 2; the
                    // Math.round does not change the integer result.
                    int chunkCount = data.length % 20 == 0 ? data.length / 20 : Math.round((data.length / 20) + 1);
                    if (chunkCount > 0) {
                        for (int chunkIndex = 0; chunkIndex < chunkCount; chunkIndex++) {
                            // Every chunk is 20 bytes except the last, which takes the remainder:
                            // 45 bytes end with a 5-byte chunk, while 40 bytes end with a full
                            // 20-byte one.
                            byte[] chunk = chunkCount == 1 || chunkIndex == chunkCount + (-1) ? new byte[data.length % 20 == 0 ? 20 : data.length % 20] : new byte[20];
                            // Chunk i copies from offset i * 20, so the chunks cover the data in
                            // order with no gap or overlap.
                            System.arraycopy(data, chunkIndex * 20, chunk, 0, chunk.length);
                            chunks.offer(chunk);
                        }
                    }
                    splitWriter.dataQueue = chunks;
                    splitWriter.totalNum = chunks.size();
                    // Sending starts only after the chunk queue and totalNum are in place.
                    splitWriter.splitWrite();
                    return;
                }
                // Payloads of up to 20 bytes go in one write through a fresh connector bound to
                // the service and characteristic.
                BleConnector connector = baseDevice.newConnector();
                connector.withUuid(serviceId, characteristicId);
                connector.writeCharacteristic(data, writeCallback, characteristicId);
                return;
        }
    }

    public TaskRunner(Object target, Object argument, Object extra, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Places request, response and follow-up in the fields that case 2 casts them from.
     */
    public TaskRunner(Request request, Response response, Runnable runnable) {
        this.taskType = 2;
        this.argument = request;
        this.extra = response;
        this.target = runnable;
    }
}
