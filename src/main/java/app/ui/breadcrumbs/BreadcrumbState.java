package app.ui.breadcrumbs;

import B1.h_2;

import E1.r_2;

import androidx.emoji2.text.EmojiCompat;

import java.util.ArrayList;

import x1.e_2;

public final class BreadcrumbState {
    public volatile Object hub;
    public final Object handlers;
    public volatile Object sink;

    /**
     * Starts with placeholder hub and sink and an empty handler list. The callback given to
     * deferred holds this state.
     */
    public BreadcrumbState(r_2 deferred) {
        e_2 hubValue = new e_2(3);
        c2.d_2 sinkValue = new c2.d_2(3);
        this.hub = hubValue;
        this.handlers = new ArrayList();
        this.sink = sinkValue;
        deferred.a(new h_2(9, this));
    }

    /**
     * Only handlers is set here; hub and sink stay null.
     */
    public BreadcrumbState(EmojiCompat value) {
        this.handlers = value;
    }
}
