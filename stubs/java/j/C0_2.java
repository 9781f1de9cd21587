// Stands in for appcompat's MenuItemHoverListener under its R8 name: g is onItemHoverExit, c
// onItemHoverEnter.
package j;

import android.view.MenuItem;

public interface C0_2 {
    void g(i.m_2 menu, MenuItem item);

    void c(i.m_2 menu, i.o_2 item);
}
