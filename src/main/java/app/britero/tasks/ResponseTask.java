/*
 * Bundles several unrelated callbacks into one class: each interface method reads target and extra
 * as different types, and in most of them kind picks the branch. As a subscriber it fans one
 * publisher out to two subscribers, which lets DeferredResult chain waiting subscribers. As a
 * transform it loads a batch of stored events and their metadata from SQLite. As a factory it
 * builds a LibraryVersion from platform details or wraps another component's creation in a trace
 * section. As a Volley listener it handles sync, upload, history and test-report replies for four
 * activities, and as a task it deletes uploaded events or records dropped-event counts.
 */
package app.britero.tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Trace;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.TestReportAdapter;
import app.ui2.ConnectionReportCallback;
import app.network.JsonBodyRequest;
import app.version.LibraryVersion;

import com.example.BRITERO.ConnectionBLEActivity;
import com.example.BRITERO.OfflineTestReportActivity;
import com.example.BRITERO.R;
import com.example.BRITERO.SearchPatientHistoryActivity;
import com.example.BRITERO.TestReportsActivity;
import com.example.BRITERO.pojo.DoctorThermalDetails;
import com.example.BRITERO.pojo.HistoryPojo;
import com.example.BRITERO.pojo.HistoryTestType;
import com.example.BRITERO.pojo.PatientThermalDetails;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.pojo.TestReportPojo;
import com.example.BRITERO.pojo.UnSyncUserTest;
import com.example.BRITERO.utils.GlobalVar;
import com.google.firebase.FirebaseCommonRegistrar;

