/*
 * Callback that receives a WiperSwitch's new state: true for on, false for off.
 */
package com.android.winstart;

public interface SwitchListener {
    void onSwitchChanged(WiperSwitch ws, boolean on);
}
