package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.R;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.pojo.TestType;

import java.util.ArrayList;

import app.adapters.PatientViewHolder;

/**
 * One list adapter for two screens, picked by kind: 0 lists the test types of
 * TestTypeSelectionActivity (rows of TestType), 1 lists the patient search results.
 * The owner sets items and activity right after construction.
 */
public final class PatientSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int kind;
    public ArrayList items = new ArrayList();
    public Object activity;

    public PatientSearchAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (kind == 0) {
            TestType testType = (TestType) items.get(position);
            TestTypeViewHolder row = (TestTypeViewHolder) holder;
            row.nameText.setText(testType.getTestType());
            row.iconImage.setImageResource(testType.getImage());
        } else {
            // A patient row: its number in the list, the name, and the patient ID under it.
            Registerdata registerdata = (Registerdata) items.get(position);
            PatientViewHolder row = (PatientViewHolder) holder;
            row.numberText.setText(position + 1 + ".");
            row.titleText.setText(registerdata.getName());
            row.dateText.setText(registerdata.getMobile());
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (kind == 0) {
            return new TestTypeViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_type, parent, false));
        }
        return new PatientViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }
}