import helpers.StringHelper;
import datatransport.Priority;
import datatransport.TransportContext;
import events.EventBuilder;
import handlers.VariantHandler;
import metrics.DropReason;
import storage.EventMetadata;
import storage.EventRecord;
import storage.EventStore;
import storage.QueryOptions;
import com.android.volley.Request;
import com.android.volley.Response;
import json.JsonMapper;
import upload.Uploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseTask implements providers.Subscriber , transforms.Transform, storage.Factory, Task, Response.Listener {

    /**
     * Chooses the branch in create, onResponse and runTask; apply and subscribe ignore it, so the
     * same value means different things in each method.
     */
    public final int kind;
    /**
     * The primary object the chosen branch casts and acts on, such as an EventStore, an activity,
     * an Uploader or an earlier subscriber; a mismatched type fails with a ClassCastException.
     */
    public final Object target;
    /**
     * A secondary argument whose type depends on the branch, such as a filter, an id list, a phone
     * number or an added subscriber.
     */
    public final Object extra;

     /**
      * The parameter order is target, kind, extra; DeferredResult passes (previous chain, 0, new
      * subscriber).
      */
     public ResponseTask(Object target, int kind, Object extra) {
     this.kind = kind;
         this.target = target;

         this.extra = extra;
     }

     // Loads events for the filter, topping up from the other categories, then attaches their stored metadata.
     @Override
     public Object apply(Object object) {
         EventStore eventStore = (EventStore) this.target;
         TransportContext eventFilter = (TransportContext) this.extra;
         SQLiteDatabase database = (SQLiteDatabase) object;
         QueryOptions queryOptions = eventStore.config;
         // The first query uses the filter's own priority with the full batch size, so its events
         // fill the batch before any other priority.
         List<EventRecord> queryEvents = eventStore.loadEvents(database, eventFilter, queryOptions.loadBatchSize);
         for (Priority eventCategory : Priority.values()) {
             if (eventCategory != eventFilter.priority) {
                 // Remaining room in the batch: with a batch size of 100 and 70 already loaded,
                 // the next priority returns at most 30, and a full batch stops the loop.
                 int limit = queryOptions.loadBatchSize - queryEvents.size();
                 if (limit <= 0) {
                     break;
                 }
                 queryEvents.addAll(eventStore.loadEvents(database, eventFilter.withPriority(eventCategory), limit));
             }
         }
         Map<Long, Set<EventMetadata>> hashMap = new HashMap<>();
         // Builds a clause such as event_id IN (3,7,12) from the loaded numeric ids, with commas
         // only between entries.
         StringBuilder sb = new StringBuilder("event_id IN (");
         for (int i = 0; i < queryEvents.size(); i++) {
             sb.append(queryEvents.get(i).id);
             if (i < queryEvents.size() - 1) {
                 sb.append(',');
             }
         }
         sb.append(')');
         Cursor query = database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
         try {
             // Groups metadata rows by event id, so an event with three rows gets one set of three
             // entries.
             while (query.moveToNext()) {
                 long id = query.getLong(0);
                 Set<EventMetadata> set = hashMap.get(Long.valueOf(id));
                 if (set == null) {
                     set = new HashSet<>();
                     hashMap.put(Long.valueOf(id), set);
                 }
                 set.add(new EventMetadata(query.getString(1), query.getString(2)));
             }
             // Closes the cursor on the normal path before the records are rebuilt; the catch
             // closes it on failure and rethrows the error.
             query.close();
             ListIterator<EventRecord> listIterator = queryEvents.listIterator();
             while (listIterator.hasNext()) {
                 EventRecord next = listIterator.next();
                 long eventId = next.id;
                 // Events without metadata rows stay in place unchanged.
                 if (!hashMap.containsKey(Long.valueOf(eventId))) {
                     continue;
                 } else {
                     EventBuilder builder = next.snapshot.toBuilder();
                     for (EventMetadata eventMetadata : hashMap.get(Long.valueOf(eventId))) {
                         builder.addMetadata(eventMetadata.name, eventMetadata.value);
                     }
                     // Replaces the element in place, keeping the list order, the id and the
                     // transport context, with a snapshot that now carries the metadata.
                     listIterator.set(new EventRecord(eventId, next.transportContext, builder.build()));
                 }
             }
             return queryEvents;
         } catch (Throwable error) {
             query.close();
             throw error;
         }
     }

    @Override
    public Object create(DependencyContainer container) {
        // Kind 4 builds a LibraryVersion from a platform detail; every other kind wraps a
        // component's factory in a trace section.
        switch (this.kind) {
            case 4 :
                String libraryName = (String) this.target;
                VariantHandler handler = (VariantHandler) this.extra;

                Context context = (Context) container.get(Context.class);
                String installerPackageName;
                // The handler's own kind picks the detail: 1 gives minSdkVersion, 2 gives a device
                // type, 0 gives targetSdkVersion, and anything else gives the installer package.
                switch (handler.kind) {
                    case  1:
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // A missing ApplicationInfo yields an empty string rather than a failure.
                        installerPackageName = applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
                        break;
                    case  2:
                        // Features are checked in this order and the first match wins, so a device
                        // reporting both television and watch gives tv, and a device with none of
                        // them gives an empty string. Each branch breaks, so nothing falls into
                        // case 0.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            installerPackageName = "tv";
                            break;
                        }
                        else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            installerPackageName = "watch";
                            break;
                        }
                        else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            installerPackageName = "auto";
                            break;
                        }
                        else if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            installerPackageName = "embedded";
                            break;
                        }
                        else {
                            installerPackageName = "";
                            break;
                        }
                    case  0:
                        ApplicationInfo targetInfo = context.getApplicationInfo();
                        // For example, a targetSdkVersion of 33 becomes the string 33.
                        installerPackageName = targetInfo != null ? String.valueOf(targetInfo.targetSdkVersion) : "";
                        break;
                    default:
                        // The variable holds whichever detail was chosen. Here it is the installer
                        // of this package passed through safeValue, or an empty string when no
                        // installer is recorded.
                        installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            installerPackageName = FirebaseCommonRegistrar.safeValue(installerPackageName);
                            break;
                        }
                        else {
                            installerPackageName = "";
                            break;
                        }
                }
                return new LibraryVersion(libraryName, installerPackageName);
            default:
                String sectionName = (String) this.target;
                Component component = (Component) this.extra;
                try {
                    // endSection in the finally block keeps trace sections balanced even when the
                    // factory throws.
                    Trace.beginSection(sectionName);
                    return component.factory.create(container);
                } finally {
                    Trace.endSection();
                }
        }

     }

    @Override
    public void onResponse(Object response) {
        switch (this.kind) {
            // Kind 6 handles the reply to a test upload from ConnectionBLEActivity; extra holds
            // the UnSyncUserTest entries that were sent.
            case 6:
                ConnectionBLEActivity connectionBLEActivity = (ConnectionBLEActivity) this.target;
                ArrayList uploadedTests = (ArrayList) this.extra;
                JSONObject syncReply = (JSONObject) response;
                GlobalVar.dismissProgressDialog();
                GlobalVar.logError("responce:", "responce:", syncReply.toString());
                try {
                    // The value is unused. The lookup throws when Message is absent, which skips
                    // marking tests synced, but execution still continues below the catch.
                    syncReply.getString("Message");
                    Iterator tests = uploadedTests.iterator();
                    while (tests.hasNext()) {
                        UnSyncUserTest unSyncUserTest = (UnSyncUserTest) tests.next();
                        // Each uploaded test is marked synced by doctor number, patient id and
                        // test id; the patient's upload status is then set to 1.
                        connectionBLEActivity.cacheDatabase.markPositionSynced(unSyncUserTest.getDoctorNumber(), unSyncUserTest.getPatientId(), unSyncUserTest.getTestId());
                    }
                    connectionBLEActivity.cacheDatabase.updatePatientUploadStatus(connectionBLEActivity.userSession.getDnumber(), connectionBLEActivity.userSession.getCno(), "1");
                } catch (JSONException ignored) {
                }
                // Whether or not the sync succeeded, a patient id that contains the doctor id goes
                // straight to the next screen; otherwise the Foot-Vibration report is fetched.
                if (connectionBLEActivity.userSession.getPatientId().contains(connectionBLEActivity.userSession.getDoctorId())) {
                    connectionBLEActivity.openNextScreen();
                    return;
                }
                GlobalVar.showProgressDialog(connectionBLEActivity);
                JSONObject body = new JSONObject();
                StringBuilder urlBuilder = new StringBuilder();
                StringHelper.appendPath(urlBuilder, "v7/patient/ShowReport?assignid=");
                // The query string ends as assignid=<patient
                // id>&TestDate=<testDate>&testType=Foot-Vibration, after the path that
                // StringHelper adds.
                String url = StringHelper.appendAndBuild(urlBuilder.append(connectionBLEActivity.userSession.getPatientId()).append("&TestDate="), connectionBLEActivity.testDate, "&testType=Foot-Vibration");
                GlobalVar.logError(connectionBLEActivity.tag, "url", url);
                GlobalVar.logError(connectionBLEActivity.tag, "obj", body.toString());
                // Sends a GET with an empty JSON body along with the session's mail and device
                // number; the two ConnectionReportCallback instances, of kinds 1 and 2, receive
                // the outcome.
                connectionBLEActivity.requestQueue.add(new JsonBodyRequest(connectionBLEActivity.userSession.getDmail(), connectionBLEActivity.userSession.getDdevicenumber(), Request.Method.GET, url, body, new ConnectionReportCallback(connectionBLEActivity, 1), new ConnectionReportCallback(connectionBLEActivity, 2)));
                return;
            // Kind 7 handles the reply to an offline patient upload; extra holds the Registerdata
            // entries that were sent.
            case 7:
                OfflineTestReportActivity offlineTestReportActivity = (OfflineTestReportActivity) this.target;
                ArrayList patients = (ArrayList) this.extra;
                JSONObject uploadReply = (JSONObject) response;
                GlobalVar.dismissProgressDialog();
                GlobalVar.logError(offlineTestReportActivity.logTag, "responce", uploadReply.toString());
                try {
                    // Read first, so a reply without message falls to the Server error dialog, as
                    // does a reply without status.
                    String message = uploadReply.getString("message");
                    if (uploadReply.getString("status").equalsIgnoreCase("true")) {
                        Iterator patientIterator = patients.iterator();
                        while (patientIterator.hasNext()) {
                            // Each patient is marked synced by doctor number and mobile, then
                            // uploadPatients is called again to continue uploading.
                            offlineTestReportActivity.dbHelper.markPatientSynced(offlineTestReportActivity.preferenceUtils.getDnumber(), ((Registerdata) patientIterator.next()).getMobile());
                        }
                        offlineTestReportActivity.uploadPatients();
                        return;
                    }
                    GlobalVar.showCancelableDialog(offlineTestReportActivity.activity, message);
                    return;
                } catch (JSONException e) {
                    GlobalVar.showCancelableDialog(offlineTestReportActivity.activity, "Server error");
                    return;
                }
            // Kind 8 handles a patient history search; extra is the phone number searched, and an
            // empty one makes the history card visible.
            case 8:
                SearchPatientHistoryActivity searchPatientHistoryActivity = (SearchPatientHistoryActivity) this.target;
                String phoneNumber = (String) this.extra;
                JSONObject historyReply = (JSONObject) response;
                if (phoneNumber.isEmpty()) {
                    searchPatientHistoryActivity.cvHistory.setVisibility(View.VISIBLE);
                }
                GlobalVar.logError(searchPatientHistoryActivity.tag, "GetLIst", historyReply.toString());
                GlobalVar.dismissProgressDialog();
                JsonMapper historyMapper = new JsonMapper();
                try {
                    if (historyReply.getString("status").equalsIgnoreCase("Success")) {
                        JSONObject data = historyReply.getJSONObject("data");
                        // The key is spelled testHisory as the reply carries it; getJSONArray
                        // throws if the key is missing, which lands in the catch.
                        JSONArray histories = data.getJSONArray("testHisory");
                        if (data.has("totalCount")) {
                            // totalCount is kept in TotalRecordsCount and shown in tvToDate, and
                            // totalPatient is shown in tvFromDate, each only when present.
                            searchPatientHistoryActivity.TotalRecordsCount = data.getInt("totalCount");
                            TextView totalRecordsText = searchPatientHistoryActivity.tvToDate;
                            totalRecordsText.setText("" + searchPatientHistoryActivity.TotalRecordsCount);
                        }
                        if (data.has("totalPatient")) {
                            int totalPatients = data.getInt("totalPatient");
                            TextView totalPatientsText = searchPatientHistoryActivity.tvFromDate;
                            totalPatientsText.setText("" + totalPatients);
                        }
                        if (histories != null && histories.length() > 0) {
                            // Each entry becomes a HistoryPojo with its nested testTypes list and
                            // is appended to recordsList. The list is not cleared here, so
                            // repeated replies accumulate.
                            for (int index = 0; index < histories.length(); index++) {
                                JSONObject entry = histories.getJSONObject(index);
                                HistoryPojo historyPojo = new HistoryPojo();
                                historyPojo.setName(entry.getString("name"));
                                historyPojo.setTestDate(entry.getString("testDate"));
                                historyPojo.setPhoneNumberV2(entry.getString("phoneNumber"));
                                historyPojo.setTestType(entry.getString("testType"));
                                JSONArray testTypes = entry.getJSONArray("testTypes");
                                ArrayList<HistoryTestType> historyTestTypes = new ArrayList<>();
                                if (testTypes != null && testTypes.length() > 0) {
                                    for (int typeIndex = 0; typeIndex < testTypes.length(); typeIndex++) {
                                        JSONObject testTypeEntry = testTypes.getJSONObject(typeIndex);
                                        HistoryTestType historyTestType = new HistoryTestType();
                                        historyTestType.setName(testTypeEntry.getString("name"));
                                        historyTestType.setTestTag(testTypeEntry.getString("testTag"));
                                        historyTestType.setMessage(testTypeEntry.getString("message"));
                                        historyTestTypes.add(historyTestType);
                                    }
                                }
                                historyPojo.setTestTypes(historyTestTypes);
                                searchPatientHistoryActivity.recordsList.add(historyPojo);
                            }
                            searchPatientHistoryActivity.mAdapter.notifyDataSetChanged();
                            return;
                        }
                        // A Success reply with an empty array shows No data available; a reply
                        // whose status is not Success shows the server's message instead.
                        GlobalVar.showCancelableDialog(searchPatientHistoryActivity.context, "No data available");
                        return;
                    }
                    String message = historyReply.getString("message");
                    GlobalVar.showCancelableDialog(searchPatientHistoryActivity.context, message);
                    return;
                } catch (JSONException e) {
                    // On a parse error the adapter is refreshed with whatever was appended before
                    // the failure.
                    searchPatientHistoryActivity.mAdapter.notifyDataSetChanged();
                    return;
                }
            default:
                // The default kind parses a test report for TestReportsActivity; extra is the leg
                // type, which only picks the empty-state image.
                TestReportsActivity testReportsActivity = (TestReportsActivity) this.target;
                String legType = (String) this.extra;
                JSONObject reportReply = (JSONObject) response;
                GlobalVar.logError(testReportsActivity.className, "GetLIst2", reportReply.toString());
                GlobalVar.dismissProgressDialog();
                JsonMapper reportMapper = new JsonMapper();
                // Cleared before parsing, so each reply replaces earlier rows rather than adding
                // to them.
                testReportsActivity.thirdReportList.clear();
                try {
                    JSONArray reports = null;
                    // testType picks which of five report arrays to read, matched without regard
                    // to case.
                    if (testReportsActivity.testType.equalsIgnoreCase("foot_vibration")) {
                        reports = reportReply.getJSONArray("TestHisoryDetails");
                    } else if (testReportsActivity.testType.equalsIgnoreCase("foot_temperature_hot")) {
                        reports = reportReply.getJSONArray("TestHisoryDetailsTemperatureHot");
                    } else if (testReportsActivity.testType.equalsIgnoreCase("foot_temperature_cold")) {
                        reports = reportReply.getJSONArray("TestHisoryDetailsTemperatureCold");
                    } else if (testReportsActivity.testType.equalsIgnoreCase("foot_therma_sense")) {
                        reports = reportReply.getJSONArray("TestHisoryDetailsThermaSense");
                    } else if (testReportsActivity.testType.equalsIgnoreCase("foot_monofilament")) {
                        reports = reportReply.getJSONArray("TestHisoryDetailsMonofilament");
                    }
                    // Patient and Doctors details are optional and are mapped only when present.
                    if (reportReply.has("Patient")) {
                        testReportsActivity.patientThermalDetails = (PatientThermalDetails) reportMapper.fromJson(PatientThermalDetails.class, reportReply.getJSONObject("Patient").toString());
                    }
                    if (reportReply.has("Doctors")) {
                        testReportsActivity.doctorThermalDetails = (DoctorThermalDetails) reportMapper.fromJson(DoctorThermalDetails.class, reportReply.getJSONObject("Doctors").toString());
                    }
                    if (reports.length() > 0) {
                        for (int index = 0; index < reports.length(); index++) {
                            TestReportPojo testReportPojo = (TestReportPojo) reportMapper.fromJson(TestReportPojo.class, reports.getJSONObject(index).toString());
                            testReportsActivity.thirdReportList.add(testReportPojo);
                        }
                        // A non-empty report builds a new adapter and layout manager on every
                        // reply, shows the list and hides the footer.
                        testReportsActivity.tertiaryRecycler = testReportsActivity.findViewById(R.id.maxValuesRecyclerView2);
                        testReportsActivity.adapter = new TestReportAdapter(testReportsActivity.testType, testReportsActivity.thirdReportList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(testReportsActivity);
                        testReportsActivity.tertiaryRecycler.setLayoutManager(linearLayoutManager);
                        testReportsActivity.tertiaryRecycler.setAdapter(testReportsActivity.adapter);
                        testReportsActivity.adapter.notifyDataSetChanged();
                        testReportsActivity.tertiaryRecycler.setVisibility(View.VISIBLE);
                        testReportsActivity.footerSection.setVisibility(View.GONE);
                        return;
                    }
                    // An empty report hides the list and shows the footer, with a red image for
                    // the Left leg and a yellow image for any other value.
                    testReportsActivity.tertiaryRecycler.setVisibility(View.GONE);
                    if (legType.equalsIgnoreCase("Left")) {
                        testReportsActivity.logoImage.setImageResource(R.drawable.hot_temp_red);
                    } else {
                        testReportsActivity.logoImage.setImageResource(R.drawable.hot_temp_yellow);
                    }
                    testReportsActivity.footerSection.setVisibility(View.VISIBLE);
                    return;
                } catch (JSONException e) {
                    // On a parse error the existing adapter is refreshed, after the list was
                    // already cleared above.
                    testReportsActivity.tertiaryRecycler.getAdapter().notifyDataSetChanged();
                    return;
                }
        }
    }

    @Override
    public Object runTask() {
        // Kind 1 deletes events by id, and every other kind records dropped-event counts; both
        // return null.
        switch (this.kind) {
            case 1:
                Iterable ids = (Iterable) this.extra;
                EventStore eventStore = (EventStore) ((Uploader) this.target).persistence;
                // With no ids, no statement is compiled or run.
                if (ids.iterator().hasNext()) {
                    // toIdList formats the ids for the IN clause, and the statement runs on the
                    // EventStore held as the uploader's persistence.
                    String sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids);
                    eventStore.getDatabase().compileStatement(sql).execute();
                }
                return null;
            default:
                Uploader uploader = (Uploader) this.target;
                // Each entry maps a string key to an Integer count that is recorded as dropped
                // with reason INVALID_PAYLOD; for example, a value of 5 records 5 drops under its
                // key.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.extra).entrySet()) {
                    ((EventStore) uploader.dropCounter).recordDrop(((Integer) entry.getValue()).intValue(), DropReason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override
    public void subscribe(providers.Publisher publisher) {
        // Ignores kind: the publisher goes to target first and then to extra. In DeferredResult
        // chains the target is the older chain, so subscribers are reached in the order they
        // registered, and each waiting subscriber adds one nesting level.
        switch (this.kind) {
            default:
                providers.Subscriber subscriber = (providers.Subscriber) this.target;
                providers.Subscriber subscriber2 = (providers.Subscriber) this.extra;
                subscriber.subscribe(publisher);
                subscriber2.subscribe(publisher);
                return;
        }

    }
}
