package app.network.api;

import com.syralor.global.domain.model.MaintenanceService;

import kotlin.coroutines.Continuation;

/**
 * Both methods follow the suspend convention and deliver the same MaintenanceService type.
 */
public interface MaintenanceApi {
    Object getMaintenanceStatus(Continuation<? super MaintenanceService> resultCallback);
    Object fetchMaintenanceStatus(Continuation<? super MaintenanceService> resultCallback);
}
