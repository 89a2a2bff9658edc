package com.syralor.global.domain.common

import android.net.Uri
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** 기본값을 설정하지 않고 [Boolean]을 확인한다. */
val Boolean?.isTrue: Boolean get() = this == true

/** 기본값을 설정하지 않고 [Boolean]을 확인한다. */
val Boolean?.isFalse: Boolean get() = this == false

/**
 * A whitespace-only string such as " " still counts as not empty.
 */
val String?.isNotNullOrEmpty: Boolean get() = isNullOrEmpty().isFalse

/** Call forms of the three properties above. */
@JvmName("isTrueCall") fun Boolean?.isTrue(): Boolean = isTrue

@JvmName("isFalseCall") fun Boolean?.isFalse(): Boolean = isFalse

@JvmName("isNotNullOrEmptyCall") fun String?.isNotNullOrEmpty(): Boolean = isNotNullOrEmpty

/**
 * nullable Object의 기본 값 설정 기능을 제공한다.
 * @param callback null에 대한 대체 값을 제공한다.
 * @return [this]에 할당된 값이 null일 경우 [callback]에 등록한 값을 반환한다.
 */
inline fun <reified T : Any> T?.ifNull(callback: () -> T): T = this ?: callback.invoke()

/**
 * Unlike ifNull, the default is evaluated even when the receiver is not null.
 */
inline fun <reified T : Any> T?.orDefault(default: T): T = this ?: default

/**
 * @param [value] [this]가 true일 경우 반환할 값.
 * @return [this]가 'true' 일 경우 [value]를 반환하고 'false' 일 경우 null을 반환한다.
 */
inline infix fun <reified T : Any> Boolean.then(value: T): T? = if (this) value else null

/**
 * @param value [this]가 null일 경우 반환할 값.
 * @return [this]가 null이 아니면 [this]를 반환하고 그렇지 않을 경우 [value]를 반환한다.
 */
inline fun <reified T : Any> T?.elseThen(value: T): T = this.orDefault(value)

/**
 * @return 값에 따라 "Y" 또는 "N"을 반환한다.
 */
val Boolean.yn: String get() = then("Y").elseThen("N")

@JvmName("ynOf") fun getYn(value: Boolean): String = value.yn

@JvmName("ynOfReceiver") fun Boolean.getYn(): String = yn

/**
 * [Uri] 확장 함수
 */
fun String?.parseUri(): Uri? {
    // Any non-null string gives a Uri because Uri.parse does not validate its input.
    return this?.let {
        Uri.parse(it)
    }
}

/** Receiver form of parseJson(content). */
@JvmName("parseJsonReceiver") inline fun <reified T : Any> String?.parseJson(): T? = parseJson<T>(this)

inline fun <reified T : Any> parseJson(content: String?): T? {
    // A null content returns null without parsing.
    return content?.let {
        // A new Json instance is built on every call. Unknown keys are skipped and lenient input
        // is accepted, but malformed content still throws.
        Json {
            ignoreUnknownKeys = true
            isLenient = true
        }.decodeFromString<T>(content)
    }
}

/**
 * Date를 원하는 형식의 String으로 변경한다.
 * @param dateFormat 날짜 포맷 유형
 *
 * @return 원하는 형식의 [String]을 반환한다.
 */
fun Date.formatTo(
    dateFormat: String = "yyyy-MM-dd HH:mm",
    timeZone: TimeZone = TimeZone.getDefault()
): String =
    SimpleDateFormat(dateFormat, Locale.getDefault())
        .apply { this.timeZone = timeZone }
        .format(this)

/**
 * String을 원하는 형식의 Date로 변경한다.
 * @param dateFormat 날짜 포맷 유형
 * @return 원하는 형식의 [Date]을 반환한다.
 */
fun String.toDate(
    dateFormat: String = "yyyy-MM-dd HH:mm",
    timeZone: TimeZone = TimeZone.getTimeZone("UTC")
): Date =
    SimpleDateFormat(dateFormat, Locale.getDefault())
        .apply { this.timeZone = timeZone }
        .parse(this)
