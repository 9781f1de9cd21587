/*
 * Holds a result that may be set later and lets subscribers wait for it. While the volatile result
 * is UNSET, each new subscriber is chained onto downstream. Once the result is set, subscribers
 * receive it at once, and get() delegates to it.
 */
package app.britero.tasks;

import handlers.VariantHandler;

public final class DeferredResult implements providers.Publisher {
     public static final EmptyProvider UNSET = new EmptyProvider(1);

     public static final VariantHandler EMPTY = new VariantHandler(4);
     public volatile providers.Publisher result;
     public providers.Subscriber downstream;

     public DeferredResult(VariantHandler downstream, providers.Publisher result) {
         this.downstream = downstream;
         this.result = result;
     }

     // Hands the result to the subscriber, or chains the subscriber on until a result is set.
     public final void whenAvailable(providers.Subscriber subscriber) {

         providers.Publisher current = this.result;
         // The fast path reads the volatile field without locking; the locked re-check below
         // catches a result set in between.
         if (current != UNSET) {
             subscriber.subscribe(current);
         } else {
             synchronized(this) {
                 current = this.result;
                 if (current == UNSET) {
                     providers.Subscriber previous = this.downstream;
                     // Nests the old chain and the new subscriber in a two-way fan-out, so earlier
                     // subscribers are notified first.
                     this.downstream = new ResponseTask(previous, 0, subscriber);
                     subscriber = null;
                 }
             }

             // Null means the subscriber was queued; otherwise it is served outside the lock.
             if (subscriber != null) {
                 subscriber.subscribe(current);
             }

         }
     }

     @Override
     public final Object get() {
         return this.result.get();
     }


}
