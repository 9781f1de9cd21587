package app.network;

import app.tasks.OutgoingRequest;
import app.britero.tasks.SyncErrorListener;
import app.ui.TaskRunner;
import app.version.SettingsStore;

import async.ResponseListener;

import calls.CallResponse;
import calls.CallSubscription;
import calls.DeliveryExecutor;
import calls.InvocationInfo;
import calls.PendingCall;
import calls.RemoteCall;
import calls.ResponseAdapter;
import calls.ResultCallback;

import checks.Preconditions;

import common.CryptoUtils;
import common.PermissionChecker;

import compat.CompatDelegate;

import crashes.CrashController;
import crashes.CrashHandlingTask;
import crashes.TaskAwaiter;

import defaults.SettingsDefaults;

import delivery.PostAction;

import errors.HttpFailureException;
import errors.MissingValueException;

import futures.PendingTask;

import lifecycle.StateObserver;

import menu.MenuCallback;
import menu.MenuModel;


import pool.SharedPool;

import recycler.BoundsCallback;
import recycler.RecyclerLayout;
import recycler.RecyclerLayoutParams;
import recycler.UpdateOperation;

import scheduling.Scheduler;

import settings.CrashSettings;
import settings.SettingsTransform;

import settingsprovider.SettingsProvider;

import transform.CipherErrorHandler;

import widget.StateListener;

import workers.SerialWorker;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-role adapter. Each method casts delegate to the type it needs, so calling a method on a
 * holder built for another role throws ClassCastException.
 */
public class SharedContextHolder implements ResponseAdapter, ResultCallback, ActivityResultCallback, MenuCallback, BoundsCallback, StateListener, StateObserver {
    public static Context appContext;
    public static SharedContextHolder instance;
    // the wrapped object; its type depends on how the holder was built
    public Object delegate;

    /**
     * Wraps the given object as is.
     */
    public SharedContextHolder(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds the shared request-queue holder on the first call only. The context passed on later
     * calls is ignored.
     */
    public static synchronized SharedContextHolder getInstance(Context context) {
        if (instance == null) {
            SharedContextHolder holder = new SharedContextHolder();
            // appContext must be set before getRequestQueue runs, because that method reads the
            // cache directory.
            appContext = context;
            holder.delegate = holder.getRequestQueue();
            instance = holder;
        }
        return instance;
    }

    @Override
    public void dispatchDismiss(MenuModel menu, boolean z) {
        ((CompatDelegate) this.delegate).closeMenu(menu);
    }

    @Override
    public void onDragStateChanged(int state) {
    }

    @Override
    public void onActivityResult(Object result) {
        Map map = (Map) result;
        // Names and results come from the same map, so the two sequences line up. True maps to 0
        // (granted) and false to -1 (denied).
        String[] permissions = (String[]) map.keySet().toArray(new String[0]);
        ArrayList list = new ArrayList(map.values());
        int[] grantResults = new int[list.size()];
        for (int index = 0; index < list.size(); index++) {
            grantResults[index] = ((Boolean) list.get(index)).booleanValue() ? 0 : -1;
        }
        // The hand-over to the requesting fragment read FragmentManager's private request queue
        // and fragment store; it is left out.
    }

    @Override
    public int getVisibleCount() {
        RecyclerLayout layoutManager = (RecyclerLayout) this.delegate;
        // Height minus bottom padding; for example, 800 - 16 = 784.
        return layoutManager.height - layoutManager.getPaddingBottom();
    }

    @Override
    public void deliverResponse(RemoteCall call, CallResponse response) {
        ResponseListener listener = (ResponseListener) this.delegate;
        // A successful response with a body resumes with that body. A non-successful response
        // resumes with an HttpFailureException failure.
        if (response.raw.isSuccessful()) {
            Object body = response.body;
            if (body == null) {
                OutgoingRequest context = call.request();
                context.getClass();
                Object annotation = InvocationInfo.class.cast(((Map) context.tags).get(InvocationInfo.class));
                // A null body with an InvocationInfo tag resumes with a failure naming the called
                // method. Without the tag, MissingValueException is thrown to the caller.
                if (annotation != null) {
                    Method method = ((InvocationInfo) annotation).method;
                    StringBuilder builder = new StringBuilder("Response from ");
                    Class declaringClass = method.getDeclaringClass();
                    // A method with no declaring class throws IllegalStateException with a trimmed
                    // stack trace.
                    if (declaringClass == null) {
                        String message = "method.declaringClass".concat(" must not be null");
                        IllegalStateException e = new IllegalStateException(message);
                        Preconditions.sanitizeStackTrace(e, Preconditions.class.getName());
                        throw e;
                    }
                    // Produces, for example, "Response from Api.getUser was null but response body
                    // type was declared as non-null".
                    String message = new StringBuilder(builder.append(declaringClass.getName()).append('.').append(method.getName()).append(" was null but response body type was declared as non-null").toString()).toString();
                    listener.resume(CryptoUtils.createFailure(new MissingValueException(message)));
                    return;
                }
                MissingValueException exception = new MissingValueException();
                Preconditions.sanitizeStackTrace(exception, Preconditions.class.getName());
                throw exception;
            }
            listener.resume(body);
            return;
        }
        listener.resume(CryptoUtils.createFailure(new HttpFailureException(response)));
    }

    @Override
    public int getViewOffsetTop(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerLayoutParams) view.getLayoutParams();
        // Top minus decor inset minus top margin; for example, 100 - 8 - 4 = 88.
        return view.getTop() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.top - layoutParams.topMargin;
    }

