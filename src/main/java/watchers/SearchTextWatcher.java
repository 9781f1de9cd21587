package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.BRITERO.SearchPatientHistoryByNameActivity;

/**
 * The app's merged text watcher. Kind 1 keeps SearchPatientHistoryByNameActivity.patientName equal
 * to the trimmed search text, which the next fetch sends.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public SearchTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        ((SearchPatientHistoryByNameActivity) this.target).patientName = s.toString().trim();
    }
}
