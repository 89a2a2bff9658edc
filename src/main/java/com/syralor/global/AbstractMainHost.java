package com.syralor.global;

import com.syralor.global.ui.ActivityInjector;
import com.syralor.global.ui.home.HomeActivityInjector;
import com.syralor.global.ui.home.my.MyActivityInjector;
import com.syralor.global.ui.home.my.country.ShippingCountryActivityInjector;
import com.syralor.global.ui.home.my.host.SettingHostActivityInjector;
import com.syralor.global.ui.home.my.notifications.NotificationsActivityInjector;
import com.syralor.global.ui.home.web.WebActivityInjector;
import com.syralor.global.ui.home.web.login.LoginActivityInjector;
import com.syralor.global.ui.splash.SplashActivityInjector;

/**
 * Gathers every activity injector interface, plus the further listed interfaces, into one type. It
 * declares no members, so a concrete subclass must implement all of their methods.
 */
public abstract class AbstractMainHost implements ActivityInjector, HomeActivityInjector, MyActivityInjector,
        ShippingCountryActivityInjector, SettingHostActivityInjector, NotificationsActivityInjector,
        WebActivityInjector, LoginActivityInjector, SplashActivityInjector, vb.a_2, yb.a_2.a_3, yb.e_2, bc.a_2 {
}
