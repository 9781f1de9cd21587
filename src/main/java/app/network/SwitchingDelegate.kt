/*
 * A single class implements a dozen unrelated callback, builder, provider and flow interfaces. The
 * integer type chosen at construction and the object held in target decide which of its methods
 * apply. Each method casts target to the one type it expects, so calling a method that does not
 * match the held target fails with a ClassCastException. The companion keeps a lazily created
 * shared instance wrapping a Volley request queue, plus the context used to load a bundled
 * certificate for TLS. Other members cover header lists, BLE scan progress, fragment results,
 * cached settings, content info building, menu hover handling, Retrofit callbacks, flow collection
 * and reflective construction.
 */
package app.network

import crashes.UncaughtExceptionCallable

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.util.ObjectsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import app.accessibility.NodeProviderAdapter
import app.crashreport.persistence.SessionFileStore

import appcompat.ActionMenuPresenter

import ble.AppRegistry
import ble.BleDevice

import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.Volley
import com.example.BRITERO.R
import com.example.BRITERO.SearchBLEDevicesActivity
import com.google.gson.internal.ObjectConstructor

import concurrent.AbstractResolvableFuture
import concurrent.ResolvableFuture

import datatransport.EventStore
import datatransport.WorkScheduler

import flow.ForwardingCollector

import fragment.FragmentManager
import fragment.LaunchedFragmentInfo

import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import scan.ScanCallback

import tasks.Tasks

/**
 * Multi-purpose delegate; [type] selects which behaviour applies to [target].
 */
