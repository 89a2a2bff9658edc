/*
 * Declares read-only accessors for device, app and connectivity settings, plus a named asset
 * reader.
 */
package app.network.api;

public interface SettingsApi {
    String getCountry();
    String getDeviceType();
    String readAsset(String fileName);
    boolean isPushEnabled();
    boolean isWebViewAvailable();
    boolean isNetworkConnected();
    String getAppVersion();
}
