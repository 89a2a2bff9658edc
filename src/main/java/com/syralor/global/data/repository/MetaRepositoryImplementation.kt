/*
 * Passes both maintenance checks straight to MetaDataSource and converts each status to
 * MaintenanceService with the same mapper. The test and regular variants differ only in which
 * data-source method they call.
 */
package com.syralor.global.data.repository

import app.network.api.MaintenanceApi
import repository.MetaRepository
import datasource.MetaDataSource
import com.syralor.global.domain.model.MaintenanceService
import data.toMaintenanceService

class MetaRepositoryImplementation(private val metaDatasource: MetaDataSource) :
    MetaRepository {
    override suspend fun maintenceServiceTest(): MaintenanceService {
        val metaStatus = metaDatasource.maintenceServiceTest()

        return metaStatus.toMaintenanceService()
    }

    override suspend fun maintenceService(): MaintenanceService {
        val metaStatus = metaDatasource.maintenceService()

        return metaStatus.toMaintenanceService()
    }
}
