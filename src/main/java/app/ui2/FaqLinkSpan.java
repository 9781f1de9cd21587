/*
 * Clickable text span that, on a tap, starts an ACTION_VIEW intent for a fixed web address,
 * launched from the context of the holder's answer view.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public final class FaqLinkSpan extends ClickableSpan {
    public final FaqViewHolder holder;

    public FaqLinkSpan(FaqViewHolder holder) {
        this.holder = holder;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View widget) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://devices.example/vibraconnect/"));
        this.holder.answerView.getContext().startActivity(intent);
    }
}
