/*
 * Forwards every broadcast it receives to the owning list adapter's onBroadcast, which marks that
 * adapter dirty and may start a reload.
 */
package com.htc.filemanager.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdapterReceiver extends BroadcastReceiver {

    final BaseListAdapter owner;
    
     AdapterReceiver(BaseListAdapter baseListAdapter) {
         owner = baseListAdapter;
     }

     @Override
     public void onReceive(Context context, Intent intent) {
         owner.onBroadcast(context, intent);
     }

 }
