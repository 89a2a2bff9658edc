package app.network.api;

/**
 * Plain synchronous getters; unlike the other api interfaces, none of these take a Continuation.
 */
public interface SettingsApi {
    String getLanguage();
    String getDeviceType();
    String getSettingValue(String key);
    boolean isPushEnabled();
    boolean isDarkModeEnabled();
    boolean isFirstLaunch();
    String getAppVersion();
}
