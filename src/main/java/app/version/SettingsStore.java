/*
 * One class plays many unrelated roles, chosen by the kind code and the object held in value.
 * These include a preference store for profile fields, a lock-free lifecycle state slot, a
 * one-shot latch released by task callbacks, a future completed by HTTP callbacks, layout
 * measurements over a layout manager, content info accessors, a settings response parser, a JSON
 * serializer and an activity result router. Most interface methods ignore kind and cast value to
 * the type their role needs. An instance must therefore only get the calls that match the
 * constructor that built it. The preference getters and setters share the store from getInstance.
 */
package app.version;

import calls.CallSubscription;

import conversion.Converter;

import app.ui.DialogBuilder;

import state.FailedState;
import state.LifecycleState;
import state.NullState;
import state.PendingState;
import state.StoppedState;

import settings.AppSettings;
import settings.BuildInfo;

import flow.StateReference;

import markers.Placeholder;

import android.animation.Animator;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.CancellationSignal.OnCancelListener;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.crashreport.CrashReporter;

import com.example.BRITERO.application.BriteroApp;

import common.MessageFormatter;

import content.ContentInfoSource;

import crashlytics.deferred.ProcessDetails;

import errors.FailureException;

import fragment.Cancellable;
import fragment.FragmentManager;
import fragment.LaunchedFragmentInfo;

import inject.Provider;

import json.JsonSerializer;
import json.JsonWriterConfig;

import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import androidx.appcompat.view.menu.MenuBuilder;

import net.RequestFactory;

import recycler.BoundsCallback;

import support.EditTextWrapper;
import support.HttpRequest;

