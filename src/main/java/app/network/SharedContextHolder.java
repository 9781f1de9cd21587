/*
 * Wraps a single untyped delegate and implements many unrelated callback interfaces. Each method
 * casts that delegate to the one type it needs: a Volley RequestQueue or Executor, a Kotlin
 * Continuation for Retrofit calls, a RecyclerView or its layout, a FragmentManager, an AppCompat
 * delegate, a swipe behavior, crash and settings objects, or a Type. Which methods work therefore
 * depends on how the holder was built, and a method whose cast does not match throws
 * ClassCastException. getInstance keeps a process-wide instance whose delegate is the request
 * queue, and it sets the static appContext that getRequestQueue and SslHttpConnectionFactory read.
 */
package app.network;

import app.britero.tasks.SyncErrorListener;
import app.ui.TaskRunner;
import app.version.SettingsStore;

import appcompat.AppCompatDelegateImpl;

import calls.CallSubscription;

import checks.Preconditions;

import children.ChildTracker;

import common.PermissionChecker;

import crashes.CrashController;
import crashes.CrashHandlingTask;
import crashes.TaskAwaiter;

import defaults.SettingsDefaults;

import fragment.FragmentManager;
import fragment.LaunchedFragmentInfo;

import tasks.Task;

import lifecycle.StateObserver;

import pool.SharedPool;

import recycler.BoundsCallback;
import recycler.RecyclerLayout;
import recycler.RecyclerLayoutParams;
import recycler.RecyclerViewHolder;
import recycler.UpdateOperation;
import recycler.ViewRecycler;

import scheduling.Scheduler;

import settings.CrashSettings;
import settings.SettingsTransform;
import settings.SettingsV3JsonTransform;

import settingsprovider.SettingsProvider;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import widget.StateListener;

import workers.SerialWorker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.fragment.app.Fragment;
import recycler.RecyclerView;

import widget.SwipeDismissBehavior;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.KotlinNullPointerException;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Invocation;
import retrofit2.Response;

public class SharedContextHolder implements CallAdapter, Callback, ActivityResultCallback, MenuPresenter.Callback, BoundsCallback, AccessibilityViewCommand, StateListener, StateObserver {
    /**
     * Set by the first getInstance call, then read when the request queue builds its disk cache
     * and when HTTPS connections are created.
     */
    public static Context appContext;
    public static SharedContextHolder instance;
    // the wrapped object; its type depends on how the holder was built
    public Object delegate;

