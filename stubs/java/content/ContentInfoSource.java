// Stands in for ContentInfoCompat's private Compat interface (the settings store's kind 4 role).
package content;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoSource {
    ClipData getClip();

    int getFlags();

    int getSource();

    ContentInfo toContentInfo();
}
