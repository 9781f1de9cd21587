package adapters;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.HistoryDetailsActivity;
import com.example.BRITERO.R;
import com.example.BRITERO.SearchBLEDevicesActivity;
import com.example.BRITERO.pojo.TestType;
import com.example.BRITERO.ui.test_type_selection.TestTypeSelectionActivity;

/**
 * Test-type row of PatientSearchAdapter kind 0. The andrology row leads to the second test family
 * ("penis" device search, "Penis" history), every other row to the foot family. next_screen "test"
 * opens the device search, any other value the history overview.
 */
public final class TestTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final PatientSearchAdapter adapter;
    public final TextView nameText;
    public final ImageView iconImage;

    public TestTypeViewHolder(PatientSearchAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameText = itemView.findViewById(R.id.test_type_name);
        iconImage = itemView.findViewById(R.id.test_type_image);
        itemView.findViewById(R.id.test_type_card).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        TestTypeSelectionActivity activity = (TestTypeSelectionActivity) adapter.activity;
        TestType testType = (TestType) adapter.items.get(getAdapterPosition());
        boolean andrology = testType.getTestType().equals(activity.getString(R.string.andrology_test));
        Intent intent;
        if ("test".equals(activity.nextScreen)) {
            intent = new Intent(activity, SearchBLEDevicesActivity.class);
            intent.putExtra("fromScreen", andrology ? "penis" : "foot");
        } else {
            intent = new Intent(activity, HistoryDetailsActivity.class);
            intent.putExtra("test_type", andrology ? "Penis" : "Foot");
        }
        activity.startActivity(intent);
    }
}