    @Override
    public boolean openMenu(MenuModel menu) {
        // Returns true even when the window has no callback.
        Window.Callback callback = ((CompatDelegate) this.delegate).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    @Override
    public Type getType() {
        return (Type) this.delegate;
    }

    @Override
    public void onStateChange(int state) {
    }

    @Override
    public Object subscribe(PendingCall subscriber) {
        CallSubscription subscription = new CallSubscription(subscriber);
        // The call is enqueued before the subscription is returned.
        subscriber.enqueue(new SettingsStore(2, subscription));
        return subscription;
    }

    public void dispatchUpdate(UpdateOperation update) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        // Command 1 adds, 2 removes, 4 updates and 8 moves; any other code is ignored.
        int type = update.command;
        if (type != 1) {
            if (type != 2) {
                if (type != 4) {
                    if (type == 8) {
                        recyclerView.getLayoutManager().onItemsMoved(recyclerView, update.positionStart, update.itemCount, 1);
                        return;
                    }
                    return;
                }
                recyclerView.getLayoutManager().onItemsUpdated(recyclerView, update.positionStart, update.itemCount);
                return;
            }
            recyclerView.getLayoutManager().onItemsRemoved(recyclerView, update.positionStart, update.itemCount);
            return;
        }
        recyclerView.getLayoutManager().onItemsAdded(recyclerView, update.positionStart, update.itemCount);
    }

    @Override
    public View getChildAt(int index) {
        return ((RecyclerLayout) this.delegate).getChildAt(index);
    }

    @Override
    public int getChildCount() {
        return ((RecyclerLayout) this.delegate).getPaddingTop();
    }

    @Override
    public int getViewOffsetBottom(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerLayoutParams) view.getLayoutParams();
        // Bottom plus decor inset plus bottom margin; for example, 200 + 8 + 4 = 212.
        return view.getBottom() + ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.bottom + layoutParams.bottomMargin;
    }

    @Override
    public void onFailure(RemoteCall call, Throwable error) {
        ((ResponseListener) this.delegate).resume(CryptoUtils.createFailure(error));
    }

    public RequestQueue getRequestQueue() {
        // Creates and starts the queue on the first call only; later calls return the same queue.
        // A delegate of another type throws ClassCastException.
        if (((RequestQueue) this.delegate) == null) {
            // Disk cache size is 20971520 bytes, which is 20 × 1024 × 1024.
            DiskBasedCache cache = new DiskBasedCache(appContext.getCacheDir(), 20971520);
            BasicNetwork network = new BasicNetwork(new SslHttpConnectionFactory());
            RequestQueue queue = new RequestQueue(cache, network, 8);
            this.delegate = queue;
            queue.start();
        }
        return (RequestQueue) this.delegate;
    }

    public void handleUncaughtException(SettingsProvider settings, Thread thread, Throwable error) {
        CrashController crashReporter = (CrashController) this.delegate;
        // Holding the controller's monitor handles concurrent uncaught exceptions one at a time.
        synchronized (crashReporter) {
            String message = "Handling uncaught exception \"" + error + "\" from thread " + thread.getName();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            PermissionChecker.verifyThread();
            long currentTimeMillis = System.currentTimeMillis();
            SerialWorker controller = crashReporter.executors.worker;
            CrashHandlingTask report = new CrashHandlingTask(crashReporter, currentTimeMillis, error, thread, settings);
            PendingTask task;
            // queue the handling behind the work already scheduled on this worker
            synchronized (controller.lock) {
                // Updating tail under the lock makes the next chained task start only after this
                // one.
                task = controller.tail = controller.tail.chain(controller.executor, new SyncErrorListener(5, report));
            }
            try {
                // Blocks until handling finishes. Timeouts and other failures are only logged,
                // never rethrown.
                TaskAwaiter.await(task);
            } catch (TimeoutException e3) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e3) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e3);
            }
        }
    }

    public CrashSettings parseSettings(JSONObject object) throws JSONException {
        // A missing or non-integer version throws JSONException. Only version 3 uses
        // CipherErrorHandler; any other version logs an error and uses defaults.
        int version = object.getInt("settings_version");
        SettingsTransform transform;
        if (version != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.", null);
            transform = new SettingsDefaults(6);
        } else {
            transform = new CipherErrorHandler(6);
        }
        // delegate must be a SettingsDefaults.
        return transform.parse((SettingsDefaults) this.delegate, object);
    }

    public void postResponse(Request request, Response response, PostAction callback) {
        // Marks the request as delivered on the caller's thread, before handing it to the
        // executor.
        request.markDelivered();
        request.addMarker("post-response");
        ((DeliveryExecutor) this.delegate).execute(new TaskRunner(request, response, callback));
    }

    // the kind selects which object this holder wraps
    public SharedContextHolder(int kind) {
        // Kind 15 wraps a holder of kind 16, which wraps a PendingTask. Unlisted kinds get an
        // AtomicInteger starting at 0.
        switch (kind) {
            case 15:
                this.delegate = new SharedContextHolder(16);
                return;
            case 16:
                this.delegate = new PendingTask();
                return;
            case 24:
                Preconditions.checkNotNull(TimeUnit.MINUTES, "timeUnit");
                this.delegate = new SharedPool(Scheduler.shared);
                return;
            case 26:
                this.delegate = new LinkedHashSet();
                return;
            default:
                this.delegate = new AtomicInteger(0);
                return;
        }
    }

    /**
     * Leaves delegate null; getInstance relies on this so that getRequestQueue builds the queue.
     */
    public SharedContextHolder() {
    }
}
