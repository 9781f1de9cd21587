// Stands in for androidx.core's ContentInfoCompat builder interface under its R8 name: j sets the
// link URI, m the flags.
package J;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

public interface e_2 {
    ContentInfoCompat build();

    void j(Uri linkUri);

    void setExtras(Bundle extras);

    void m(int flags);
}
