/*
 * Represents one patient search result and handles taps on its card. A tap copies the selected
 * record into the search activity's SettingsStore, partly through setters and partly by writing
 * keys straight into the SharedPreferences held in its value field. It then opens HomeActivity.
 * The adapter's activity must be a SearchPatientByNameActivity for the cast in onClick to succeed.
 */
package app.adapters;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.HomeActivity;
import com.example.BRITERO.R;
import com.example.BRITERO.SearchPatientByNameActivity;
import com.example.BRITERO.pojo.Registerdata;

import app.version.SettingsStore;
import common.MessageFormatter;
import adapters.PatientSearchAdapter;

public final class PatientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final PatientSearchAdapter adapter;
    /**
     * Looked up once in the constructor and kept for the holder's lifetime.
     */
    public final TextView numberText;
    public final TextView titleText;
    public final TextView dateText;

    public PatientViewHolder(PatientSearchAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        numberText = itemView.findViewById(R.id.tv_index);
        titleText = itemView.findViewById(R.id.tv_name);
        dateText = itemView.findViewById(R.id.tv_date);
        // Only the card reacts to taps, not the rest of the item view.
        itemView.findViewById(R.id.card_item).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        SearchPatientByNameActivity activity = (SearchPatientByNameActivity) adapter.activity;
        // A tap is ignored while the adapter has no activity, and also when the tapped record is
        // null.
        if (activity != null) {
            // The value from getAdapterPosition() indexes adapter.items directly.
            int adapterPosition = this.getAdapterPosition();
            Registerdata registerdata = (Registerdata) adapter.items.get(adapterPosition);
            if (registerdata != null) {
                SettingsStore settings = activity.settings;
                String id = registerdata.getId();
                // patient_id is written directly into the preferences behind settings.value, which
                // must be a SharedPreferences for the cast to hold.
                MessageFormatter.putString((SharedPreferences) settings.value, "patient_id", id);
                activity.settings.setUname(registerdata.getName());
                activity.settings.setCno(registerdata.getMobile());
                activity.settings.setDoe(registerdata.getDoe());
                activity.settings.setDob(registerdata.getDob());
                activity.settings.setGender(registerdata.getGender());
                activity.settings.setCity(registerdata.getCity());
                activity.settings.setOccu(registerdata.getOcupation());
                activity.settings.setWeight(registerdata.getWeight());
                activity.settings.setHeight(registerdata.getHeight());
                activity.settings.setBmi(registerdata.getBmi());
                activity.settings.setUploadstatus(registerdata.getUploadStatus());
                activity.settings.setUlcerhistory(registerdata.getUlcerHistory());
                activity.settings.setDib(registerdata.getDiabetestype());
                SettingsStore medicationSettings = activity.settings;
                String underMedication = registerdata.getUnderMedication();
                MessageFormatter.putString((SharedPreferences) medicationSettings.value, "under_medication", underMedication);
                SettingsStore messageSettings = activity.settings;
                String medicationMessage = registerdata.getMedicationMessaage();
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so later reads in this process see the value immediately.
                SharedPreferences.Editor editor = ((SharedPreferences) messageSettings.value).edit();
                editor.putString("medication_message", medicationMessage);
                editor.apply();
                Intent intent = new Intent(activity, HomeActivity.class);
                // This passes activity.bleDevice, not the tapped entry. The tapped patient's data
                // reaches HomeActivity only through settings.
                intent.putExtra("key_data", activity.bleDevice);
                // CLEAR_TOP finishes the activities above an existing HomeActivity in the task, so
                // the back stack does not grow with each selection.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }
}
