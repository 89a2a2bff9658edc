package com.syralor.global.domain.common

/** Splash 단계에서 UI에 제공되는 오류 상태를 나타내는 sealed class. */
sealed class SplashError : Error() {
    /** 강제 업데이트 필요 */
    data class ForceUpdate(val lastVersion: String) : SplashError()

    /** 검증되지 않은 상태. */
    object Unverified : SplashError()
}
