/*
 * Serves accessibility node queries for virtual views by forwarding them to a SwitchingDelegate.
 * Node creation and focus lookups ask the delegate for an AccessibilityNodeInfoCompat and unwrap
 * it to the platform type, returning null when the delegate has none. Actions go straight to the
 * delegate's handleCommand. Text search always returns null, and extra-data requests add nothing.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.network.SwitchingDelegate;

import java.util.List;

public final class NodeProviderAdapter extends AccessibilityNodeProvider {
    public final SwitchingDelegate delegate;

    public NodeProviderAdapter(SwitchingDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
        this.delegate.getClass();
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat node = this.delegate.findItemPosition(virtualViewId);
        if (node == null) {
            return null;
        }
        return node.unwrap();
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        this.delegate.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focusType) {
        // The delegate receives the focus type here, not a view id.
        AccessibilityNodeInfoCompat node = this.delegate.findItemForPosition(focusType);
        if (node == null) {
            return null;
        }
        return node.unwrap();
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return this.delegate.handleCommand(virtualViewId, action, arguments);
    }
}
