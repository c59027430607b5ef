package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

/**
 * Stand-in for play-services-cast's service, which no registry serves: just the members that
 * RemoteDisplayStopListener calls.
 */
public class CastRemoteDisplayLocalService extends Service {
    private static final String TAG = "CastRemoteDisplay";

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status errorReason);
    }

    WeakReference<Callbacks> zzeuw = new WeakReference<>(null);
    Object displayState;

    /** Logs a message of the remote display session. */
    void zzeb(String message) {
        Log.d(TAG, message);
    }

    /** Sets the service's current display state. */
    static void access$8400(CastRemoteDisplayLocalService service, Object state) {
        service.displayState = state;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
