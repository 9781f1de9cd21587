package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen of the app. A subclass that returns a layout from getLayoutResId gets it set, then
 * initViews and setListeners run, all before the subclass's own onCreate body goes on after
 * super.onCreate. A subclass that returns 0 sets its content view itself.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            setContentView(layoutResId);
            initViews();
            setListeners();
        }
    }

    public int getLayoutResId() {
        return 0;
    }

    public void initViews() {
    }

    public void setListeners() {
    }
}
