/*
 * Launches the app for a tapped row and closes the service dialog.
 */
package com.android.winstart;

import android.content.Intent;
import android.view.View;

class AppClickListener implements View.OnClickListener {
    final AppAdapter adapter;

    AppClickListener(AppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        for (int i = 0; i < adapter.apps.size(); i++) {
            // Matches on the package name shown in the row's ViewHolder, so every entry with that
            // package is started in a new task, and the dialog is dismissed for each match.
            if (((AppInfo) adapter.apps.get(i)).getPackageName().equals(holder.packageLabel.getText().toString())) {
                Intent intent = ((AppInfo) adapter.apps.get(i)).getIntent();

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(intent);
                if (ManderService.getDialog() != null) {
                    ManderService.getDialog().dismiss();
                }
            }
        }
    }
}
