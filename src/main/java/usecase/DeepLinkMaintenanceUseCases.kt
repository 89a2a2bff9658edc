/*
 * Named subclasses that add no behaviour, so the live and test maintenance use cases can be
 * injected as distinct types backed by MetaRepository.
 */
package usecase

import maintenance.MaintenanceServiceTestUseCase
import maintenance.MaintenanceServiceUseCase
import repository.MetaRepository

/** The live and test maintenance use cases that DeepLinkActivity holds as getMaintenanceService/-Test. */
class DeepLinkMaintenanceUseCase(metaRepository: MetaRepository) : MaintenanceServiceUseCase(metaRepository)

class DeepLinkMaintenanceTestUseCase(metaRepository: MetaRepository) : MaintenanceServiceTestUseCase(metaRepository)