    public SharedContextHolder(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * Synchronized so that concurrent first calls create only one holder. After that the context
     * argument is ignored and the stored instance is returned.
     */
    public static synchronized SharedContextHolder getInstance(Context context) {
        if (instance == null) {
            SharedContextHolder holder = new SharedContextHolder();
            // Stored before getRequestQueue runs, because the queue's disk cache is placed in this
            // context's cache directory.
            appContext = context;
            // The no-argument constructor leaves delegate null, which is what makes
            // getRequestQueue build and start a new queue.
            holder.delegate = holder.getRequestQueue();
            instance = holder;
        }
        return instance;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        ((AppCompatDelegateImpl) this.delegate).closeMenu(menu);
    }

    @Override
    public boolean perform(View view, CommandArguments arguments) {
        // When the swipe behavior allows it, slides the view a full width sideways, makes it
        // transparent, notifies the listener and returns true. Otherwise the view is left as it is
        // and the method returns false.
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.delegate;
        boolean dismissed = behavior.canSwipeDismissView(view);
        int layoutDirection = 0;
        if (dismissed) {
            if (ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL) {
                layoutDirection = 1;
            }
            // For swipe direction 0 in a left-to-right layout the offset is plus the width, so the
            // view leaves to the right. Direction 1 in the same layout gives minus the width.
            int swipeDirection = behavior.swipeDirection;
            // move the view out of sight on the side matching the swipe direction and layout direction
            view.offsetLeftAndRight(swipeDirection == 0 && layoutDirection != 0 || swipeDirection == 1 && layoutDirection == 0 ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0f);
            // the owner removes the view when told of the dismiss
            if (behavior.getListener() != null) {
                behavior.getListener().onDismiss(view);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDragStateChanged(int state) {
    }

    @Override
    public void onActivityResult(Object result) {
        // Turns the launcher's permission-to-granted map into the name and result arrays of the
        // older callback, then routes them to the fragment that made the oldest pending request.
        // Both arrays come from the same map, so index i pairs a name with its result. For
        // {CAMERA=true, RECORD_AUDIO=false} the results are [PERMISSION_GRANTED,
        // PERMISSION_DENIED], that is [0, -1].
        Map map = (Map) result;
        FragmentManager fragment = (FragmentManager) this.delegate;
        String[] permissions = (String[]) map.keySet().toArray(new String[0]);
        ArrayList list = new ArrayList(map.values());
        int[] grantResults = new int[list.size()];
        for (int index = 0; index < list.size(); index++) {
            grantResults[index] = ((Boolean) list.get(index)).booleanValue() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The oldest pending request is removed here even when its fragment turns out to be gone,
        // so each result consumes exactly one entry.
        LaunchedFragmentInfo request = (LaunchedFragmentInfo) fragment.launchedFragments.pollFirst();
        if (request == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        String who = request.who;
        Fragment target = fragment.fragmentStore.findFragmentByWho(who);
        // An unknown fragment id is only logged; a known fragment gets the names and results.
        if (target == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
            return;
        }
        target.onRequestPermissionsResult(request.requestCode, permissions, grantResults);
    }

    /**
     * The usable end edge is the layout height minus its bottom padding: a height of 1000 with
     * padding 24 gives 976.
     */
    @Override
    public int getParentEnd() {
        RecyclerLayout layoutManager = (RecyclerLayout) this.delegate;
        return layoutManager.height - layoutManager.getPaddingBottom();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Resumes the coroutine held as the delegate with the outcome of the Retrofit call.
        Continuation listener = (Continuation) this.delegate;
        // A successful response with a body resumes with that body. A non-successful response
        // resumes with an HttpException failure.
        if (response.raw().isSuccessful()) {
            Object body = response.body();
            if (body == null) {
                Request context = call.request();
                context.getClass();
                Object annotation = context.tag(Invocation.class);
                // A null body with an Invocation tag resumes with a failure naming the called
                // method. Without the tag, KotlinNullPointerException is thrown to the caller.
                if (annotation != null) {
                    Method method = ((Invocation) annotation).method();
                    StringBuilder builder = new StringBuilder("Response from ");
                    Class declaringClass = method.getDeclaringClass();
                    // A missing declaring class throws IllegalStateException directly instead of
                    // resuming the coroutine.
                    if (declaringClass == null) {
                        String message = "method.declaringClass".concat(" must not be null");
                        IllegalStateException e = new IllegalStateException(message);
                        Preconditions.sanitizeStackTrace(e, Preconditions.class.getName());
                        throw e;
                    }
                    String message = builder.append(declaringClass.getName()).append('.').append(method.getName()).append(" was null but response body type was declared as non-null").toString();
                    listener.resumeWith(ResultKt.createFailure(new KotlinNullPointerException(message)));
                    return;
                }
                KotlinNullPointerException exception = new KotlinNullPointerException();
                Preconditions.sanitizeStackTrace(exception, Preconditions.class.getName());
                throw exception;
            }
            // The body is passed as the success value unchanged, with no Result wrapper.
            listener.resumeWith(body);
            return;
        }
        // Any non-2xx status becomes a failure that carries the whole Response in an
        // HttpException.
        listener.resumeWith(ResultKt.createFailure(new HttpException(response)));
    }

    /**
     * The child's start edge includes its decoration inset and top margin: top 100, inset 8 and
     * margin 4 give 88.
     */
    @Override
    public int getChildStart(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerLayoutParams) view.getLayoutParams();
        return view.getTop() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.top - layoutParams.topMargin;
    }

    /**
     * Tells the window callback that the action-bar menu opened. The method reports true even when
     * there is no callback.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        Window.Callback callback = ((AppCompatDelegateImpl) this.delegate).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
        }
        return true;
    }

    @Override
    public Type responseType() {
        return (Type) this.delegate;
    }

    @Override
    public void onStateChange(int state) {
    }

    /**
     * Starts the call asynchronously with a SettingsStore callback tied to the subscription, and
     * returns the subscription at once without waiting for the response.
     */
    @Override
    public Object adapt(Call subscriber) {
        CallSubscription subscription = new CallSubscription(subscriber);
        subscriber.enqueue(new SettingsStore(2, subscription));
        return subscription;
    }

    /**
     * Forwards a batched adapter change to the layout by command value: 1 goes to onItemsAdded, 2
     * to onItemsRemoved, 4 to onItemsUpdated and 8 to onItemsMoved, each with its start position
     * and item count. Any other command is dropped.
     */
    public void dispatchUpdate(UpdateOperation update) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int type = update.command;
        if (type != 1) {
            if (type != 2) {
                if (type != 4) {
                    if (type == 8) {
                        recyclerView.layout.onItemsMoved(update.positionStart, update.itemCount);
                        return;
                    }
                    return;
                }
                recyclerView.layout.onItemsUpdated(update.positionStart, update.itemCount);
                return;
            }
            recyclerView.layout.onItemsRemoved(update.positionStart, update.itemCount);
            return;
        }
        recyclerView.layout.onItemsAdded(update.positionStart, update.itemCount);
    }

    @Override
    public View getChildAt(int index) {
        return ((RecyclerLayout) this.delegate).getChildAt(index);
    }

    @Override
    public int getParentStart() {
        return ((RecyclerLayout) this.delegate).getPaddingTop();
    }

    /**
     * Scans the attached children for a valid holder at the position. A visible match ends the
     * scan, while a hidden one is kept only as a fallback. The final check returns null for a
     * hidden match, so the result is either a visible holder or null.
     */
    public RecyclerViewHolder findViewHolderForAdapterPosition(int position) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int childCount = recyclerView.childHelper.getChildCount();
        RecyclerViewHolder match = null;
        for (int i = 0; i < childCount; i++) {
            RecyclerViewHolder candidate = RecyclerView.getChildViewHolderInt(recyclerView.childHelper.getChildAt(i));
            if (candidate != null && !candidate.isInvalid() && candidate.position == position) {
                ChildTracker childHelper = recyclerView.childHelper;
                View itemView = candidate.itemView;
                // a visible match wins; a hidden one is only remembered
                if (!((ArrayList) childHelper.hiddenViews).contains(itemView)) {
                    match = candidate;
                    break;
                }
                match = candidate;
            }
        }
        if (match != null) {
            ChildTracker childHelper = recyclerView.childHelper;
            View itemView = match.itemView;
            if (!((ArrayList) childHelper.hiddenViews).contains(itemView)) {
                return match;
            }
        }
        return null;
    }

    /**
     * Mirrors getChildStart by adding the decoration inset and bottom margin: bottom 200, inset 8
     * and margin 4 give 212.
     */
    @Override
    public int getChildEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerLayoutParams) view.getLayoutParams();
        return view.getBottom() + ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.bottom + layoutParams.bottomMargin;
    }

    /**
     * Network or conversion errors reach the coroutine as a failed result rather than being thrown
     * here.
     */
    @Override
    public void onFailure(Call call, Throwable error) {
        ((Continuation) this.delegate).resumeWith(ResultKt.createFailure(error));
    }

    /**
     * Builds the queue on first use: a 20971520-byte (20 MiB) disk cache under the app cache
     * directory, a network layer using SslHttpConnectionFactory, and 8 dispatcher threads, started
     * before it is returned. Later calls return the same queue. A delegate of another type makes
     * the cast throw ClassCastException.
     */
    public RequestQueue getRequestQueue() {
        if (((RequestQueue) this.delegate) == null) {
            DiskBasedCache cache = new DiskBasedCache(appContext.getCacheDir(), 20971520);
            BasicNetwork network = new BasicNetwork(new SslHttpConnectionFactory());
            RequestQueue queue = new RequestQueue(cache, network, 8);
            this.delegate = queue;
            queue.start();
        }
        return (RequestQueue) this.delegate;
    }

    /**
     * Non-ignored attached holders whose position lies in the removed range get flags 2 and 1024
     * and dirty insets. Cached holders in the range are flagged 2 and recycled, and holders
     * outside the range keep their positions here. With positionStart 3 and itemCount 2 the range
     * is positions 3 and 4.
     */
    public void offsetPositionsForRemoving(int positionStart, int itemCount) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int childCount = recyclerView.childHelper.getChildCount();
        int end = itemCount + positionStart;
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.childHelper.getChildAt(i);
            RecyclerViewHolder holder = RecyclerView.getChildViewHolderInt(view);
            if (holder != null && !holder.shouldIgnore()) {
                int position = holder.position;
                if (position >= positionStart && position < end) {
                    holder.addFlags(2);
                    holder.addFlags(1024);
                    ((RecyclerLayoutParams) view.getLayoutParams()).insetsDirty = true;
                }
            }
        }
        ViewRecycler recycler = recyclerView.recycler;
        ArrayList scrapList = recycler.cachedViews;
        // Walking from the end means an entry recycled at i cannot shift the entries still to be
        // visited.
        for (int i = scrapList.size() - 1; i >= 0; i--) {
            RecyclerViewHolder holder = (RecyclerViewHolder) scrapList.get(i);
            if (holder != null) {
                int position = holder.position;
                if (position >= positionStart && position < end) {
                    holder.addFlags(2);
                    recycler.recycleCachedViewAt(i);
                }
            }
        }
        // Raised even when no holder fell in the range.
        recyclerView.itemsChanged = true;
    }

    /**
     * Shifts each non-ignored attached holder and each cached holder at or after positionStart up
     * by itemCount, passing false for attached holders and true for cached ones. Inserting 2 items
     * at 3 moves a holder at 5 to 7 and leaves one at 2. structureChanged is set only when an
     * attached holder moved, while a layout is requested every time.
     */
    public void offsetPositionsForAdding(int positionStart, int itemCount) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int childCount = recyclerView.childHelper.getChildCount();
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            RecyclerViewHolder holder = RecyclerView.getChildViewHolderInt(recyclerView.childHelper.getChildAt(i));
            if (holder != null && !holder.shouldIgnore() && holder.position >= positionStart) {
                holder.offsetPosition(itemCount, false);
                recyclerView.state.structureChanged = true;
            }
        }
        ArrayList scrapList = recyclerView.recycler.cachedViews;
        int size = scrapList.size();
        for (; index < size; index++) {
            RecyclerViewHolder holder = (RecyclerViewHolder) scrapList.get(index);
            if (holder != null && holder.position >= positionStart) {
                holder.offsetPosition(itemCount, true);
            }
        }
        recyclerView.requestLayout();
        recyclerView.itemsAddedOrRemoved = true;
    }

    /**
     * Moves one item from fromPosition to toPosition and shifts the holders between them by one
     * toward the gap. Moving 2 to 5 covers positions 2 to 5: the holder at 2 gets +3 and lands on
     * 5, while 3, 4 and 5 get -1 and become 2, 3 and 4. Moving 5 to 2 gives the holder at 5 an
     * offset of -3 and the others +1.
     */
    public void offsetPositionsForMoving(int fromPosition, int toPosition) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int childCount = recyclerView.childHelper.getChildCount();
        int secondDelta = -1;
        int low;
        int high;
        int delta;
        if (fromPosition < toPosition) {
            low = fromPosition;
            high = toPosition;
            delta = -1;
        } else {
            high = fromPosition;
            low = toPosition;
            delta = 1;
        }
        // Unlike adding and removing, this pass does not skip ignored holders.
        for (int i = 0; i < childCount; i++) {
            RecyclerViewHolder holder = RecyclerView.getChildViewHolderInt(recyclerView.childHelper.getChildAt(i));
            if (holder != null) {
                int position = holder.position;
                if (position >= low && position <= high) {
                    if (position == fromPosition) {
                        holder.offsetPosition(toPosition - fromPosition, false);
                    } else {
                        holder.offsetPosition(delta, false);
                    }
                    recyclerView.state.structureChanged = true;
                }
            }
        }
        // The cached views get the same bounds and deltas, with secondDelta playing the role of
        // delta.
        ArrayList scrapList = recyclerView.recycler.cachedViews;
        int first;
        int last;
        if (fromPosition < toPosition) {
            first = fromPosition;
            last = toPosition;
        } else {
            last = fromPosition;
            first = toPosition;
            secondDelta = 1;
        }
        int size = scrapList.size();
        for (int j = 0; j < size; j++) {
            RecyclerViewHolder holder = (RecyclerViewHolder) scrapList.get(j);
            if (holder != null) {
                int position = holder.position;
                if (position >= first && position <= last) {
                    if (position == fromPosition) {
                        holder.offsetPosition(toPosition - fromPosition, false);
                    } else {
                        holder.offsetPosition(secondDelta, false);
                    }
                }
            }
        }
        recyclerView.requestLayout();
        recyclerView.itemsAddedOrRemoved = true;
    }

    /**
     * Holds the crash controller's lock for the whole handling, so concurrent uncaught exceptions
     * are handled one at a time. The timestamp is taken before the work is queued, and the report
     * task is chained behind everything already scheduled on the worker. This thread then blocks
     * until the task finishes, and a timeout or any other failure is logged, not rethrown.
     */
    public void handleUncaughtException(SettingsProvider settings, Thread thread, Throwable error) {
        CrashController crashReporter = (CrashController) this.delegate;
        synchronized (crashReporter) {
            String message = "Handling uncaught exception \"" + error + "\" from thread " + thread.getName();
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            PermissionChecker.verifyThread();
            long currentTimeMillis = System.currentTimeMillis();
            SerialWorker controller = crashReporter.executors.worker;
            CrashHandlingTask report = new CrashHandlingTask(crashReporter, currentTimeMillis, error, thread, settings);
            Task task;
            // queue the handling behind the work already scheduled on this worker
            synchronized (controller.lock) {
                // Storing the chained task as the new tail makes the next chained task wait for
                // this one.
                task = controller.tail = controller.tail.chain(controller.executor, new SyncErrorListener(5, report));
            }
            try {
                TaskAwaiter.await(task);
            } catch (TimeoutException e) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    public CrashSettings parseSettings(JSONObject object) throws JSONException {
        // A missing or non-integer version throws JSONException. Only version 3 uses
        // SettingsV3JsonTransform; any other version logs an error and uses defaults.
        int version = object.getInt("settings_version");
        SettingsTransform transform;
        if (version != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.", null);
            transform = new SettingsDefaults(6);
        } else {
            transform = new SettingsV3JsonTransform(6);
        }
        // Both transforms are built with argument 6. The delegate, which must be a
        // SettingsDefaults, is passed to parse together with the JSON.
        return transform.parse((SettingsDefaults) this.delegate, object);
    }

    /**
     * Marks the request delivered and records a post-response marker on the calling thread, then
     * runs delivery through the executor held as the delegate.
     */
    public void postResponse(com.android.volley.Request request, com.android.volley.Response response, Runnable callback) {
        request.markDelivered();
        request.addMarker("post-response");
        ((Executor) this.delegate).execute(new TaskRunner(request, response, callback));
    }

    // the kind selects which object this holder wraps
    public SharedContextHolder(int kind) {
        // Kind 15 wraps a holder of kind 16, which wraps a Task. Unlisted kinds get an
        // AtomicInteger starting at 0.
        switch (kind) {
            case 15:
                this.delegate = new SharedContextHolder(16);
                return;
            case 16:
                this.delegate = new Task();
                return;
            case 24:
                // TimeUnit.MINUTES is an enum constant, so this check never fails. The pool is
                // built on Scheduler.shared.
                Intrinsics.checkNotNull(TimeUnit.MINUTES, "timeUnit");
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
     * Leaves delegate null, which getInstance relies on so that getRequestQueue creates the queue.
     */
    public SharedContextHolder() {
    }
}
