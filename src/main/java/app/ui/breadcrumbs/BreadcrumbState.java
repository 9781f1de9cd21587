/*
 * Holds a hub, a handler list and a sink shared with BreadcrumbListener. The Deferred constructor
 * fills all three and registers a BreadcrumbHandler on the deferred, while the EmojiCompat
 * constructor only stores that value in handlers.
 */
package app.ui.breadcrumbs;

import androidx.emoji2.text.EmojiCompat;

import crashes.BreadcrumbHandler;

import datatransport.WallTimeClock;

import java.util.ArrayList;

import providers.Deferred;

public final class BreadcrumbState {
    public volatile Object hub;
    public final Object handlers;
    public volatile Object sink;

    public BreadcrumbState(Deferred deferred) {
        WallTimeClock hubValue = new WallTimeClock(3);
        datatransport.UptimeClock sinkValue = new datatransport.UptimeClock(3);
        this.hub = hubValue;
        this.handlers = new ArrayList();
        this.sink = sinkValue;
        // Registration runs last, after every field is set, since the handler is given this.
        deferred.whenAvailable(new BreadcrumbHandler(9, this));
    }

    public BreadcrumbState(EmojiCompat value) {
        this.handlers = value;
    }
}
