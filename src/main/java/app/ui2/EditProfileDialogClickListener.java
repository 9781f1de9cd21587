/*
 * Opens and closes the profession picker on the doctor edit-profile screen, with the action code
 * given at construction choosing what a click does. Action 0 builds a new Dialog laid out as a
 * bottom sheet and stores it in the activity's dialog field. It fills the Dialog's list with the
 * professions string array through a SpecialtyAdapter, which reports picks to the activity and
 * highlights the activity's current profession, and then shows it. Any other action dismisses
 * whatever Dialog that field holds, so a closing listener only works after action 0 has run.
 */
package app.ui2;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.DoctorEditProfileActivity;
import com.example.BRITERO.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class EditProfileDialogClickListener implements View.OnClickListener {
    public final int action;
    public final DoctorEditProfileActivity activity;

    public EditProfileDialogClickListener(DoctorEditProfileActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The dialog lives on the activity, not in this listener, because the close button
                // gets a separate listener instance that can reach the dialog only through this
                // shared field.
                activity.dialog = new Dialog(activity.activity, R.style.DialogTheme);
                activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activity.dialog.setCancelable(true);
                activity.dialog.setCanceledOnTouchOutside(true);
                activity.dialog.setContentView(R.layout.dialog_profession);
                Window window = activity.dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // With bottom gravity, a transparent background, full width and
                // wrap-content height, the picker sits at the bottom of the screen.
                attributes.gravity = Gravity.BOTTOM;
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setAttributes(attributes);
                RecyclerView recyclerView = activity.dialog.findViewById(R.id.list_view);
                AppCompatButton closeButton = activity.dialog.findViewById(R.id.close_dialog);
                String[] professionArray = activity.getResources().getStringArray(R.array.professions);
                ArrayList professions = new ArrayList(Arrays.asList(professionArray));
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(new SpecialtyAdapter(professions, activity, activity.profession));
                // A fresh listener with action 1 falls into the default branch, which dismisses
                // the same dialog stored in activity.dialog.
                closeButton.setOnClickListener(new EditProfileDialogClickListener(activity, 1));
                activity.dialog.show();
                break;
            default:
                activity.dialog.dismiss();
                break;
        }
    }
}