open class SwitchingDelegate(@JvmField val type: Int, @JvmField var target: Any?) :
    Callback<Any?>,
    content.BuilderCompat,
    tasks.SuccessContinuation,
    inject.Provider,
    flow.Flow,
    ActivityResultCallback<Any?>,
    tasks.OnSuccessListener,
    MenuItemHoverListener,
    MenuPresenter.Callback,
    ObjectConstructor<Any?>,
    OnApplyWindowInsetsListener,
    ScanCallback {

    /**
     * Secondary constructor for cases whose target is built here rather than passed in; any type
     * other than 5 or 23 leaves target null.
     */
    constructor(type: Int) : this(type, null) {
        when (type) {
            // Type 5 hands this object itself to a NodeProviderAdapter, so the adapter holds a
            // reference back to this delegate.
            5 -> target = NodeProviderAdapter(this)
            // Type 23 starts the flat header list used by appendHeader, removeHeader and
            // toHeaders; names and values alternate, so the 20 initial slots hold ten pairs before
            // the list grows.
            23 -> target = ArrayList<String>(20)
        }
    }

    /**
     * Type 10 points target at the cached settings JSON file inside the store's files directory,
     * which readCachedSettings reads.
     */
    constructor(fileStore: SessionFileStore) : this(10, File(fileStore.filesDir as File, "com.crashlytics.settings.json"))

    constructor(value: Boolean) : this(11, AtomicBoolean(value))

    /**
     * Type 13 stores the suspend block that collect runs against a SafeCollector.
     */
    constructor(block: suspend (flow.FlowCollector) -> Unit) : this(13, block)

    /**
     * Type 6 keeps the controller, which then() unwraps to reach the controller that sends
     * reports.
     */
    constructor(controller: UncaughtExceptionCallable, name: String) : this(6, controller)

    /**
     * Type 4 wraps a platform ContentInfo.Builder; the setters below forward to it, and build
     * converts the result to ContentInfoCompat.
     */
    constructor(clip: ClipData, source: Int) : this(4, ContentInfo.Builder(clip, source))

    companion object {
        // Shared instance, set once by getInstance and never cleared in this class.
        @JvmField
        var instance: SwitchingDelegate? = null

        // Context recorded by the first getInstance call; until it is set, createSslSocketFactory
        // cannot open the certificate and returns null.
        @JvmField
        var appContext: Context? = null

        // Synchronized so two threads calling at once cannot both see a null instance and build
        // two request queues. The context is stored only on the first call; later calls return the
        // same object whatever context they pass.
        @Synchronized
        @JvmStatic
        fun getInstance(ctx: Context): SwitchingDelegate {
            if (instance == null) {
                val result = SwitchingDelegate(0)
                appContext = ctx
                if (result.target == null) {
                    // The application context is handed to the queue, and a null stack lets Volley
                    // choose its default HTTP stack.
                    result.target = Volley.newRequestQueue(ctx.applicationContext, null as BaseHttpStack?)
                }
                instance = result
            }
            return instance!!
        }

        // Builds a TLS socket factory that trusts only the certificate in the raw resource
        // server_certificate, loaded into an empty in-memory key store under the alias ca. Any
        // failure along the way, including a missing context, returns null instead of throwing.
        @JvmStatic
        fun createSslSocketFactory(): SSLSocketFactory? {
            try {
                val inputStream = appContext?.resources?.openRawResource(R.raw.server_certificate)
                val certificateFactory = CertificateFactory.getInstance("X.509")
                val certificate = certificateFactory.generateCertificate(inputStream)
                inputStream!!.close()
                val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                // Loading with a null stream and password creates an empty key store that can then
                // take the certificate entry.
                keyStore.load(null, null)
                keyStore.setCertificateEntry("ca", certificate)
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                trustManagerFactory.init(keyStore)

                val sslContext = SSLContext.getInstance("TLS")
                // Null key managers means no client certificate is presented, and a null random
                // source means the default one is used.
                sslContext.init(null, trustManagerFactory.trustManagers, null)

                return sslContext.socketFactory
            } catch (e: Exception) {
                // no factory when the bundled certificate can't be loaded
            }
            return null
        }
    }

    /**
     * Runs the header checks on name and value before storing them; appendHeader alone skips these
     * checks.
     */
    fun addHeader(name: String, value: String) {
        http.HeaderChecks.checkName(name)
        http.HeaderChecks.checkValue(value, name)
        appendHeader(name, value)
    }

    fun appendHeader(name: String, value: String) {
        // target must be the type-23 list; each header takes two adjacent slots, name then value.
        val namesAndValues = this.target as ArrayList<String>
        namesAndValues.add(name)
        // Only the value is trimmed; the name is stored exactly as given.
        namesAndValues.add(value.trim().toString())
    }

    fun removeHeader(name: String) {
        val namesAndValues = this.target as ArrayList<String>
        var index = 0
        // Only even indexes are compared, so only names are matched, and the comparison ignores
        // case.
        while (index < namesAndValues.size) {
            if (name.equals(namesAndValues[index], true)) {
                namesAndValues.removeAt(index)
                namesAndValues.removeAt(index)
                // After removing a pair, the index steps back by 2 so the +2 below revisits the
                // same slot, which now holds the next pair; removing "a" from [A,1,a,2,B,3] leaves
                // [B,3].
                index -= 2
            }
            index += 2
        }
    }

    fun toHeaders(): okhttp3.Headers {
        // Copies the alternating list into an array, and OkHttp reads it as name-value pairs.
        val headers = (this.target as ArrayList<String>).toTypedArray()
        return okhttp3.Headers.of(*headers)
    }

    fun setException(exception: Exception) {
        val future = target as ResolvableFuture
        val failure = concurrent.Failure(exception)
        // Completes only if the future has no value yet: the compare-and-set from null to the
        // Failure loses to any earlier result, so a second call or a late failure changes nothing.
        if (AbstractResolvableFuture.ATOMIC_HELPER.casValue(future, null, failure)) {
            AbstractResolvableFuture.complete(future)
        }
    }

    fun refreshDeviceList() {
        val activity = target as SearchBLEDevicesActivity
        val devices = activity.deviceAdapter.devices
        var index = 0
        // Removes every device the BLE manager reports as disconnected; index advances only when a
        // device is kept, because removeAt shifts the next device into the current slot.
        while (index < devices.size) {
            val device = devices[index] as BleDevice
            if (!AppRegistry.bleManager.isConnected(device)) {
                devices.removeAt(index)
            } else {
                index++
            }
        }
        activity.deviceAdapter.notifyDataSetChanged()
        // After pruning, shows the loading animation and switches the title to the stop-scan text
        // while the scan runs.
        activity.imageView.startAnimation(activity.animationLoading)
        activity.imageView.visibility = View.VISIBLE
        activity.title.text = activity.getString(R.string.stop_scan)
    }

    override fun onScanStarted(success: Boolean) {
        // A failed start leaves the device list and the screen as they were.
        if (success) {
            refreshDeviceList()
        }
    }

    override fun onScanning(device: BleDevice) {
        val activity = target as SearchBLEDevicesActivity
        activity.deviceAdapter.addDevice(device)
        activity.deviceAdapter.notifyDataSetChanged()
    }

    override fun onScanFinished() {
        val activity = target as SearchBLEDevicesActivity
        // Undoes what refreshDeviceList set: stops the animation, hides the view and restores the
        // start-scan title.
        activity.imageView.clearAnimation()
        activity.imageView.visibility = View.INVISIBLE
        activity.title.text = activity.getString(R.string.start_scan)
    }

    /**
     * Default accessibility hooks that handle nothing and find nothing; subclasses can override
     * them.
     */
    open fun handleCommand(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    open fun findItemForPosition(position: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    open fun findItemPosition(itemId: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    fun executePendingTransactions() {
        (target as fragment.FragmentHost).fragmentManager.executePendingTransactions()
    }

    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        val fragmentManager = target as FragmentManager
        // Results are matched to requests in launch order, taking the oldest pending
        // LaunchedFragmentInfo from the front of the queue. If none is pending, the result is
        // logged and dropped.
        val request = fragmentManager.launchedFragments.pollFirst() as LaunchedFragmentInfo?
        if (request == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val id = request.who
        val requestCode = request.requestCode
        // The fragment is looked up by its who identifier; if it is no longer in the store, the
        // result is logged and not delivered.
        val existing = fragmentManager.fragmentStore.findFragmentByWho(id)
        if (existing == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $id")
            return
        }
        existing.onActivityResult(requestCode, activityResult.resultCode, activityResult.data)
    }

    override fun then(result: Any?): tasks.Task {
        val settings = result as settings.CrashSettings?
        val controller = (target as UncaughtExceptionCallable).controller
        // With no settings, returns an already-completed task with a null result, so no reports
        // are sent.
        if (settings == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings, cannot send reports at crash time.",
                null
            )
            return Tasks.forResult(null)
        }
        // Otherwise the returned task completes once both the analytics exception event and the
        // report sending on the background worker's executor have finished.
        return Tasks.whenAll(Arrays.asList<tasks.Task>(crashes.CrashlyticsController.logAnalyticsAppExceptionEvent(controller), controller.reportingCoordinator.sendReports(controller.backgroundWorker.executor, null)))
    }

    fun readCachedSettings(): JSONObject? {
        // Messages are built only when that level is enabled.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        // Declared outside the try so the finally block can close it whether reading succeeded,
        // failed or never opened the file.
        var stream: FileInputStream? = null
        try {
            val settingsFile = target as File
            // A missing file returns null after at most a verbose log, not an error.
            if (!settingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            stream = FileInputStream(settingsFile)
            val settingsJson = crashes.CommonUtils.streamToString(stream)
            return JSONObject(settingsJson)
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            crashes.CommonUtils.closeOrLog(stream, "Error while closing settings cache file.")
        }
    }

    override fun build(): ContentInfoCompat {
        return ContentInfoCompat.toContentInfoCompat((target as ContentInfo.Builder).build())
    }

    override fun setLinkUri(contentSource: Uri) {
        (this.target as ContentInfo.Builder).setLinkUri(contentSource)
    }

    /**
     * target here is another SwitchingDelegate whose own target is the task completion source, and
     * its task is completed.
     */
    override fun onSuccess(result: Any?) {
        ((target as SwitchingDelegate).target as tasks.TaskCompletionSource).task.trySetResult()
    }

    override fun setExtras(extras: Bundle?) {
        (this.target as ContentInfo.Builder).setExtras(extras)
    }

    override fun setFlags(flags: Int) {
        (this.target as ContentInfo.Builder).setFlags(flags)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val coordinatorLayout = target as CoordinatorLayout
        // Repeated identical insets skip all work; the insets are returned unchanged in every
        // case.
        if (!ObjectsCompat.equals(coordinatorLayout.lastWindowInsets, insets)) {
            // CoordinatorLayout keeps the insets it is given and its status-bar flag to itself, so
            // storing them is left out here.
            val hasInsets = insets.systemWindowInsetTop > 0
            // Drawing is turned off only when there is no top inset and no background; a top inset
            // of 24 keeps drawing on.
            coordinatorLayout.setWillNotDraw(!hasInsets && coordinatorLayout.background == null)
            if (!insets.isConsumed) {
                val childCount = coordinatorLayout.childCount
                for (index in 0 until childCount) {
                    val child = coordinatorLayout.getChildAt(index)
                    if (ViewCompat.getFitsSystemWindows(child) && (child.layoutParams as CoordinatorLayout.LayoutParams).behavior != null && insets.isConsumed) {
                        break
                    }
                }
            }
            coordinatorLayout.requestLayout()
        }
        return insets
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        // Closing a submenu also closes its root menu, passing false, before the presenter's
        // callback, if any, is told.
        if (menu is SubMenuBuilder) {
            menu.rootMenu.close(false)
        }
        val callback = (this.target as ActionMenuPresenter).callback
        callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val presenter = target as ActionMenuPresenter
        // The presenter's own top-level menu is not treated as a submenu, so false is returned
        // without asking the callback.
        if (subMenu === presenter.menu) {
            return false
        }
        val callback = presenter.callback
        if (callback != null) {
            return callback.onOpenSubMenu(subMenu)
        }
        return false
    }

    /**
     * Cancels only callbacks posted with this menu as token, such as a pending submenu open
     * scheduled by onItemHoverEnter.
     */
    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        (target as appcompat.CascadingMenuPopup).subMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItem) {
        val popup = target as appcompat.CascadingMenuPopup
        val handler = popup.subMenuHoverHandler
        // Clears every pending hover callback, for all menus, before a new one is scheduled.
        handler.removeCallbacksAndMessages(null)
        val menuInfos = popup.showingMenus
        val size = menuInfos.size
        var index = 0
        // Finds the position of the hovered menu among the showing menus, or -1 if it is not
        // showing, in which case nothing is scheduled.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (menuInfos[index] as appcompat.CascadingMenuInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // The next menu in the cascade is the one after the hovered menu, or null when the hovered
        // menu is last; with three showing and a hover on index 1, nextInfo is index 2.
        index++
        val nextInfo = if (index < menuInfos.size) menuInfos[index] as appcompat.CascadingMenuInfo else null
        // Posted 200 ms ahead with the menu as token, so onItemHoverExit can cancel it through
        // removeCallbacksAndMessages(menu).
        handler.postAtTime(appcompat.SubMenuHoverRunnable(this, nextInfo, item, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        // Type 2 completes a future; every other type resumes a continuation, with failures
        // resumed as exceptions.
        when (type) {
            2 -> (target as calls.CallSubscription).complete(response)
            else -> (target as Continuation<Any?>).resume(response)
        }
    }

    /**
     * Type 2 fails the subscription; other types resume the coroutine by throwing the exception at
     * its suspension point.
     */
    override fun onFailure(call: Call<Any?>, exception: Throwable) {
        when (type) {
            2 -> (target as calls.CallSubscription).completeExceptionally(exception)
            else -> (target as Continuation<Any?>).resumeWithException(exception)
        }
    }

    override suspend fun collect(collector: flow.FlowCollector) {
        when (type) {
            // Type 9 collects the upstream flow held in target through a ForwardingCollector that
            // wraps the caller's collector.
            9 -> (target as flow.Flow).collect(ForwardingCollector(0, collector))
            else -> {
                // Other types run the stored block against a SafeCollector bound to the current
                // coroutine context, and the finally releases it even if the block throws or is
                // cancelled.
                val safeCollector = flow.SafeCollector(collector, coroutineContext)
                try {
                    (target as suspend (flow.FlowCollector) -> Unit)(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }

    override fun get(): Any? {
        when (type) {
            8 -> {
                // Type 8 reads the context from the instance factory and builds a new creation
                // context factory on each call.
                val context = (target as inject.InstanceFactory).instance as Context
                return datatransport.CreationContextFactory(context, datatransport.WallTimeClock(8), datatransport.UptimeClock(8), 4)
            }
            21 -> {
                val backend = (target as inject.InstanceFactory).instance as datatransport.BackendRegistry
                // Type 21 returns a new Uploader around the registered backend on each call.
                return upload.Uploader(backend)
            }
            else -> {
                // Every other type asks the wrapped provider for the event store on each call, so
                // each get creates a new WorkScheduler.
                val eventStore = (target as inject.Provider).get() as EventStore
                return WorkScheduler(eventStore)
            }
        }
    }

    override fun construct(): Any? {
        // Calls a no-argument constructor reflectively. An exception thrown by the constructor
        // itself is unwrapped, so the RuntimeException's cause is the real error; access failures
        // become an AssertionError.
        val constructor = target as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke $constructor with no args", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Failed to invoke $constructor with no args", e.targetException)
        } catch (e: IllegalAccessException) {
            throw AssertionError(e)
        }
    }
}
