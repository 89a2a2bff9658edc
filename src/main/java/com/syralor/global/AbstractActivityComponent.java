/*
 * Declares the activity-level Hilt component type. It combines the injector interfaces of the
 * app's activities (deep link, home, my, shipping country, host setting, notifications, web, login
 * and splash) with Hilt's activity component and view-model factory entry points. Being abstract
 * and empty, it only merges these interfaces into one type for the component implementation to
 * fulfil.
 */
package com.syralor.global;

import com.syralor.global.ui.DeepLinkActivityInjector;
import com.syralor.global.ui.home.HomeActivityInjector;
import com.syralor.global.ui.home.my.MyActivityInjector;
import com.syralor.global.ui.home.my.country.ShippingCountryActivityInjector;
import com.syralor.global.ui.home.my.host.SettingHostActivityInjector;
import com.syralor.global.ui.home.my.notifications.NotificationsActivityInjector;
import com.syralor.global.ui.home.web.WebActivityInjector;
import com.syralor.global.ui.home.web.login.LoginActivityInjector;
import com.syralor.global.ui.splash.SplashActivityInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AbstractActivityComponent implements DeepLinkActivityInjector, HomeActivityInjector, MyActivityInjector,
        ShippingCountryActivityInjector, SettingHostActivityInjector, NotificationsActivityInjector,
        WebActivityInjector, LoginActivityInjector, SplashActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, GeneratedComponent {
}
