/*
 * Sends a broadcast with the rk.android.shutdowndl.show action and no extras, then dismisses the
 * service's static dialog directly through its mDialog field.
 */
package com.android.winstart;

import android.content.Intent;
import android.view.View;

class ShutdownClickListener implements View.OnClickListener {
    final ManderService service;

    ShutdownClickListener(ManderService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("rk.android.shutdowndl.show");
        service.sendBroadcast(intent);
        ManderService.mDialog.dismiss();
    }

}
