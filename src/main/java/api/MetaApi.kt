package api

import com.syralor.global.data.remote.model.MaintenanceServiceResponse
import retrofit2.Response
import retrofit2.http.GET

/** Meta API: the maintenance window (live and test). */
interface MetaApi {
    @GET("maintenance/service.json")
    suspend fun maintenceService(): Response<MaintenanceServiceResponse>

    @GET("maintenance/service-test.json")
    suspend fun maintenceServiceTest(): Response<MaintenanceServiceResponse>
}
