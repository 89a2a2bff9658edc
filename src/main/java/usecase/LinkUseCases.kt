package usecase

import maintenance.MaintenanceServiceTestUseCase
import maintenance.MaintenanceServiceUseCase
import repository.MetaRepository

/** The maintenance use cases under the DI component's names (DeepLinkActivity's getMaintenanceService/-Test). */
class LinkUseCase(metaRepository: MetaRepository) : MaintenanceServiceUseCase(metaRepository)

class LinkTargetUseCase(metaRepository: MetaRepository) : MaintenanceServiceTestUseCase(metaRepository)
