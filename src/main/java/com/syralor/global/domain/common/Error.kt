package com.syralor.global.domain.common

/**
 * 앱에서 발생하는 오류 상태.
 */
sealed class Error {
    /**
     * 아무런 Error도 발생하지 않은 정상적인 상태.
     */
    object None : Error()

    /**
     * 서비스 연결 실패.
     */
    object ServiceConnection : Error()

    /**
     * 인터넷 연결 실패.
     */
    object InternetConnection : Error()

    /**
     * 웹뷰 엔진이 장치에 설치되어 있지 않음.
     */
    object NoWebViewInstalled : Error()
}
