// Stands in for ContentInfoCompat's private BuilderCompat interface (the switching delegate's kind 4
// role builds a ContentInfo through it).
package content;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

public interface BuilderCompat {
    ContentInfoCompat build();

    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    void setFlags(int flags);
}
