// Stands in for androidx.core's OnApplyWindowInsetsListener under its R8 name: k is
// onApplyWindowInsets.
package J;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public interface r_2 {
    WindowInsetsCompat k(View view, WindowInsetsCompat insets);
}
