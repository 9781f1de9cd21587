/*
 * Handles clicks on the test reports screen, with the action code fixed at construction picking
 * the branch. 0 goes back; 1, 2 and any unlisted code switch to the therma sense, monofilament or
 * vibration tab; 3 restarts test type selection; 4 shows the leg buttons; 5 and 6 load left or
 * right leg reports; 7 and 8 request a report from the server; 9 fills the report card and opens
 * the BLE device search. Each branch reads and writes fields of the shared TestReportsActivity,
 * which must have its views, lists and flags ready before a click.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.TestReportAdapter;
import app.util.DateUtils;
import app.db.DatabaseHelper;
import app.network.JsonBodyRequest;

import com.example.BRITERO.R;
import com.example.BRITERO.SearchBLEDevicesActivity;
import com.example.BRITERO.TestReportsActivity;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.TestReportPojo;
import com.example.BRITERO.ui.test_type_selection.TestTypeSelectionActivity;
import com.example.BRITERO.utils.GlobalVar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import helpers.StringHelper;

public final class TestReportsActionListener implements View.OnClickListener {
    public final TestReportsActivity activity;
    /**
     * Only 0 to 9 have their own branches; any other value, negative included, runs the vibration
     * tab branch.
     */
    public final int action;

    public TestReportsActionListener(TestReportsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TestReportsActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                // The picked tab gets the tab_selected background and toggle_text_selected colour,
                // and the other two are reset to the unselected look, so exactly one of the three
                // appears selected.
                activity.thermaSenseLabel.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_selected));
                activity.thermaSenseLabel.setTextColor(ContextCompat.getColor(activity, R.color.toggle_text_selected));
                activity.vibrationLabel.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_unselected));
                activity.vibrationLabel.setTextColor(ContextCompat.getColor(activity, R.color.highlight_text));
                activity.monofilamentLabel.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_unselected));
                activity.monofilamentLabel.setTextColor(ContextCompat.getColor(activity, R.color.highlight_text));
                // Each recycler gets a new empty list and its own adapter, which drops the reports
                // of the previous tab. The adapters receive testType as it was before this click,
                // because the new value is assigned only after them.
                activity.firstReportList = new ArrayList<>();
                activity.primaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView);
                activity.adapter = new TestReportAdapter(activity.testType, activity.firstReportList);
                activity.primaryRecycler.setLayoutManager(new LinearLayoutManager(activity));
                activity.primaryRecycler.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                activity.secondReportList = new ArrayList<>();
                activity.secondaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView1);
                activity.adapter = new TestReportAdapter(activity.testType, activity.secondReportList);
                activity.secondaryRecycler.setLayoutManager(new LinearLayoutManager(activity));
                activity.secondaryRecycler.setAdapter(activity.adapter);
                // After the three blocks, adapter refers only to the tertiary list's
                // adapter.
                activity.adapter.notifyDataSetChanged();
                activity.thirdReportList = new ArrayList<>();
                activity.tertiaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView2);
                activity.adapter = new TestReportAdapter(activity.testType, activity.thirdReportList);
                activity.tertiaryRecycler.setLayoutManager(new LinearLayoutManager(activity));
                activity.tertiaryRecycler.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                // testType is set after the lists are rebuilt and before showLegButtons, so that
                // call sees the new test type.
                activity.testType = "foot_therma_sense";
                activity.showLegButtons();
                break;
            case 2:
                // This is the same rebuild as the therma sense branch, with monofilament styled as
                // the selected tab and foot_monofilament stored as the type.
                activity.monofilamentLabel.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_selected));
                activity.monofilamentLabel.setTextColor(ContextCompat.getColor(activity, R.color.toggle_text_selected));
                activity.vibrationLabel.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_unselected));
                activity.vibrationLabel.setTextColor(ContextCompat.getColor(activity, R.color.highlight_text));
                activity.thermaSenseLabel.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_unselected));
                activity.thermaSenseLabel.setTextColor(ContextCompat.getColor(activity, R.color.highlight_text));
                activity.firstReportList = new ArrayList<>();
                activity.primaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView);
                activity.adapter = new TestReportAdapter(activity.testType, activity.firstReportList);
                activity.primaryRecycler.setLayoutManager(new LinearLayoutManager(activity));
                activity.primaryRecycler.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                activity.secondReportList = new ArrayList<>();
                activity.secondaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView1);
                activity.adapter = new TestReportAdapter(activity.testType, activity.secondReportList);
                activity.secondaryRecycler.setLayoutManager(new LinearLayoutManager(activity));
                activity.secondaryRecycler.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                activity.thirdReportList = new ArrayList<>();
                activity.tertiaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView2);
                activity.adapter = new TestReportAdapter(activity.testType, activity.thirdReportList);
                activity.tertiaryRecycler.setLayoutManager(new LinearLayoutManager(activity));
                activity.tertiaryRecycler.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                activity.testType = "foot_monofilament";
                activity.showLegButtons();
                break;
            case 3: {
                // CLEAR_TOP removes activities above an existing selection screen in the task, and
                // finish closes this screen, so back does not return to it.
                Intent intent = TestTypeSelectionActivity.createIntent(activity, "test");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 4:
                // This branch only reshows the leg buttons; lists, tabs and testType are left as
                // they are.
                activity.showLegButtons();
                break;
            case 5:
                // Left is marked selected: its label comes from a string resource and turns
                // app_colorNew, while Right and All go black. The colours are read through the
                // activity's activity field.
                activity.leftText.setText(R.string.left);
                activity.rightText.setText("Right");
                activity.bothLegsText.setText("All");
                activity.bothLegsText.setTextColor(ContextCompat.getColor(activity.activity, R.color.black));
                activity.leftText.setTextColor(ContextCompat.getColor(activity.activity, R.color.app_colorNew));
                activity.rightText.setTextColor(ContextCompat.getColor(activity.activity, R.color.black));
                // These two visibility changes apply whether or not a connection is available.
                activity.tertiaryRecycler.setVisibility(View.VISIBLE);
                activity.rightLegLayout.setVisibility(View.GONE);
                // When connected, reports come from the server for the Left leg; otherwise they
                // are read from the local database by TestReportsLoader.
                if (activity.connectionChecker.isConnected()) {
                    activity.fetchHistoryByLeg("Left");
                    activity.leftLegLayout.setVisibility(View.VISIBLE);
                    activity.monofilamentRipple.setVisibility(View.VISIBLE);
                } else {
                    // Single quotes are stripped and written back to quotedDate, so later reads
                    // also see the bare value; for example, a value 'D' becomes D.
                    if (activity.quotedDate.contains("'")) {
                        activity.quotedDate = activity.quotedDate.replace("'", "");
                    }

                    // The database helper is obtained from the application instance. The loader
                    // gets code 0 for the left leg, while the right leg branch passes 1.
                    DatabaseHelper database = DatabaseHelper.getInstance2(BriteroApp.instance);
                    (new TestReportsLoader(activity, database, 0)).execute(new Void[0]);
                    // When offline, the left layout and share ripple are shown while the other
                    // three ripples are hidden.
                    activity.leftLegLayout.setVisibility(View.VISIBLE);
                    activity.leftRipple.setVisibility(View.GONE);
                    activity.secondaryRipple.setVisibility(View.GONE);
                    activity.bottomRipple.setVisibility(View.GONE);
                    activity.shareRipple.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                // Mirrors the left leg branch with Right highlighted; its label comes from a
                // string resource while Left and All are literal text.
                activity.rightText.setText(R.string.right);
                activity.leftText.setText("Left");
                activity.bothLegsText.setText("All");
                activity.bothLegsText.setTextColor(ContextCompat.getColor(activity.activity, R.color.black));
                activity.leftText.setTextColor(ContextCompat.getColor(activity.activity, R.color.black));
                activity.rightText.setTextColor(ContextCompat.getColor(activity.activity, R.color.app_colorNew));
                activity.tertiaryRecycler.setVisibility(View.VISIBLE);
                activity.rightLegLayout.setVisibility(View.GONE);
                // When online, the right leg request also shows leftLegLayout and
                // monofilamentRipple. When offline, both are hidden and the loader gets leg code
                // 1.
                if (activity.connectionChecker.isConnected()) {
                    activity.fetchHistoryByLeg("Right");
                    activity.leftLegLayout.setVisibility(View.VISIBLE);
                    activity.monofilamentRipple.setVisibility(View.VISIBLE);
                } else {
                    if (activity.quotedDate.contains("'")) {
                        activity.quotedDate = activity.quotedDate.replace("'", "");
                    }

                    DatabaseHelper database = DatabaseHelper.getInstance2(BriteroApp.instance);
                    (new TestReportsLoader(activity, database, 1)).execute(new Void[0]);
                    activity.leftLegLayout.setVisibility(View.GONE);
                    activity.monofilamentRipple.setVisibility(View.GONE);
                }
                break;
            case 7: {
                String className = activity.className;
                // The progress dialog is shown here and is not dismissed in this branch; the
                // request carries an empty JSON object as its body.
                GlobalVar.showProgressDialog(activity);
                JSONObject obj = new JSONObject();
                boolean isMonofilament = activity.isMonofilament;
                // With both flags set, the URL carries only the mobile number and test date, with
                // no testType parameter. Each single flag adds its own testType, and with neither
                // flag set the vibration type is requested on the v4 path.
                if (isMonofilament && activity.isThermaSense) {
                    StringBuilder builder = new StringBuilder();
                    StringHelper.appendPath(builder, "v6/ShowRport?mobileNo=");
                    activity.requestUrl = builder.append(activity.mobileNumber).append("&TestDate=").append(activity.testDate).toString();
                } else if (isMonofilament) {
                    StringBuilder builder = new StringBuilder();
                    StringHelper.appendPath(builder, "v6/ShowRport?mobileNo=");
                    // For example, with only isMonofilament set, mobile number M leaves the
                    // builder holding v6/ShowRport?mobileNo=M&TestDate= before appendAndBuild is
                    // given the test date and the Foot-Monofilament parameter.
                    activity.requestUrl = StringHelper.appendAndBuild(builder.append(activity.mobileNumber).append("&TestDate="), activity.testDate, "&testType=Foot-Monofilament");
                } else if (activity.isThermaSense) {
                    StringBuilder builder = new StringBuilder();
                    StringHelper.appendPath(builder, "v6/ShowRport?mobileNo=");
                    activity.requestUrl = StringHelper.appendAndBuild(builder.append(activity.mobileNumber).append("&TestDate="), activity.testDate, "&testType=Foot-Therma-Sense");
                } else {
                    StringBuilder builder = new StringBuilder();
                    StringHelper.appendPath(builder, "v4/ShowRport?mobileNo=");
                    activity.requestUrl = StringHelper.appendAndBuild(builder.append(activity.mobileNumber).append("&TestDate="), activity.testDate, "&testType=Foot-Vibration");
                }

                GlobalVar.logError(className, "url", activity.requestUrl);
                GlobalVar.logError(className, "obj", obj.toString());
                // Codes 4 and 5 select the TestReportsCallback branches for this request, while
                // the next branch passes 0 and 1, so the two requests are told apart by their
                // callbacks.
                JsonBodyRequest request = new JsonBodyRequest(activity.userSession.getDmail(), activity.userSession.getDdevicenumber(), 0, activity.requestUrl, obj, new TestReportsCallback(activity, 4), new TestReportsCallback(activity, 5));
                // The request runs through the activity's queue, and its reply arrives later in
                // TestReportsCallback, not here.
                activity.requestQueue.add(request);
                break;
            }
            case 8: {
                String className = activity.className;
                GlobalVar.showProgressDialog(activity);
                JSONObject obj = new JSONObject();
                boolean isMonofilament = activity.isMonofilament;
                // The URL rules are the same as in the branch above, except that the vibration
                // case also uses the v6 path.
                if (isMonofilament && activity.isThermaSense) {
                    StringBuilder builder = new StringBuilder();
                    StringHelper.appendPath(builder, "v6/ShowRport?mobileNo=");
                    activity.requestUrl = builder.append(activity.mobileNumber).append("&TestDate=").append(activity.testDate).toString();
                } else if (isMonofilament) {
                    StringBuilder builder = new StringBuilder();
                    StringHelper.appendPath(builder, "v6/ShowRport?mobileNo=");
                    activity.requestUrl = StringHelper.appendAndBuild(builder.append(activity.mobileNumber).append("&TestDate="), activity.testDate, "&testType=Foot-Monofilament");
                } else if (activity.isThermaSense) {
                    StringBuilder builder = new StringBuilder();
                    StringHelper.appendPath(builder, "v6/ShowRport?mobileNo=");
                    activity.requestUrl = StringHelper.appendAndBuild(builder.append(activity.mobileNumber).append("&TestDate="), activity.testDate, "&testType=Foot-Therma-Sense");
                } else {
                    StringBuilder builder = new StringBuilder();
                    StringHelper.appendPath(builder, "v6/ShowRport?mobileNo=");
                    activity.requestUrl = StringHelper.appendAndBuild(builder.append(activity.mobileNumber).append("&TestDate="), activity.testDate, "&testType=Foot-Vibration");
                }

                GlobalVar.logError(className, "url", activity.requestUrl);
                GlobalVar.logError(className, "obj", obj.toString());
                // Callback codes 0 and 1 here differ from the 4 and 5 used by the branch above.
                JsonBodyRequest request = new JsonBodyRequest(activity.userSession.getDmail(), activity.userSession.getDdevicenumber(), 0, activity.requestUrl, obj, new TestReportsCallback(activity, 0), new TestReportsCallback(activity, 1));
                activity.requestQueue.add(request);
                break;
            }
            case 9: {
                // The three lists are merged in the order first, second, third. Every item must be
                // a TestReportPojo, or the cast below throws.
                ArrayList<Object> allReports = new ArrayList<>();
                allReports.addAll(activity.firstReportList);
                allReports.addAll(activity.secondReportList);
                allReports.addAll(activity.thirdReportList);
                String className = activity.className;
                GlobalVar.logError(className, className, "list = " + allReports.size());
                TestReportPojo leftReport = null;
                TestReportPojo rightReport = null;

                // Split the combined reports into the left and right leg
                for (Object item : allReports) {
                    TestReportPojo report = (TestReportPojo) item;
                    // Legs are matched ignoring case, and anything not equal to Left is treated as
                    // the right leg. When several reports share a leg, the last one in merged
                    // order wins; for example, two left reports in the first and third lists leave
                    // the third one's values.
                    if (report.getLegType().equalsIgnoreCase("Left")) {
                        GlobalVar.logError(className, className, "Left");
                        leftReport = report;
                        continue;
                    }
                    GlobalVar.logError(className, className, "Right");
                    rightReport = report;
                }

                String testDate;
                // The shown test date comes from the right report when it exists, otherwise from
                // the left one, and it is empty when neither is present.
                if (leftReport == null) {
                    // A missing leg hides its card, and nothing in this branch makes it visible
                    // again.
                    activity.cardLayout1.setVisibility(View.GONE);
                    testDate = "";
                } else {
                    // Positions 1 to 6 and VPT fill the left card. The view names do not follow
                    // position order, so keep this mapping when renaming views.
                    activity.valueText10.setText(leftReport.getPosition1());
                    activity.valueText22.setText(leftReport.getPosition2());
                    activity.valueText11.setText(leftReport.getPosition3());
                    activity.valueText12.setText(leftReport.getPosition4());
                    activity.valueText13.setText(leftReport.getPosition5());
                    activity.valueText14.setText(leftReport.getPosition6());
                    activity.valueText15.setText(leftReport.getVPT());
                    testDate = leftReport.getTestDate();
                }

                if (rightReport == null) {
                    activity.cardLayout2.setVisibility(View.GONE);
                } else {
                    // In the right card mapping, position 4 goes to rightPosition4Text rather than
                    // a valueText view.
                    activity.valueText16.setText(rightReport.getPosition1());
                    activity.valueText17.setText(rightReport.getPosition2());
                    activity.valueText18.setText(rightReport.getPosition3());
                    activity.rightPosition4Text.setText(rightReport.getPosition4());
                    activity.valueText19.setText(rightReport.getPosition5());
                    activity.valueText20.setText(rightReport.getPosition6());
                    activity.valueText21.setText(rightReport.getVPT());
                    testDate = rightReport.getTestDate();
                }

                if (activity.doctorThermalDetails != null) {
                    // Concatenating with an empty string shows the text null when a getter returns
                    // null. The dash is used only when the whole details object is missing.
                    activity.valueText1.setText("" + activity.doctorThermalDetails.getDoctornme());
                    activity.valueText3.setText("" + activity.doctorThermalDetails.getClinicName());
                    activity.valueText4.setText("" + activity.doctorThermalDetails.getClinicAddress());
                    activity.valueText2.setText("" + activity.doctorThermalDetails.getDocmobileno());
                } else {
                    activity.valueText1.setText("-");
                    activity.valueText3.setText("-");
                    activity.valueText4.setText("-");
                    activity.valueText2.setText("-");
                }

                if (activity.patientThermalDetails != null) {
                    activity.valueText5.setText("" + activity.patientThermalDetails.getFullName());
                    activity.valueText6.setText("" + activity.patientThermalDetails.getMobileNumber());
                    activity.valueText9.setText("" + activity.patientThermalDetails.getGender());
                    // This field shows the report's test date reformatted to dd-MM-yyyy, not the
                    // birth date.
                    activity.valueText7.setText(DateUtils.formatDate("dd-MM-yyyy", testDate));
                    String dateOfBirth = activity.patientThermalDetails.getDateOfBirth();
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                    try {
                        // A birth date not in yyyy-MM-dd form throws ParseException, which leaves
                        // the age text unchanged.
                        Date date = format.parse(dateOfBirth);
                        Calendar calendar = Calendar.getInstance();
                        int currentYear = calendar.get(Calendar.YEAR);
                        // Month index times 100 plus the day gives a comparable month-day number:
                        // month 2, day 5 becomes 205, and month 2, day 20 becomes 220.
                        int currentDay = calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
                        calendar.setTime(date);
                        int selectedYear = calendar.get(Calendar.YEAR);
                        // As a worked example, years 30 apart with today at 205 and a birthday at
                        // 220 give 30, then 29 because the birthday is still ahead.
                        int age = currentYear - selectedYear;
                        // A year less while this year's birthday (month and day) is still ahead.
                        if (currentDay < calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH)) {
                            age--;
                        }
                        activity.valueText8.setText("" + age);
                    } catch (ParseException e) {
                    }
                } else {
                    // Without patient details, all five patient fields, the test date included,
                    // show a dash.
                    activity.valueText5.setText("-");
                    activity.valueText6.setText("-");
                    activity.valueText9.setText("-");
                    activity.valueText7.setText("-");
                    activity.valueText8.setText("-");
                }

                // The BLE search starts whether or not any report was found, tagged with
                // fromScreen thermal. Its result returns to the activity under REQUEST_CODE_BLE.
                Intent intent = new Intent(activity, SearchBLEDevicesActivity.class);
                intent.putExtra("fromScreen", "thermal");
                activity.startActivityForResult(intent, activity.REQUEST_CODE_BLE);
                break;
            }
            default:
                // Any unlisted action code lands here: the vibration tab is selected, the lists
                // are rebuilt as for the other tabs, and foot_vibration is stored as the type.
                activity.vibrationLabel.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_selected));
                activity.vibrationLabel.setTextColor(ContextCompat.getColor(activity, R.color.toggle_text_selected));
                activity.thermaSenseLabel.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_unselected));
                activity.thermaSenseLabel.setTextColor(ContextCompat.getColor(activity, R.color.highlight_text));
                activity.monofilamentLabel.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_unselected));
                activity.monofilamentLabel.setTextColor(ContextCompat.getColor(activity, R.color.highlight_text));
                activity.firstReportList = new ArrayList<>();
                activity.primaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView);
                activity.adapter = new TestReportAdapter(activity.testType, activity.firstReportList);
                activity.primaryRecycler.setLayoutManager(new LinearLayoutManager(activity));
                activity.primaryRecycler.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                activity.secondReportList = new ArrayList<>();
                activity.secondaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView1);
                activity.adapter = new TestReportAdapter(activity.testType, activity.secondReportList);
                activity.secondaryRecycler.setLayoutManager(new LinearLayoutManager(activity));
                activity.secondaryRecycler.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                activity.thirdReportList = new ArrayList<>();
                activity.tertiaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView2);
                activity.adapter = new TestReportAdapter(activity.testType, activity.thirdReportList);
                activity.tertiaryRecycler.setLayoutManager(new LinearLayoutManager(activity));
                activity.tertiaryRecycler.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                activity.testType = "foot_vibration";
                activity.showLegButtons();
        }
    }
}
