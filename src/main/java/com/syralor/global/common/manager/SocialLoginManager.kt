/*
 * Drives Facebook and Google sign-in for a BaseActivity and reports each obtained token through
 * loginCallback as a provider label plus the token. Facebook login goes through the supplied
 * LoginButton. The first call registers the result callback, and then a still-valid current access
 * token is used directly, or the button is clicked to start login. Google login takes two steps:
 * startGoogleSignInIntent launches the sign-in screen, and handleGoogleSignInResult reads the
 * returned Task. Failures are shown through the activity's dialogManager as one shared error
 * message.
 */
package com.syralor.global.common.manager

import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.syralor.global.R
import com.syralor.global.base.BaseActivity
import logging.Logger

/**
 * 소셜 로그인 처리 클래스
 */
class SocialLoginManager(
    private val activity: BaseActivity,
    private val loginButton: LoginButton? = null,
    private val loginCallback: ((String, String) -> Unit)? = null
) {
    /**
     * Set once the Facebook callback is registered, so later calls skip registering again and go
     * straight to the token check.
     */
    private var facebookLoginStarted = false

    private val facebookCallbackManager by lazy { CallbackManager.Factory.create() }
    /**
     * Requests an ID token for the server client id plus the email; that ID token is what
     * handleGoogleSignInResult forwards.
     */
    private val googleSignInClient by lazy {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.server_client_id))
            .requestEmail()
            .build()

        GoogleSignIn.getClient(activity, gso)
    }

    fun loginWithFacebook() {
        // Without a LoginButton, Facebook login does nothing.
        val button = loginButton ?: return

        if (facebookLoginStarted) {
            checkFacebookToken()
        } else {
            button.permissions = listOf("email")
            button.registerCallback(facebookCallbackManager, object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    Logger.log("onCancel()")
                }

                override fun onError(error: FacebookException) {
                    Logger.log("onError() $error")
                    activity.dialogManager.showErrorDialog(R.string.error_social_signin)
                }

                override fun onSuccess(result: LoginResult) {
                    Logger.log("onSuccess() $result")
                    // Only the access token string is passed on, labelled FACEBOOK.
                    result.accessToken.token.let { token ->
                        notifyLoginResult(token)
                    }
                }
            })

            facebookLoginStarted = true
            checkFacebookToken()
        }
    }

    /**
     * Logs out of Facebook, then signs out of Google. Only a failure of the Google sign-out is
     * surfaced, as the error dialog.
     */
    fun signOutSocialLogin() {
        signOutFacebook()
        signOutGoogle()
    }

    private fun signOutFacebook() {
        LoginManager.getInstance().logOut()
    }

    private fun signOutGoogle() {
        // A separate client is built here for sign-out, without the email request that
        // googleSignInClient has.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.server_client_id))
            .build()

        val signOutClient = GoogleSignIn.getClient(activity, gso)
        signOutClient.signOut()
            .addOnFailureListener { _ ->
                activity.dialogManager.showErrorDialog(R.string.error_social_signin)
            }
    }

    private fun checkFacebookToken() {
        // The elvis branch only reaches callOnClick when there is no unexpired token, because
        // notifyLoginResult returns Unit; the click's outcome then arrives in the registered
        // onSuccess.
        AccessToken.getCurrentAccessToken()?.takeIf { !it.isExpired }?.token?.let { token ->
            notifyLoginResult(token)
        } ?: loginButton?.callOnClick()
    }

    private fun notifyLoginResult(token: String) {
        // If no loginCallback was given, the token is dropped silently.
        loginCallback?.invoke("FACEBOOK", token)
    }

    fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            Logger.log("handleGoogleSignInResult ${account.idToken}")
            // A successful account with no ID token still counts as a failure and shows the error
            // dialog.
            account.idToken?.let { idToken ->
                loginCallback?.invoke("GOOGLE", idToken)
            } ?: activity.dialogManager.showErrorDialog(R.string.error_social_signin)
        } catch (e: ApiException) {
            Logger.log("handleGoogleSignInResult() failed code=${e.statusCode}")
            // 사용자가 로그인을 취소한 경우(12501)는 오류를 표시하지 않음
            if (e.statusCode != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                activity.dialogManager.showErrorDialog(R.string.error_social_signin)
            }
        }
    }

    /**
     * Pairs with handleGoogleSignInResult, which takes the Task produced from this sign-in result.
     */
    fun startGoogleSignInIntent() {
        val signInIntent: Intent = googleSignInClient.signInIntent
        // Google 로그인 요청 코드
        activity.startActivityForResult(signInIntent, 2022)
    }
}
