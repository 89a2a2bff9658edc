package app.network.api;

import com.syralor.global.domain.model.CheckPush;
import com.syralor.global.domain.model.IsSuccess;
import com.syralor.global.domain.model.UpdateDeviceInformation;
import com.syralor.global.domain.model.UpdateDeviceInformationRequest;
import com.syralor.global.domain.model.home.my.MyAccount;
import com.syralor.global.domain.model.home.my.NotificationSetting;
import com.syralor.global.domain.model.splash.CheckStatus;
import com.syralor.global.domain.model.splash.CheckStatusRequest;

import kotlin.coroutines.Continuation;

/**
 * Each method is a suspend function. The Continuation receives the typed result, and the returned
 * Object is either that result or the suspension marker.
 */
public interface UserApi {
    public Object getMyAccount(Continuation<? super MyAccount> resultCallback);

    public Object checkStatus(CheckStatusRequest checkStatusRequest, Continuation<? super CheckStatus> resultCallback);

    public Object updateDeviceInformation(UpdateDeviceInformationRequest updateDeviceInformationRequest, Continuation<? super UpdateDeviceInformation> resultCallback);

    public Object checkPush(Continuation<? super CheckPush> resultCallback);

    public Object verifySuccess(Continuation<? super IsSuccess> resultCallback);

    public Object getNotificationSetting(Continuation<? super NotificationSetting> resultCallback);

    /**
     * Takes the push type and flag as given and delivers the resulting NotificationSetting.
     */
    public Object updateNotificationSetting(String pushType, boolean useYn, Continuation<? super NotificationSetting> resultCallback);
}
