/*
 * Lets the tests give a CastRemoteDisplayLocalService callbacks and a display state, run a
 * RemoteDisplayStopListener on a task, and read the state back. The package lets them reach
 * package-private members.
 */
package com.google.android.gms.cast;

import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;

/** Reaches the package-private listener and the stand-in service's state from the tests. */
public final class CastRemoteDisplayStopListenerAccess {
    public static void hold(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.Callbacks callbacks, Object state) {
        // The service keeps only a weak reference, so the test must hold the callbacks for as long
        // as it expects them called.
        service.zzeuw = new WeakReference<>(callbacks);
        service.displayState = state;
    }

    public static void complete(CastRemoteDisplayLocalService service, Task<Void> task) {
        new RemoteDisplayStopListener(service).onComplete(task);
    }

    public static Object state(CastRemoteDisplayLocalService service) {
        return service.displayState;
    }
}