import tasks.OnCanceledListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.SuccessContinuation;
import tasks.Task;
import tasks.Tasks;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SettingsStore implements Callback, Converter, Provider, OnCanceledListener, ContentInfoSource, OnCancelListener, ActivityResultCallback, OnSuccessListener, SuccessContinuation, OnFailureListener, BoundsCallback, MenuBuilder.Callback {
    public static volatile SettingsStore instance;
    /**
     * Preference-backed store handed out by getInstance; it stays null until the first call.
     */
    public static  SettingsStore sharedInstance;
    // selects which role this instance plays
    public final int kind;
    /**
     * The object for the chosen role, such as preferences, a state reference, a latch, a future, a
     * layout manager or a view. Methods cast it without checking kind.
     */
    public Object value;

    public SettingsStore(int code,Object target){
        kind=code;
        value=target;
    }
    /**
     * Leaves value null, so the caller must assign it before use, as getInstance does with the
     * default preferences.
     */
    public SettingsStore(int code,boolean ignored){
        kind=code;
    }

    /**
     * Creates a kind 5 store over the app's default shared preferences on the first call. Later
     * calls return that same instance and ignore their argument.
     */
    public static SettingsStore getInstance(BriteroApp briteroApplication) {
        if (sharedInstance == null) {
            SettingsStore settingsStore = new SettingsStore(5,false);
            settingsStore.value=PreferenceManager.getDefaultSharedPreferences(briteroApplication);
            sharedInstance = settingsStore;
        }
        return sharedInstance;
    }

    /**
     * An absent key reads as an empty string, so callers cannot tell a stored empty value from a
     * missing one.
     */
    public String getDmail() {
        return ((SharedPreferences) value).getString("dmail", "");
    }

    public String getDnumber() {
        return ((SharedPreferences) value).getString("dnumber", "");
    }
    public SettingsStore(int code){
        kind = code;
        // Kinds without a listed case get an empty HashSet. For example, code 3 yields a set,
        // while code 20 yields a latch.
        switch (code){
            case 9:{
                // Starts the slot at NullState, which updateState always replaces with whatever
                // state comes first.
                value = new StateReference(NullState.INSTANCE);
                break;
            }
            case 20:{
                // A count of one means the first of onSuccess, onFailure or onTaskCanceled
                // releases any waiter. Later count-downs on a zero latch change nothing.
                value = new CountDownLatch(1);
                break;
            }
            case 27:{
                value = new ConcurrentHashMap(16);
                break;
            }
            default:{
                value = new HashSet();
                break;
            }
        }
    }

    public String getIsThermaSense(){
        // The default is the text "false", so callers must compare strings, not parse a boolean.
        return ((SharedPreferences) value).getString("is_therma_sense", "false");
    }

    public String getPatientId(){
        return ((SharedPreferences) value).getString("patient_id", "");
    }

    public String getDoctorId(){
        // The doctor id is stored under the plain key id, the same key setId writes.
        return ((SharedPreferences) value).getString("id", "");
    }

    public SettingsStore(String url, RequestFactory requestFactory) {
        kind = 10;
        // The URL is required because parseSettingsResponse quotes it in every log message it
        // writes.
        if (url == null) {
            throw new IllegalArgumentException("url must not be null.");
        }
        value = url;
    }

    public SettingsStore(EditText editText){
        kind=12;
        value=new EditTextWrapper(editText);
    }

    public SettingsStore(ContentInfo contentInfo){
        kind = 4;
        // Calling getClass fails fast with NullPointerException when no content info is given.
        contentInfo.getClass();
        value=contentInfo;
    }

    public String getUname() {
        return ((SharedPreferences) value).getString("uname", "");
    }

    /**
     * Copies the build fields into string entries, so source 3 becomes "3".
     */
    public static HashMap toMap(BuildInfo buildData) {
        HashMap hashMap = new HashMap();
        hashMap.put("build_version", buildData.buildVersion);
        hashMap.put("display_version", buildData.displayVersion);
        hashMap.put("source", Integer.toString(buildData.source));
        String instanceId = buildData.instanceId;
        // The instance entry is left out when the id is null or empty rather than stored blank.
        if (!TextUtils.isEmpty(instanceId)) {
            hashMap.put("instance", instanceId);
        }
        return hashMap;
    }

    /**
     * The client type, client version and Accept headers are always set. The device, OS and
     * installation headers are added only when their value is non-null.
     */
    public static void applyHeaders(HttpRequest request, BuildInfo buildData) {
        String googleAppId = buildData.googleAppId;
        if (googleAppId != null) {
            request.header("X-CRASHLYTICS-GOOGLE-APP-ID", googleAppId);
        }
        request.header("X-CRASHLYTICS-API-CLIENT-TYPE", "android");
        request.header("X-CRASHLYTICS-API-CLIENT-VERSION", "20.0.3");
        request.header("Accept", "application/json");
        String deviceModel = buildData.deviceModel;
        if (deviceModel != null) {
            request.header("X-CRASHLYTICS-DEVICE-MODEL", deviceModel);
        }
        String osBuildVersion = buildData.osBuildVersion;
        if (osBuildVersion != null) {
            request.header("X-CRASHLYTICS-OS-BUILD-VERSION", osBuildVersion);
        }
        String osDisplayVersion = buildData.osDisplayVersion;
        if (osDisplayVersion != null) {
            request.header("X-CRASHLYTICS-OS-DISPLAY-VERSION", osDisplayVersion);
        }
        // The installation id is fetched from the provider on every call, not cached here.
        String installationId = buildData.installIdProvider.fetchIds().installationId;
        if (installationId != null) {
            request.header("X-CRASHLYTICS-INSTALLATION-ID", installationId);
        }
    }

    /**
     * Reads the status and body held by the builder and uses the URL in value only for logging. It
     * returns a parsed object for statuses 200 to 203, and null otherwise.
     */
    public JSONObject parseSettingsResponse( DialogBuilder dialogBuilder) {
        String url = (String) this.value;
        int responseCode = dialogBuilder.index;
        ProcessDetails logger = ProcessDetails.LOGGER;
        logger.logVerbose("Settings response code was: " + responseCode);
        // Only these four codes count as success. For example, 204 or 301 falls through to the
        // failure log and returns null.
        if (responseCode == 200 || responseCode == 201 || responseCode == 202 || responseCode == 203) {

            String body = (String) dialogBuilder.payload;
            try {

                // Any parse failure is caught, and both the URL and the raw body are logged before
                // null is returned.
                return new JSONObject(body);
            } catch (Exception e) {
                logger.logWarning("Failed to parse settings JSON from " + url, e);
                logger.logWarning("Settings response " + body, null);
                return null;
            }
        }
        StringBuilder sb = new StringBuilder("Settings request failed; (status: ");
        sb.append(responseCode);
        sb.append(") from ");
        sb.append(url);
        String message = sb.toString();
        // The failure message is written only when that level is enabled.
        if (logger.isLoggable(Log.ERROR)) {
            Log.e("FirebaseCrashlytics", message, null);
        }
        return null;
    }

    public String getCno(){
        return ((SharedPreferences) value).getString("cno","");
    }

    /**
     * Unlike most getters here, dib and dob default to null, so callers must handle a missing
     * value.
     */
    public String getDib() {
        return ((SharedPreferences) value).getString("dib", null);
    }

    public String getDob() {
        return ((SharedPreferences) value).getString("dob",null);
    }

    public String getDdevicenumber() {
        return ((SharedPreferences) value).getString("ddevicenumber", "");
    }

    public LifecycleState getState() {
        StateReference stateReference = (StateReference) this.value;
        stateReference.getClass();
        // The slot stores an UNSET marker for "no state", which is turned into null before it is
        // returned.
        Object state = StateReference.STATE_UPDATER.get(stateReference);
        if(state == Placeholder.UNSET){

            state=null;
        }
        return (LifecycleState) state;
    }

    /**
     * Applies the transition rules to the current state and publishes the result with a
     * compare-and-set on the shared StateReference.
     */
    public void updateState(LifecycleState newState) {
        StateReference stateReference = (StateReference) this.value;
        Object current;
        Object next;
        // retries until the state is swapped without interference
        do {
            // Each pass rereads the slot, so a concurrent change makes the compare-and-set fail
            // and the rules run again on the fresh value.
            current = StateReference.STATE_UPDATER.get(stateReference);
            next = Placeholder.UNSET;
            if (current == next) {
                current = null;
            }
            LifecycleState state = (LifecycleState) current;
            // FailedState and NullState are always replaced. A pending state is replaced only by a
            // higher level. A stopped state is kept. Any other current state, including no state
            // at all, throws FailureException.
            if (state instanceof FailedState ? false : !Objects.equals(state, NullState.INSTANCE)) {
                if (!(state instanceof PendingState)) {
                    if (!(state instanceof StoppedState)) {
                        throw new FailureException();
                    }
                } else if (newState.level > state.level) {
                    state = newState;
                }
            } else {
                state = newState;
            }
            // Null is mapped back to the UNSET marker so the compare-and-set matches the value
            // actually stored.
            if (current == null) {
                current = Placeholder.UNSET;
            }
            if (state != null) {
                next = state;
            }
        } while (!stateReference.compareAndSet(current, next));
    }

    /**
     * Any running animation on the child is cleared before it is removed. removeViewAt runs even
     * when no child was found at that index. RecyclerView's own detach dispatch is not public, so
     * it is not called here.
     */
    public void removeChildAt(int index) {
        ViewGroup recyclerView = (RecyclerView) value;
        View childAt = recyclerView.getChildAt(index);
        if (childAt != null) {
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    @Override
    public void onTaskCanceled() {
        switch (kind){
            default:{
                ((CountDownLatch) value).countDown();
                return;
            }
        }
    }

    @Override
    public ClipData getClip(){
        switch (kind){
            default:{

                return ((ContentInfo) value).getClip();
            }
        }
    }
    @Override
    public int getParentEnd(){
        switch (kind){
            default:
                LayoutManager layoutManager = (LayoutManager) value;
                // The end edge excludes right padding; a width of 1080 with 16 padding gives 1064.
                return layoutManager.getWidth() - layoutManager.getPaddingRight();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The call subscription is itself a CompletableFuture, completed once per response.
        CompletableFuture completableFuture = (CallSubscription) value;
        // Success follows the raw HTTP status. Any other status completes the future exceptionally
        // with the response wrapped in FailureException.
        if (response.raw().isSuccessful()) {
            completableFuture.complete(response.body());
            return;
        }
        completableFuture.completeExceptionally(new FailureException(response));
    }

    @Override
    public int getChildStart(View view) {
        switch (kind){
            default:{
                // The start edge includes the left decoration and margin. For example, a left of
                // 100 with a decoration of 8 and a margin of 12 gives 80.
                return view.getLeft() - ((LayoutManager) value).getLeftDecorationWidth(view) - ((LayoutParams) view.getLayoutParams()).leftMargin;
            }
        }

    }

    @Override
    public Object get(){
        switch (kind){
            case 8:{
                // Kind 8 returns its stored object as is, while other kinds treat value as a
                // provider of a Context.
                return value;
            }
            default:{
                String packageName = ((Context) ((Provider) value).get()).getPackageName();
                if (packageName != null) {
                    return packageName;
                }
                // A context without a package name is reported as an error instead of returning
                // null.
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            }
        }

    }
    @Override
    public Object convert(Object request){
        switch (kind){
            default:{
                // Wraps the delegate's result, so a null conversion becomes an empty Optional
                // rather than null.
                return Optional.ofNullable(((Converter) value).convert((ResponseBody) request));
            }
        }

    }

    @Override
    public void onSuccess(Object result) {
        switch (kind){
            default:{
                ((CountDownLatch) value).countDown();
                return;
            }
        }

    }
    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        switch (kind){
            // Kind 25 would forward to the menu view's callback and the other kinds would read the
            // toolbar's listener list; both are private to ActionMenuView and Toolbar, so the
            // change is dropped.
            case 25:{
                ((ActionMenuView) value).getClass();
                return;
            }
            default:{
                ((Toolbar) value).getClass();
                return;
            }
        }
    }

    @Override
    public int getFlags(){
        switch (kind){
            default:

                return ((ContentInfo) value).getFlags();
        }
    }

    @Override
    public ContentInfo toContentInfo(){
        switch (kind){
            default:{
                return (ContentInfo) this.value;
            }
        }

    }

    @Override
    public View getChildAt(int index) {
        switch (kind){
            default:{
                return ((LayoutManager) value).getChildAt(index);
            }
        }

    }

    @Override
    public int getParentStart(){
        switch (kind){
            default:{

                return ((LayoutManager) value).getPaddingLeft();
            }
        }

    }

    @Override
    public int getSource(){
        switch (kind){
            default:

                return ((ContentInfo) value).getSource();
        }
    }

    @Override
    public void onCancel() {
        switch (kind){
            case 14:
                ((Animator) value).end();
                return;
            default:
                ((Cancellable) value).cancel();
        }
    }
    @Override
    public int getChildEnd(View view) {
        switch (kind){
            default:{
                // The end edge adds the right decoration and margin. For example, a right of 500
                // with 8 and 12 gives 520.
                return view.getRight() + ((LayoutManager) value).getRightDecorationWidth(view) + ((LayoutParams) view.getLayoutParams()).rightMargin;

            }
        }

    }
    @Override
    public Task then(Object settings){
        switch (kind){
            default:{
                AppSettings appSettings = (AppSettings) settings;
                EditTextWrapper wrapper = (EditTextWrapper) value;
                // Missing settings end the continuation with a completed null task, so the chain
                // goes on without sending.
                if (appSettings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
                    return Tasks.forResult(null);
                }
                CrashReporter crashReporter = (CrashReporter) wrapper.target;
                // The reporter is prepared before sending. Completion is signalled only after the
                // send is handed to the worker executor.
                CrashReporter.prepare(crashReporter);
                crashReporter.reportSender.send(crashReporter.workers.executor, null);
                crashReporter.sendCompletion.complete(null);
                return Tasks.forResult(null);
            }
        }

    }
    /**
     * A transport failure completes the future with the raw throwable, unlike onResponse, which
     * wraps HTTP errors.
     */
    @Override
    public void onFailure(Call call, Throwable error) {
        ((CallSubscription) value).completeExceptionally(error);
    }
    @Override
    public void onFailure(Exception error) {
        switch (kind){
            default:{
                ((CountDownLatch) value).countDown();
                return;
            }
        }
    }
    @Override
    public String toString(){
        switch (kind){
            // Only kind 4 gets the wrapped content info text; all other kinds fall back to the
            // default object string.
            case 4:{
                StringBuilder sb = new StringBuilder("ContentInfoCompat{");
                sb.append((ContentInfo) value);
                sb.append("}");
                return sb.toString();
            }
        }
        return super.toString();
    }
    public String serialize(Object data) {
        StringWriter stringWriter = new StringWriter();
        try {
            JsonWriterConfig jsonWriterConfig;
            // A new serializer is built on each call from the encoders and null-value setting held
            // in value.
            JsonSerializer jsonWriter = new JsonSerializer(stringWriter, (jsonWriterConfig = (JsonWriterConfig) value).objectEncoders, jsonWriterConfig.valueEncoders, jsonWriterConfig.fallbackEncoder, jsonWriterConfig.ignoreNullValues);
            jsonWriter.write(data);
            // Finishing comes before the flush, so any trailing output the serializer holds
            // reaches the string writer.
            jsonWriter.finish();
            jsonWriter.writer.flush();
        } catch (IOException ignored) {
            // writing to a StringWriter does not fail
        }
        return stringWriter.toString();
    }

    public void setBmi(String bmi) {
        // Each setter writes one string under a fixed key through the shared helper. The keys
        // match the getters, for example dmail, cno and uname.
        MessageFormatter.putString((SharedPreferences) value, "bmi", bmi);
    }

    public void setChiphermigration(String chiphermigration) {
        MessageFormatter.putString((SharedPreferences) value, "chiphermigration", chiphermigration);
    }

    public void setCity(String city) {
        MessageFormatter.putString((SharedPreferences) value, "city", city);
    }

    public void setCno(String cno) {
        MessageFormatter.putString((SharedPreferences) value, "cno", cno);
    }

    public void setOldKey(String oldKey) {
        MessageFormatter.putString((SharedPreferences) value, "oldKey", oldKey);
    }

    public void setDib(String dib) {
        MessageFormatter.putString((SharedPreferences) value, "dib", dib);
    }

    public void setDob(String dob) {
        MessageFormatter.putString((SharedPreferences) value, "dob", dob);
    }

    public void setDdevicenumber(String ddevicenumber) {
        MessageFormatter.putString((SharedPreferences) value, "ddevicenumber", ddevicenumber);
    }

    public void setDhospitaladdress(String dhospitaladdress) {
        MessageFormatter.putString((SharedPreferences) value, "dhospitaladdress", dhospitaladdress);
    }

    public void setDhospitalname(String dhospitalname) {
        MessageFormatter.putString((SharedPreferences) value, "dhospitalname", dhospitalname);
    }

    public void setDmail(String dmail) {
        MessageFormatter.putString((SharedPreferences) value, "dmail", dmail);
    }

    public void setDoctorname(String doctorname) {
        MessageFormatter.putString((SharedPreferences) value, "doctorname", doctorname);
    }

    public void setDnumber(String dnumber) {
        MessageFormatter.putString((SharedPreferences) value, "dnumber", dnumber);
    }

    public void setDprofession(String dprofession) {
        MessageFormatter.putString((SharedPreferences) value, "dprofession", dprofession);
    }

    public void setDoe(String doe) {
        MessageFormatter.putString((SharedPreferences) value, "doe", doe);
    }

    public void setGender(String gender) {
        MessageFormatter.putString((SharedPreferences) value, "gender", gender);
    }

    public void setHeight(String height) {
        MessageFormatter.putString((SharedPreferences) value, "height", height);
    }

    public void setId(String id) {
        // Writes the key id that getDoctorId reads.
        MessageFormatter.putString((SharedPreferences) value, "id", id);
    }

    public void setOccu(String occu) {
        MessageFormatter.putString((SharedPreferences) value, "occu", occu);
    }

    public void setUlcerhistory(String ulcerhistory) {
        MessageFormatter.putString((SharedPreferences) value, "ulcerhistory", ulcerhistory);
    }

    public void setUploadstatus(String uploadstatus) {
        MessageFormatter.putString((SharedPreferences) value, "uploadstatus", uploadstatus);
    }

    public void setUname(String uname) {
        MessageFormatter.putString((SharedPreferences) value, "uname", uname);
    }

    public void setWeight(String weight) {
        MessageFormatter.putString((SharedPreferences) value, "weight", weight);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        switch (kind){
            case 25:{
                // The menu view's item click listener is private to ActionMenuView.
                ((ActionMenuView) this.value).getClass();
                return false;
            }
            // Any other kind also reports the item as not handled, leaving the selection to other
            // listeners.
            default:{
                ((Toolbar)value).getClass();
                return false;

            }
        }
    }
    @Override
    public void onActivityResult(Object result) {
        // Routes an activity result to the fragment that launched the request, using the oldest
        // outstanding launch record.
        ActivityResult activityResult=(ActivityResult)result;
        FragmentManager fragmentManager = (FragmentManager) this.value;

        // Results are paired with launches in first-in, first-out order. The record is removed
        // even when its fragment is later not found.
        LaunchedFragmentInfo request = (LaunchedFragmentInfo) fragmentManager.launchedFragments.pollFirst();
        if (request == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String who = request.who;
        int requestCode = request.requestCode;
        Fragment fragment = fragmentManager.fragmentStore.findFragmentByWho(who);
        // A fragment that no longer exists only triggers a warning, and the result is dropped.
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
        } else {
            // The fragment receives its original request code along with the result code and data
            // intent.
            fragment.onActivityResult(requestCode, activityResult.getResultCode(), activityResult.getData());
        }
    }

}
