package ui.listeners;

import android.widget.NumberPicker;

/**
 * valueType names the screen whose picker this is. The old and new picker values are never used, so
 * a value change alters nothing here; the picker's confirm button reads the value.
 */
public final class ValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final int valueType;

    public ValueChangeListener(int valueType) {
        this.valueType = valueType;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
    }
}
