package ui.listeners;

import android.Manifest;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.BRITERO.PatientLoginActivity;
import com.example.BRITERO.R;
import com.example.BRITERO.SearchBLEDevicesActivity;
import com.example.BRITERO.SearchPatientHistoryByNameActivity;

import java.text.DecimalFormat;
import java.util.Calendar;

import scan.ScanController;

/**
 * The merged click listener of three screens. code picks the role: 5 picks the date
 * of birth on PatientLoginActivity, 6 toggles the scan on SearchBLEDevicesActivity, 7 searches the
 * history by the typed name on SearchPatientHistoryByNameActivity. target must match the code.
 */
public final class DateAndSearchClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final int code;
    public final Object target;

    public DateAndSearchClickListener(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.code) {
            case 5: {
                PatientLoginActivity activity = (PatientLoginActivity) this.target;
                // The picker opens on the stored date of birth, "<year>-01-01" until one is picked.
                String[] parts = activity.dateOfBirth.split("-");
                DatePickerDialog dialog = new DatePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog, this, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
                dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                dialog.show();
                return;
            }
            case 6: {
                SearchBLEDevicesActivity activity = (SearchBLEDevicesActivity) this.target;
                // While a scan runs the title reads "stop scan", and a tap stops it.
                if (activity.title.getText().toString().equals(activity.getString(R.string.stop_scan))) {
                    ScanController.scanState.stopScan();
                    return;
                }
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                    Toast.makeText(activity, "Please turn on Bluetooth.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Location comes first; its grant (here or in onRequestPermissionsResult, code 2)
                // leads through the GPS and Bluetooth checks to the scan.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    activity.onPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                }
                return;
            }
            case 7: {
                SearchPatientHistoryByNameActivity activity = (SearchPatientHistoryByNameActivity) this.target;
                // patientName is kept current by the SearchTextWatcher; a new search starts again at page 0.
                activity.pageIndex = 0;
                activity.recordsList.clear();
                activity.mAdapter.notifyDataSetChanged();
                activity.fetchHistoryByName(activity.pageIndex, activity.doctorId);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Code 5: the picked date becomes the date of birth, and the year and age fields follow it.
     */
    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        PatientLoginActivity activity = (PatientLoginActivity) this.target;
        DecimalFormat format = new DecimalFormat("00");
        activity.dateOfBirth = year + "-" + format.format(month + 1) + "-" + format.format(dayOfMonth);
        activity.dobView.setText(activity.dateOfBirth);
        activity.birthYearEditText.setText("" + year);
        activity.ageEditText.setText("" + (Calendar.getInstance().get(Calendar.YEAR) - year));
    }
}
