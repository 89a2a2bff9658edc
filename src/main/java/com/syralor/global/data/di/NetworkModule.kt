/*
 * Builds OkHttp clients, Retrofit instances and API interfaces for three backends, taking base
 * URLs and credentials from UrlManager. provideOkHttpClient builds the full client: user-agent and
 * header interceptors, the basic-auth interceptor on debug non-production hosts, a cookie jar,
 * debug logging and AppInitializer's extra interceptors. provideMetaOkHttpClient keeps only the
 * timeouts, logging and those extra interceptors. Every Retrofit here takes the converter factory
 * as a parameter. Callers build the pieces in order: interceptors and converter first, then the
 * client, then the Retrofit, then the API.
 */
package com.syralor.global.data.di

import android.os.Build
import app.network.api.SettingsApi
import initializer.AppInitializer
import com.syralor.global.domain.common.DEBUGGABLE
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.common.isFalse
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import api.GlobalApi
import api.MemberApi
import api.MetaApi
import kotlinx.serialization.json.Json
import okhttp3.Credentials
import okhttp3.CookieJar
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Converter
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit.SECONDS

object NetworkModule {
    fun provideOkHttpClient(
        headerInterceptor: Interceptor,
        userAgentInterceptor: Interceptor,
        basicAuthInterceptor: Interceptor,
        loggingInterceptor: Interceptor,
        webViewCookieHandler: CookieJar,
    ): OkHttpClient {
        return OkHttpClient.Builder().apply {
            connectTimeout(10L, SECONDS)
            readTimeout(10L, SECONDS)
            writeTimeout(15L, SECONDS)
            // Application interceptors run in the order they are added, so the logging interceptor
            // added later already sees the User-Agent and headers set by these two.
            addInterceptor(userAgentInterceptor)
            addInterceptor(headerInterceptor)
            // Basic auth only for non-production hosts in debug builds
            if (DEBUGGABLE && UrlManager.isHostProduction().isFalse()) {
                addInterceptor(basicAuthInterceptor)
            }
            cookieJar(webViewCookieHandler)
            if (DEBUGGABLE) {
                addInterceptor(loggingInterceptor)
            }
            // The interceptors from AppInitializer are appended after all the ones above, and an
            // empty list adds none.
            AppInitializer.interceptors().forEach { addInterceptor(it) }
        }.build()
    }

    /**
     * Sets a Basic Authorization header from UrlManager.hostAuth. header() replaces any
     * Authorization value the request already carried.
     */
    object AuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(
                chain.request().newBuilder()
                    .header(
                        "Authorization",
                        Credentials.basic(UrlManager.hostAuth.id, UrlManager.hostAuth.password),
                    )
                    .build(),
            )
        }
    }

    /**
     * Reads the country code inside intercept, so each request gets the current value and a change
     * applies to later calls without rebuilding the client.
     */
    object CountryCodeInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(
                chain.request()
                    .newBuilder()
                    .header("country-code", UrlManager.getCountryCode())
                    .build(),
            )
        }
    }

    fun provideAuthInterceptor(): Interceptor = AuthInterceptor

    fun provideCountryCodeInterceptor(): Interceptor = CountryCodeInterceptor

    fun provideLoggingInterceptor(): Interceptor {
        return HttpLoggingInterceptor().apply {
            // BODY logs request and response headers and full bodies; both clients add this
            // interceptor only when DEBUGGABLE.
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    fun provideConverterFactory(): Converter.Factory {
        // ignoreUnknownKeys lets responses carry fields the models lack without failing to decode.
        // isLenient accepts relaxed JSON, such as unquoted strings.
        return Json {
            ignoreUnknownKeys = true
            isLenient = true
        }.asConverterFactory("application/json".toMediaType())
    }

    fun provideUserAgentInterceptor(settingsApi: SettingsApi): Interceptor {
        // Produces a header such as "ShopApp-android/<appVersion>; <device model>", with
        // appVersion read from settingsApi on every request.
        class UserAgentInterceptor(private val settingsApi: SettingsApi) : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return chain.proceed(chain.request().newBuilder()
                    .header("User-Agent", "ShopApp-android/${settingsApi.appVersion}; " + Build.MODEL)
                    .build(),
                )
            }
        }
        return UserAgentInterceptor(settingsApi)
    }

    fun provideGlobalRetrofit(okHttpClient: OkHttpClient, serializationConverterFactory: Converter.Factory): Retrofit = Retrofit.Builder()
        .baseUrl(UrlManager.globalBaseUrl)
        .client(okHttpClient)
        .addConverterFactory(serializationConverterFactory)
        .build()

    fun provideGlobalApi(retrofit: Retrofit): GlobalApi = retrofit.create(GlobalApi::class.java)

    fun provideMemberRetrofit(okHttpClient: OkHttpClient, serializationConverterFactory: Converter.Factory): Retrofit = Retrofit.Builder()
        .baseUrl(UrlManager.memberBaseUrl)
        .client(okHttpClient)
        .addConverterFactory(serializationConverterFactory)
        .build()

    fun provideMemberApi(retrofit: Retrofit): MemberApi = retrofit.create(MemberApi::class.java)

    /**
     * Unlike provideOkHttpClient, this client has no user-agent, header, auth or cookie handling,
     * so meta requests go out without them.
     */
    fun provideMetaOkHttpClient(loggingInterceptor: Interceptor): OkHttpClient {
        return OkHttpClient.Builder().apply {
            connectTimeout(10L, SECONDS)
            readTimeout(10L, SECONDS)
            writeTimeout(15L, SECONDS)
            if (DEBUGGABLE) {
                addInterceptor(loggingInterceptor)
            }
            AppInitializer.interceptors().forEach { addInterceptor(it) }
        }.build()
    }

    fun provideMetaRetrofit(okHttpClient: OkHttpClient, serializationConverterFactory: Converter.Factory): Retrofit {
        return Retrofit.Builder()
            .baseUrl(UrlManager.metaBaseUrl)
            .client(okHttpClient)
            .addConverterFactory(serializationConverterFactory)
            .build()
    }

    fun provideMetaApi(retrofit: Retrofit): MetaApi = retrofit.create(MetaApi::class.java)
}
