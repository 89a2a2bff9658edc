package app.network.api

import com.syralor.global.domain.model.MaintenanceService

/**
 * Both methods deliver the same MaintenanceService type: getMaintenanceStatus reads the test
 * status, fetchMaintenanceStatus the live one.
 */
interface MaintenanceApi {
    suspend fun getMaintenanceStatus(): MaintenanceService
    suspend fun fetchMaintenanceStatus(): MaintenanceService
}
