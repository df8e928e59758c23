/*
 * Launches the app at the clicked position in the service's app list, then stops the service.
 */
package com.android.winstart;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    final ManderService service;

    ServiceItemClickListener(ManderService service) {
        this.service = service;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("hjc", "=====onItemClick==");
        Intent intent = ((AppInfo) service.apps.get(position))
                .getIntent();
        // The new-task flag is needed because the start comes from a Service rather than an
        // Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
        service.stopSelf();
    }
}
