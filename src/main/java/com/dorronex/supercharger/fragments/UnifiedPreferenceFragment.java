/*
 * Loads the customize-mode preference screen and stays bound to MonitorBatteryStateService while
 * the fragment exists. onCreate binds to the service. When the connection arrives, the service's
 * binder is wrapped in a Messenger and sent a register message whose replyTo is the fragment's own
 * Messenger. onDestroy sends the matching unregister message if the fragment is still connected,
 * and then unbinds.
 */
package com.dorronex.supercharger.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceFragment;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.services.MonitorBatteryStateService;

public class UnifiedPreferenceFragment extends PreferenceFragment {

    /**
     * Messenger to the service; it is null until onServiceConnected runs and becomes null again
     * after a disconnect or unbind, which doUnbindService checks before sending.
     */
    private Messenger monitorService = null;
    /**
     * Passed as replyTo in both the register and the unregister message, so both name the same
     * client Messenger.
     */
    private final Messenger monitorServiceMessenger = new Messenger(new IncomingHandler());

    private final ServiceConnection monitorServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            monitorService = new Messenger(service);
            try {
                // register this fragment as a client of the monitoring service
                Message msg = Message.obtain(null, MonitorBatteryStateService.MSG_REGISTER_CLIENT);
                msg.replyTo = monitorServiceMessenger;
                monitorService.send(msg);
            } catch (RemoteException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            monitorService = null;
        }
    };

    /**
     * Passes every message to the base Handler, so replies from the service arrive but nothing
     * acts on them.
     */
    private class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private void doBindService() {
        getActivity().bindService(new Intent(getActivity(), MonitorBatteryStateService.class), monitorServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void doUnbindService() {
        if (monitorService != null)
            try {
                // unregister this fragment from the monitoring service
                Message msg = Message.obtain(null, MonitorBatteryStateService.MSG_UNREGISTER_CLIENT);
                msg.replyTo = monitorServiceMessenger;
                monitorService.send(msg);
            } catch (RemoteException e) {
            }
        // Unbinding happens even when monitorService is null, as when onDestroy runs before the
        // asynchronous bind has connected; in that case no unregister message is sent.
        getActivity().unbindService(monitorServiceConnection);
        monitorService = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_customize_mode);
        doBindService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doUnbindService();
    }

}
