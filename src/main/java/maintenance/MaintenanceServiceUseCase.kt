/*
 * Two use cases that take no input and fetch the server's maintenance status through
 * MaintenanceApi, differing only in which endpoint they call. Both are open so that the deep-link
 * use cases can subclass them unchanged, and the result type comes straight from the API call.
 */
package maintenance

import app.network.api.MaintenanceApi
import com.syralor.global.domain.common.ResultUseCase
import com.syralor.global.domain.model.MaintenanceService

/** The live maintenance window. */
open class MaintenanceServiceUseCase(private val metaRepository: MaintenanceApi) : ResultUseCase<Unit, MaintenanceService>() {
    override suspend fun execute(parameters: Unit): MaintenanceService = metaRepository.fetchMaintenanceStatus()
}

/** The maintenance window of the test channel (debug builds). */
open class MaintenanceServiceTestUseCase(private val metaRepository: MaintenanceApi) : ResultUseCase<Unit, MaintenanceService>() {
    override suspend fun execute(parameters: Unit): MaintenanceService = metaRepository.getTestMaintenanceStatus()
}
