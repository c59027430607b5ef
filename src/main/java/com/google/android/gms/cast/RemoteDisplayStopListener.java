/*
 * Reports how a remote display stop request ended. It logs success or failure through the
 * service's zzeb. On failure it also passes a Status of 2202 to the registered callbacks. In both
 * cases it then calls access$8400 on the service with null.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class RemoteDisplayStopListener implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;

    RemoteDisplayStopListener(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.service = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (!task.isSuccessful()) {
            this.service.zzeb("Unable to stop the remote display, result unsuccessful");
            // The callbacks reference can hold nothing, so the error is delivered only when get()
            // returns a callback.
            if (this.service.zzeuw.get() != null) {
                ((CastRemoteDisplayLocalService.Callbacks) this.service.zzeuw.get()).onRemoteDisplaySessionError(new Status(2202));
            }
        } else {
            this.service.zzeb("remote display stopped");
        }
        CastRemoteDisplayLocalService.access$8400(this.service, null);
    }
}
