package app.network.api;

import com.syralor.global.domain.model.MaintenanceService;

/**
 * Both methods follow the suspend convention and deliver the same MaintenanceService type.
 */
public interface MaintenanceApi {
    suspend fun getTestMaintenanceStatus(): MaintenanceService = maintenceServiceTest()
    suspend fun fetchMaintenanceStatus(): MaintenanceService = maintenceService()

    suspend fun maintenceServiceTest(): MaintenanceService
    suspend fun maintenceService(): MaintenanceService
}
