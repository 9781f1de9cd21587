// Stands in for an R8-merged library class built by kind: a clock (8) or Crashlytics' disabled
// analytics-event logger (3), which drops every event.
package c2;

import android.os.Bundle;

import I1.a_2;

public final class d_2 implements a_2 {
    public d_2(int kind) {
    }

    @Override
    public void c(Bundle event) {
    }
}
