/*
 * Wires the data layer by hand from NetworkModule's providers against a StoreBackendStub seeded
 * from its default data. It then runs use cases end to end and checks both their Result values and
 * what reached the server or the preference store. Each test starts a fresh backend whose URL goes
 * into the host property and builds the three repositories, with global and member sharing one
 * cookie-keeping client and meta getting its own. Preferences live in a DataStore file inside a
 * temporary folder. restartWith swaps one seed key and rebuilds everything except preferences, so
 * stored values survive the restart.
 */
package com.syralor.global.data

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.network.api.SettingsApi
import com.syralor.global.data.di.NetworkModule
import com.syralor.global.data.repository.GlobalRepositoryImpl
import cookie.CookieHelper
import com.syralor.global.data.repository.MemberRepositoryImplementation
import com.syralor.global.data.repository.MetaRepositoryImplementation
import com.syralor.global.data.repository.PreferencesRepositoryImplementation
import com.syralor.global.data.repository.local.datasourceImpl.PreferencesStorageDataSourceImplementation
import com.syralor.global.data.repository.remote.datasourceImpl.GlobalDataSourceImplementation
import com.syralor.global.data.repository.remote.datasourceImpl.MemberDataSourceImplementation
import com.syralor.global.data.repository.remote.datasourceImpl.MetaDataSourceImplementation
import com.syralor.global.domain.common.Result
import com.syralor.global.domain.common.SplashError
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.model.AutoLogin
import com.syralor.global.domain.model.home.my.HostAuth
import com.syralor.global.domain.model.home.my.SettingHost
import com.syralor.global.domain.model.home.my.SettingHostType
import com.syralor.global.domain.model.member.SetNotificationsSettingUseCaseParams
import com.syralor.global.domain.model.member.UpdateDeviceInformationUseCaseParams
import com.syralor.global.domain.model.splash.AppConfigState
import com.syralor.global.domain.usecase.GetCartCountUseCase
import com.syralor.global.domain.usecase.GetShippingCountriesUseCase
import com.syralor.global.domain.usecase.LoadAppConfigUseCase
import com.syralor.global.domain.usecase.SignOutUseCase
import com.syralor.global.domain.usecase.member.CheckPushUseCase
import com.syralor.global.domain.usecase.member.CheckStatusUseCase
import com.syralor.global.domain.usecase.member.LogoutUseCase
import com.syralor.global.domain.usecase.member.MyAccountUseCase
import com.syralor.global.domain.usecase.member.NotificationSettingUseCase
import com.syralor.global.domain.usecase.member.SetNotificationsSettingUseCase
import com.syralor.global.domain.usecase.member.UpdateDeviceInformationUseCase
import com.syralor.global.domain.usecase.preferences.GetSettingHostUseCase
import com.syralor.global.domain.usecase.preferences.GetShippingCountryUseCase
import com.syralor.global.domain.usecase.preferences.IsLoginUseCase
import com.syralor.global.domain.usecase.preferences.SetHostAuthUseCase
import com.syralor.global.domain.usecase.preferences.SetSettingHostUseCase
import com.syralor.global.domain.usecase.preferences.SetShippingCountryUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import maintenance.MaintenanceServiceTestUseCase
import maintenance.MaintenanceServiceUseCase
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import storebackend.StoreBackendStub
import java.io.File

