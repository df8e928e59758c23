/*
 * Stops the owning ManderService when the dialog it listens to is dismissed.
 */
package com.android.winstart;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final ManderService service;

    DismissListener(ManderService service) {
        this.service = service;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        service.stopSelf();
    }
}
