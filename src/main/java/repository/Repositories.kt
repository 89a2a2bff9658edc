/*
 * Each repository interface only extends one network API, so its whole contract is that API's
 * methods.
 */
package repository

import app.network.api.HostApi
import app.network.api.MaintenanceApi
import app.network.api.ShippingApi
import app.network.api.UserApi

/** The repositories under the names the DI component uses. */
interface GlobalRepository : ShippingApi

interface MemberRepository : UserApi

interface MetaRepository : MaintenanceApi

interface PreferencesRepository : HostApi