/** Each job of the data layer: use case -> repository -> data source -> Retrofit -> stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var stub: StoreBackendStub
    private lateinit var prefs: PreferencesRepositoryImplementation
    private lateinit var global: GlobalRepositoryImpl
    private lateinit var member: MemberRepositoryImplementation
    private lateinit var meta: MetaRepositoryImplementation
    /**
     * getAppVersion reads this on every call, so a test can change the version the app reports
     * between calls.
     */
    private var version = "2.4.0"
    /**
     * The JP country here is what the config test expects to be picked as the shipping country.
     */
    private val settings = object : SettingsApi {
        override fun getCountry() = "JP"
        override fun getDeviceType() = "phone"
        override fun readAsset(fileName: String) = ""
        override fun isPushEnabled() = true
        override fun isWebViewAvailable() = false
        override fun isNetworkConnected() = true
        override fun getAppVersion(): String = version
    }

    private fun start(seed: JsonObject = StoreBackendStub.load(StoreBackendStub.defaultDataFile())) {
        stub = StoreBackendStub.start(0, seed)
        System.setProperty("syralor.host", stub.url)
        // Cookies are kept by name only, so a later cookie with the same name replaces the earlier
        // one, and every request gets all of them whatever its host.
        val jar = mutableMapOf<String, Cookie>()
        val client = NetworkModule.provideOkHttpClient(NetworkModule.provideCountryCodeInterceptor(), NetworkModule.provideUserAgentInterceptor(settings),
            NetworkModule.provideAuthInterceptor(), NetworkModule.provideLoggingInterceptor(), object : CookieJar {
                override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) { cookies.forEach { jar[it.name] = it } }
                override fun loadForRequest(url: HttpUrl): List<Cookie> = jar.values.toList()
            })
        val converter = NetworkModule.provideConverterFactory()
        global = GlobalRepositoryImpl(GlobalDataSourceImplementation(NetworkModule.provideGlobalApi(NetworkModule.provideGlobalRetrofit(client, converter))))
        member = MemberRepositoryImplementation(MemberDataSourceImplementation(NetworkModule.provideMemberApi(NetworkModule.provideMemberRetrofit(client, converter))), settings)
        // Meta's client has only logging, so maintenance calls go out without cookies or the auth,
        // country and user-agent interceptors.
        meta = MetaRepositoryImplementation(MetaDataSourceImplementation(NetworkModule.provideMetaApi(
            NetworkModule.provideMetaRetrofit(NetworkModule.provideMetaOkHttpClient(NetworkModule.provideLoggingInterceptor()), converter))))
        // Built once per test instance because restartWith calls start again, and a second
        // DataStore on the same file would be refused while the first is active. This is also why
        // preferences outlive a restart.
        if (!::prefs.isInitialized) prefs = PreferencesRepositoryImplementation(PreferencesStorageDataSourceImplementation(
            PreferenceDataStoreFactory.create(produceFile = { File(tmp.root, "p.preferences_pb") })))
    }

    @Before fun setUp() = start()

    @After fun tearDown() {
        stub.stop()
        System.clearProperty("syralor.host")
    }

    /**
     * Casts to Success, so any error Result fails the test with a ClassCastException at the call
     * site.
     */
    private fun <T> Result<T>.data(): T = (this as Result.Success).data

    /** Restarts the stand-in with one seed entry replaced. */
    private fun restartWith(key: String, json: String) {
        stub.stop()
        // Adding the pair to the loaded map overwrites that key if present and leaves the rest of
        // the default seed unchanged.
        start(JsonObject(StoreBackendStub.load(StoreBackendStub.defaultDataFile()) + (key to Json.parseToJsonElement(json))))
    }

    @Test fun appConfigurationPicksCountrySavesSplashImageAndChecksVersions() = runBlocking {
        restartWith("launcherImg", "\"https://img.example/launch.png\"")
        // The config load picks the country matching settings (JP) from US, JP and KR, and stores
        // its currency and the launcher image URL in preferences.
        val contents = LoadAppConfigUseCase(global, settings, prefs)(Unit).data() as AppConfigState.Contents
        assertEquals(listOf("US", "JP", "KR"), contents.countryList.map { it.code })
        assertEquals("JP", contents.codeForCookie)
        assertEquals("JPY(¥)", prefs.getShippingCountry()!!.currency)
        assertFalse(contents.hasAdvertiseAgreement)
        assertEquals("https://img.example/launch.png", prefs.getSplashImageUrl())
        // Only the reported version changes across these three loads: 2.4.0 loads contents, 0.9
        // gives ForceUpdate and 9.9.9 gives Unverified.
        version = "0.9"
        assertEquals(AppConfigState.Failure(SplashError.ForceUpdate("2.4.0")), LoadAppConfigUseCase(global, settings, prefs)(Unit).data())
        version = "9.9.9"
        assertEquals(AppConfigState.Failure(SplashError.Unverified), LoadAppConfigUseCase(global, settings, prefs)(Unit).data())
    }

    @Test fun appConfigurationWithNoShippingCountriesStillLoads() = runBlocking {
        // An empty country list must still produce Contents, only with hasShippingCountry false.
        restartWith("countries", "[]")
        val contents = LoadAppConfigUseCase(global, settings, prefs)(Unit).data() as AppConfigState.Contents
        assertFalse(contents.hasShippingCountry)
    }

    @Test fun maintenanceWindowIsReportedInLocalTime() = runBlocking {
        restartWith("maintenance",
            """{"live":{"startTime":"2000-01-01 00:00","endTime":"2999-01-01 00:00"},"test":{"startTime":"2000-01-01 00:00","endTime":"2000-01-01 01:00"}}""")
        val live = MaintenanceServiceUseCase(meta)(Unit).data()
        assertEquals("ing", live.state)
        assertEquals("end", MaintenanceServiceTestUseCase(meta)(Unit).data().state)
        // The start time comes back reformatted as year-month-day hours:minutes.
        assertTrue(live.startTime.matches(Regex("""\d{4}-\d\d-\d\d \d\d:\d\d""")))
    }

    @Test fun storedLoginIsCheckedThenAccountCartAndLogout() = runBlocking {
        // The seeded credentials make the device check answer LOGIN_DEVICE, and the stale password
        // near the end makes it answer NOT_LOGIN_DEVICE.
        prefs.saveAutoLogin(AutoLogin("enc-demo-user", "app-pass-1"))
        assertEquals("LOGIN_DEVICE", CheckStatusUseCase(member, prefs)(Unit).data().code)
        // Token cookies go into the app's shared cookie manager. After that IsLoginUseCase reports
        // signed in, and the member and cart calls return the seeded account and two cart items.
        CookieHelper.getCookieManager()!!.run { setCookie(".shop.example", "app_atk=access-token-1"); setCookie(".shop.example", "app_rtk=refresh-token-1") }
        assertTrue(IsLoginUseCase(prefs)())
        assertEquals("Demo User", MyAccountUseCase(member)(Unit).data().login.userName)
        assertEquals(2, GetCartCountUseCase(global)(Unit).data())
        // A badge is added before sign-out, so the empty badge string afterwards shows
        // SignOutUseCase cleared it along with the stored login.
        prefs.appendGnbBadge("my")
        assertTrue(LogoutUseCase(member)(Unit).data().isSuccess)
        SignOutUseCase(prefs)(Unit)
        assertEquals(null, prefs.getAutoLogin())
        assertFalse(IsLoginUseCase(prefs)())
        assertEquals("", prefs.gnbBadgeFlow().first())
        // Once signed out, the account call returns its logout section and the cart count drops to
        // 0.
        assertEquals("Sign in", MyAccountUseCase(member)(Unit).data().logout.name)
        assertEquals(0, GetCartCountUseCase(global)(Unit).data())
        prefs.saveAutoLogin(AutoLogin("enc-demo-user", "stale"))
        assertEquals("NOT_LOGIN_DEVICE", CheckStatusUseCase(member, prefs)(Unit).data().code)
    }

    @Test fun toggledChannelReadsBackAndTurningOnUpdatesDevice() = runBlocking {
        prefs.saveFcmToken("fcm-1")
        UpdateDeviceInformationUseCase(member, prefs)(UpdateDeviceInformationUseCaseParams("fcm-1", isReceivePush = true, countryCode = "KR"))
        // The backend stores devices under the UUID the preferences hold, so this reads back
        // exactly what the update sent.
        val device = stub.devices.getValue(prefs.getUuid())
        assertEquals(listOf("fcm-1", true, "KR"), listOf(device.fcmKey, device.receivePush, device.countryCode))
        assertTrue(CheckPushUseCase(member)(Unit).data().isReceivedPush)
        // The second account link reflects the KR country just sent, shown by its title.
        assertEquals("Korea", MyAccountUseCase(member)(Unit).data().linkList[1].country!!.title)

        assertFalse(NotificationSettingUseCase(member)(Unit).data().notificationReceiveList.first { it.channel == "benefit" }.isReceive)
        // Turning benefit on returns a tracking log with a custom attribute valued on, and the
        // next settings read shows the channel receiving.
        val changed = SetNotificationsSettingUseCase(member, prefs)(SetNotificationsSettingUseCaseParams("benefit", true)).data()
        assertTrue(changed.hasBrazeLog && changed.brazeLog.hasCustomAttribute)
        assertEquals("on", changed.brazeLog.customAttribute.property)
        assertTrue(NotificationSettingUseCase(member)(Unit).data().notificationReceiveList.first { it.channel == "benefit" }.isReceive)
    }

    @Test fun errorResponsesBecomeResults() = runBlocking {
        val unknown = SetNotificationsSettingUseCase(member, prefs)(SetNotificationsSettingUseCaseParams("nope", false))
        // Server error bodies become PublicApiError with their code and message rather than
        // exceptions.
        assertEquals(Result.PublicApiError("UNKNOWN_CHANNEL", "No notification channel nope"), unknown)
        // An unknown country is refused with the server's message
        val bad = UpdateDeviceInformationUseCase(member, prefs)(UpdateDeviceInformationUseCaseParams(countryCode = "XX"))
        assertEquals("UNKNOWN_COUNTRY", (bad as Result.PublicApiError).errorCode)
        // With the backend stopped the request cannot connect, which surfaces as Result.Error.
        stub.stop()
        assertTrue(GetShippingCountriesUseCase(global)(Unit) is Result.Error)
    }

    @Test fun shippingCountryListAndChoice() = runBlocking {
        val list = GetShippingCountriesUseCase(global)(Unit).data()
        SetShippingCountryUseCase(prefs)(list.first { it.code == "US" })
        // The stored code is compared lowercased, and saving the country also moves UrlManager's
        // home URL to the /us/main path.
        assertEquals("us", GetShippingCountryUseCase(prefs)()!!.code.lowercase())
        assertTrue(UrlManager.homeUrl.endsWith("/us/main"))
    }

    @Test fun hostSettingAndBasicAuthReachUrlManagerAndStorage() = runBlocking {
        val host = SettingHost(SettingHostType.ALPHA, global = "g1", member = "")
        SetSettingHostUseCase(prefs)(host)
        SetHostAuthUseCase(prefs)(HostAuth("qa", "pw"))
        assertEquals(host, GetSettingHostUseCase(prefs)())
        assertEquals(HostAuth("qa", "pw"), UrlManager.hostAuth)
        // While the host property is set, it wins over the stored setting. Once it is cleared, the
        // URLs come from the setting: global g1 gives g1.alpha.store.example, and an empty member
        // name leaves the bare alpha host.
        assertEquals(stub.url, UrlManager.globalBaseUrl)
        System.clearProperty("syralor.host")
        assertEquals("https://g1.alpha.store.example", UrlManager.globalBaseUrl)
        assertEquals("https://alpha.store.example", UrlManager.memberBaseUrl)
        // UrlManager is process-wide, so the default host is restored for later tests.
        UrlManager.setCurrentHost(SettingHost())
    }

    @Test fun marketingAgreementAndBadgesArePersisted() = runBlocking {
        // The agreement stays null until saved, and badge names are stored lowercased: adding MY
        // and removing home leaves my.
        assertEquals(null, prefs.getAdvertiseAgreement())
        prefs.saveAdvertiseAgreement(true)
        assertEquals(true, prefs.getAdvertiseAgreement())
        prefs.appendGnbBadge("home"); prefs.appendGnbBadge("MY"); prefs.removeGnbBadge("home")
        assertEquals("my", prefs.gnbBadgeFlow().first())
    }
}
