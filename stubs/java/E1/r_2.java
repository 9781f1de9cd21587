// Stands in for Firebase's Deferred under its R8 name: tells a handler once the value is there.
package E1;

import B1.h_2;

public interface r_2 {
    void a(h_2 handler);
}
