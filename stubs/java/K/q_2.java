// Stands in for androidx.core's AccessibilityViewCommand under its R8 name, as DialogBuilder.b takes it.
package K;

import android.view.View;

public interface q_2 {
    boolean b(View view);
}
