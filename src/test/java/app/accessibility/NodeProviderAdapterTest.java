/*
 * Robolectric tests of two accessibility bridges. A SwitchingDelegate of kind 5 exposes, through
 * its target, a NodeProviderAdapter that forwards node lookups, focus searches and actions to the
 * delegate's overridable methods. A SharedContextHolder around a SwipeDismissBehavior performs the
 * dismiss on a view.
 */
package app.accessibility;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.network.SharedContextHolder;
import app.network.SwitchingDelegate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.TestHost;
import widget.SwipeDismissBehavior;

@RunWith(RobolectricTestRunner.class)
public class NodeProviderAdapterTest extends TestHost {
    @Test
    public void forwardsLookupsAndActionsToTheDelegate() {
        // The provider must return this same node unwrapped, which is why the check uses
        // assertSame.
        AccessibilityNodeInfo node = new AccessibilityNodeInfo();
        // Each delegate call is logged in order, so the final string checks which calls arrived
        // and with what arguments.
        StringBuilder calls = new StringBuilder();
        SwitchingDelegate helper = new SwitchingDelegate(5) {
            @Override
            public AccessibilityNodeInfoCompat findItemPosition(int itemId) {
                calls.append("create ").append(itemId).append(';');
                return itemId == 7 ? AccessibilityNodeInfoCompat.wrap(node) : null;
            }

            @Override
            public AccessibilityNodeInfoCompat findItemForPosition(int position) {
                calls.append("focus ").append(position).append(';');
                return null;
            }

            @Override
            public boolean handleCommand(int virtualViewId, int action, Bundle arguments) {
                calls.append("act ").append(virtualViewId).append(' ').append(action).append(';');
                return true;
            }
        };
        // For kind 5 the delegate's target must be a NodeProviderAdapter, or this cast fails.
        NodeProviderAdapter provider = (NodeProviderAdapter) helper.target;
        assertSame(node, provider.createAccessibilityNodeInfo(7));
        assertNull(provider.createAccessibilityNodeInfo(8));
        assertNull(provider.findFocus(2));
        assertTrue(provider.performAction(7, 16, null));
        // A text search makes no delegate call, which is why the log has no entry for it.
        assertNull(provider.findAccessibilityNodeInfosByText("x", 7));
        assertEquals("create 7;create 8;focus 2;act 7 16;", calls.toString());
        // Without overrides the base lookup gives null, so a plain delegate exposes no nodes.
        assertNull(new SwitchingDelegate(5) { }.findItemPosition(1));
    }

    @Test
    public void theDismissActionMovesTheViewAwayAndTellsItsOwner() {
        View view = new View(TestHost.context());
        // The view is 100 pixels wide, so a left edge of 100 afterwards means it slid one full
        // width and faded to alpha 0.
        view.layout(0, 0, 100, 40);
        List<View> dismissed = new ArrayList<>();
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();
        behavior.setListener(new com.google.android.material.behavior.SwipeDismissBehavior.OnDismissListener() {
            @Override
            public void onDismiss(View v) {
                dismissed.add(v);
            }

            @Override
            public void onDragStateChanged(int state) {
            }
        });
        assertTrue(new SharedContextHolder(behavior).perform(view, null));
        assertEquals(100, view.getLeft());
        assertEquals(0f, view.getAlpha(), 0f);
        assertEquals(List.of(view), dismissed);
    }
}
