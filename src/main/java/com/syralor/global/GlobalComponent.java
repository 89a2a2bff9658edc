/*
 * Builds and holds the app's object graph. An application-level component creates repositories,
 * HTTP clients, trackers and settings, and child components for retained activity state,
 * activities, view models and services draw on it. Each component keeps references to its parents
 * and passes them to the builder of the next level down, so every level reuses the same cached
 * application objects. Objects come from SwitchingProvider classes that choose a constructor or
 * module method by an integer id. Most application-level provider fields are wrapped in
 * DoubleCheck, so one instance is reused. Builder must receive an ApplicationContextModule and
 * build the application component before anything else can be created.
 */
package com.syralor.global;

import android.app.Activity;
import android.app.Service;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.syralor.global.common.WebViewCookieJar;
import com.syralor.global.common.GlobalFirebaseMessagingService;
import com.syralor.global.common.GlobalFirebaseMessagingServiceInjector;
import com.syralor.global.data.di.NetworkModule;
import com.syralor.global.data.di.PreferencesModule;
import com.syralor.global.data.repository.GlobalRepositoryImpl;
import com.syralor.global.data.repository.MemberRepositoryImplementation;
import com.syralor.global.data.repository.MetaRepositoryImplementation;
import com.syralor.global.data.repository.PreferencesRepositoryImplementation;
import com.syralor.global.data.repository.local.datasourceImpl.PreferencesStorageDataSourceImplementation;
import com.syralor.global.data.repository.remote.datasourceImpl.GlobalDataSourceImplementation;
import com.syralor.global.data.repository.remote.datasourceImpl.MemberDataSourceImplementation;
import com.syralor.global.data.repository.remote.datasourceImpl.MetaDataSourceImplementation;
import com.syralor.global.domain.usecase.GetCartCountUseCase;
import com.syralor.global.domain.usecase.GlobalRepositoryUseCase;
import com.syralor.global.domain.usecase.LoadAppConfigUseCase;
import com.syralor.global.domain.usecase.SignOutUseCase;
import com.syralor.global.domain.usecase.member.CheckPushUseCase;
import com.syralor.global.domain.usecase.member.CheckStatusUseCase;
import com.syralor.global.domain.usecase.member.LogoutUseCase;
import com.syralor.global.domain.usecase.member.MyAccountUseCase;
import com.syralor.global.domain.usecase.member.NotificationSettingUseCase;
import com.syralor.global.domain.usecase.member.SetNotificationsSettingUseCase;
import com.syralor.global.domain.usecase.member.UpdateDeviceInformationUseCase;
import com.syralor.global.domain.usecase.preferences.GetSettingHostUseCase;
import com.syralor.global.domain.usecase.preferences.GetShippingCountryUseCase;
import com.syralor.global.domain.usecase.preferences.IsLoginUseCase;
import com.syralor.global.domain.usecase.preferences.GetForceUpdateUseCase;
import com.syralor.global.domain.usecase.preferences.SetHostAuthUseCase;
import com.syralor.global.domain.usecase.preferences.SetSettingHostUseCase;
import com.syralor.global.domain.usecase.preferences.SetShippingCountryUseCase;
import com.syralor.global.ui.DeepLinkActivity;
import com.syralor.global.ui.DeepLinkInjector;
import com.syralor.global.ui.DeepLinkViewModel;
import com.syralor.global.ui.DeepLinkViewModelKey;
import com.syralor.global.ui.home.HomeActivity;
import com.syralor.global.ui.home.HomeViewModel;
import com.syralor.global.ui.home.HomeViewModelKey;
import com.syralor.global.ui.home.my.MyActivity;
import com.syralor.global.ui.home.my.MyViewModel;
import com.syralor.global.ui.home.my.MyViewModelKey;
import com.syralor.global.ui.home.my.country.ShippingCountryActivity;
import com.syralor.global.ui.home.my.country.ShippingCountryViewModel;
import com.syralor.global.ui.home.my.country.ShippingCountryViewModelKey;
import com.syralor.global.ui.home.my.host.SettingHostActivity;
import com.syralor.global.ui.home.my.host.SettingHostViewModel;
import com.syralor.global.ui.home.my.host.SettingHostViewModelKey;
import com.syralor.global.ui.home.my.notifications.NotificationsActivity;
import com.syralor.global.ui.home.my.notifications.NotificationsViewModel;
import com.syralor.global.ui.home.my.notifications.NotificationsViewModelKey;
import com.syralor.global.ui.home.web.WebActivity;
import com.syralor.global.ui.home.web.WebInjector;
import com.syralor.global.ui.home.web.WebViewModel;
import com.syralor.global.ui.home.web.WebViewModelKey;
import com.syralor.global.ui.home.web.login.LoginWebActivity;
import com.syralor.global.ui.splash.SplashActivity;
import com.syralor.global.ui.splash.SplashInjector;
import com.syralor.global.ui.splash.SplashViewModel;
import com.syralor.global.ui.splash.SplashViewModelKey;

import api.GlobalApi;
import api.MemberApi;
import api.MetaApi;
import local.PreferencesStorageDataSource;
import remote.GlobalDataSource;
import remote.MemberDataSource;
import remote.MetaDataSource;
import repository.GlobalRepository;
import repository.MemberRepository;
import repository.MetaRepository;
import repository.PreferencesRepository;
import app.network.api.SettingsApi;
import app.root.BuildRootChecker;
import app.root.RootChecker;
import settings.SettingsApiProvider;
import tracking.AmplitudeTracker;
import tracking.AnalyticsTracker;
import tracking.AppsFlyerProxyTracker;
import tracking.AppsFlyerTracker;
import tracking.BrazeAppboyTracker;
import tracking.BrazeTracker;
import tracking.EventTracker;
import trackingmodule.AmplitudeModule;
import trackingmodule.AppsFlyerModule;
import trackingmodule.BrazeAppboyModule;
import trackingmodule.BrazeModule;
import usecase.DeepLinkMaintenanceTestUseCase;
import usecase.DeepLinkMaintenanceUseCase;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Holds no state of its own; every component, builder and provider is a nested class reached from
 * the component that builder() eventually returns.
 */
public final class GlobalComponent {
    /**
     * Each call returns a new Builder, and each Builder builds its own graph, so two components
     * built this way share none of their cached objects.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The builder's only input is the ApplicationContextModule. Every application binding that
     * calls ApplicationContextModule_ProvideContextFactory.provideContext(appModule) takes its
     * value from this one module: DataStore (id 2), SettingsApi
     * (10), Amplitude (13), Braze (29) and AppsFlyer (31).
     */
    public static final class Builder {
        /**
         * Stays null until applicationContextModule is called; build checks it.
         */
        private ApplicationContextModule appModule;

        private Builder() {
        }

        /**
         * A null module fails here at once with NullPointerException rather than at build; calling
         * this again replaces the stored module.
         */
        public Builder applicationContextModule(ApplicationContextModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Throws IllegalStateException if applicationContextModule was never called. Each call
         * makes a new ApplicationComponentImpl, so calling build twice on one Builder gives two
         * graphs that share the module but not the cached objects.
         */
        public AbstractSingletonComponent build() {
            Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
            return new ApplicationComponentImpl(appModule);
        }
    }

    /**
     * Created by ActivityRetainedComponentImpl.activityComponentBuilder with both parent
     * components already fixed; only the activity is left to set.
     */
    private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        private final ApplicationComponentImpl applicationComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        /**
         * Null until activity() is called; build rejects a builder where it was never set.
         */
        private Activity activity;

        private ActivityComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
                                         ActivityRetainedComponentImpl activityRetainedComponentImpl) {
          this.applicationComponentImpl = applicationComponentImpl;
          this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
          this.activity = Preconditions.checkNotNull(activity);
          return this;
        }

        @Override
        public AbstractActivityComponent build() {
          // Skipping activity() makes this throw IllegalStateException naming Activity.
          Preconditions.checkBuilderRequirement(activity, Activity.class);
          return new ActivityComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, activity);
        }
    }

    /**
     * Has no providers of its own. Everything it hands out is either a use case made on the spot
     * or a cached object from the application component.
     */
    private static final class ActivityComponentImpl extends AbstractActivityComponent {
        private final ApplicationComponentImpl applicationComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private final ActivityComponentImpl self = this;

        private ActivityComponentImpl(ApplicationComponentImpl applicationComponentImpl,
                                      ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        /**
         * Each call builds a new use case around the single cached PreferencesRepository, so use
         * cases are never shared but their repository always is.
         */
        private GetForceUpdateUseCase getForceUpdateUseCase() {
            return new GetForceUpdateUseCase(applicationComponentImpl.preferencesRepositoryProvider.get());
        }

        /**
         * DeepLinkMaintenanceUseCase and DeepLinkMaintenanceTestUseCase below are built the same
         * way, one per call, both around the cached MetaRepository.
         */
        private DeepLinkMaintenanceUseCase deepLinkMaintenanceUseCase() {
            return new DeepLinkMaintenanceUseCase(applicationComponentImpl.metaRepositoryProvider.get());
        }

        private DeepLinkMaintenanceTestUseCase deepLinkMaintenanceTestUseCase() {
            return new DeepLinkMaintenanceTestUseCase(applicationComponentImpl.metaRepositoryProvider.get());
        }

        /**
         * Three separate use case objects are set on each DeepLinkActivity.
         * DeepLinkMaintenanceUseCase and DeepLinkMaintenanceTestUseCase both receive the same
         * MetaRepository instance.
         */
        private DeepLinkActivity injectDeepLinkActivity(DeepLinkActivity instance) {
          DeepLinkInjector.injectDeepLinkMaintenanceUseCase(instance, deepLinkMaintenanceUseCase());
          DeepLinkInjector.injectDeepLinkMaintenanceTestUseCase(instance, deepLinkMaintenanceTestUseCase());
          DeepLinkInjector.injectGetForceUpdateUseCase(instance, getForceUpdateUseCase());
          return instance;
        }

        private WebActivity injectWebActivity(WebActivity instance) {
          // WebActivity, HomeActivity and LoginWebActivity are all set through this same
          // WebInjector.injectSettingsApi call and receive the same cached SettingsApi instance.
          WebInjector.injectSettingsApi(instance, applicationComponentImpl.settingsApiProvider.get());
          return instance;
        }

        private SplashActivity injectSplashActivity(SplashActivity instance) {
          // SplashActivity gets the repository itself rather than a use case; it is the same
          // object that SplashViewModel receives in view model case 6.
          SplashInjector.injectPreferencesRepository(instance, applicationComponentImpl.preferencesRepositoryProvider.get());
          return instance;
        }

        private HomeActivity injectHomeActivity(HomeActivity instance) {
          // HomeActivity takes its SettingsApi through WebInjector, not through an injector of its
          // own.
          WebInjector.injectSettingsApi(instance, applicationComponentImpl.settingsApiProvider.get());
          return instance;
        }

        private LoginWebActivity injectLoginWebActivity(LoginWebActivity instance) {
          WebInjector.injectSettingsApi(instance, applicationComponentImpl.settingsApiProvider.get());
          return instance;
        }

        /**
         * Passes the eight view model keys, plus a new view model builder bound to this activity's
         * retained component, to DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(applicationComponentImpl, activityRetainedComponentImpl));
        }

        @Override
        public void injectDeepLink(DeepLinkActivity deepLinkActivity) {
          // Each public inject override forwards to a private inject method that returns the
          // instance; the returned value is not used here.
          injectDeepLinkActivity(deepLinkActivity);
        }

        @Override
        public void injectSplash(SplashActivity splashActivity) {
          injectSplashActivity(splashActivity);
        }

        @Override
        public void injectWeb(WebActivity webActivity) {
          injectWebActivity(webActivity);
        }

        /**
         * This overload and the three that follow set nothing on their activities. To inject a
         * member into one of them, add a body here in the style of injectHomeActivity.
         */
        @Override
        public void inject(SettingHostActivity settingHostActivity) {
        }

        @Override
        public void inject(ShippingCountryActivity shippingCountryActivity) {
        }

        @Override
        public void inject(MyActivity myActivity) {
        }

        @Override
        public void inject(NotificationsActivity notificationsActivity) {
        }

        @Override
        public void inject(HomeActivity homeActivity) {
          injectHomeActivity(homeActivity);
        }

        @Override
        public void injectLoginWeb(LoginWebActivity loginWebActivity) {
          injectLoginWebActivity(loginWebActivity);
        }

        /**
         * The 8 passed to SetBuilder.newSetBuilder matches the eight keys added. A new view model needs four
         * changes: a key here, an entry in getViewModelMap, a case in the view model
         * SwitchingProvider, and the count raised here and in getViewModelMap.
         */
        @Override
        public Set<String> getViewModelKeys() {
          return SetBuilder.<String>newSetBuilder(8).add(DeepLinkViewModelKey.provide()).add(HomeViewModelKey.provide()).add(MyViewModelKey.provide()).add(NotificationsViewModelKey.provide()).add(SettingHostViewModelKey.provide()).add(ShippingCountryViewModelKey.provide()).add(SplashViewModelKey.provide()).add(WebViewModelKey.provide()).build();
        }

        @Override
        public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
          // Each call gives a separate builder, and each of those must have its own
          // savedStateHandle and viewModelLifecycle set before build.
          return new ViewModelComponentBuilder(applicationComponentImpl, activityRetainedComponentImpl);
        }
    }

    /**
     * build() reads both savedStateHandle and viewModelLifecycle, so savedStateHandle() and
     * viewModelLifecycle() are called before it.
     */
    private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        private final ApplicationComponentImpl applicationComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private SavedStateHandle savedStateHandle;

        private ViewModelLifecycle viewModelLifecycle;

        private ViewModelComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
                                          ActivityRetainedComponentImpl activityRetainedComponentImpl) {
          this.applicationComponentImpl = applicationComponentImpl;
          this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
          // A null handle fails here with NullPointerException; build separately checks that the
          // field was set at all.
          this.savedStateHandle = Preconditions.checkNotNull(handle);
          return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
          this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
          return this;
        }

        @Override
        public AbstractViewModelComponent build() {
          // Either missing value makes build throw IllegalStateException naming the missing type.
          Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
          Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
          return new ViewModelComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
        }
    }

    /**
     * One instance per view model component. It owns the eight view model providers and the use
     * case factory methods that those providers call.
     */
    private static final class ViewModelComponentImpl extends AbstractViewModelComponent {
        private final ApplicationComponentImpl applicationComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private final ViewModelComponentImpl self = this;

        private Provider<DeepLinkViewModel> deepLinkViewModelProvider;

        private Provider<HomeViewModel> homeViewModelProvider;

        private Provider<MyViewModel> myViewModelProvider;

        private Provider<NotificationsViewModel> notificationsViewModelProvider;

        private Provider<SettingHostViewModel> settingHostViewModelProvider;

        private Provider<ShippingCountryViewModel> shippingCountryViewModelProvider;

        private Provider<SplashViewModel> splashViewModelProvider;

        private Provider<WebViewModel> webViewModelProvider;

        private ViewModelComponentImpl(ApplicationComponentImpl applicationComponentImpl,
                                       ActivityRetainedComponentImpl activityRetainedComponentImpl,
                                       SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;

            // Must run after both parent fields are assigned, because initialize passes those
            // field values to each SwitchingProvider, which stores them for later get calls.
            initialize(savedStateHandleParam, viewModelLifecycleParam);
        }

        /**
         * Every use case method in this class builds a new object on each call. The repositories
         * and SettingsApi it passes in come from cached application providers, so all use cases
         * share those instances.
         */
        private CheckPushUseCase checkPushUseCase() {
            return new CheckPushUseCase(applicationComponentImpl.memberRepositoryProvider.get());
        }

        private CheckStatusUseCase checkStatusUseCase() {
            // Takes both the member and preferences repositories; UpdateDeviceInformationUseCase
            // and SetNotificationsSettingUseCase below use the same pair.
            return new CheckStatusUseCase(applicationComponentImpl.memberRepositoryProvider.get(), applicationComponentImpl.preferencesRepositoryProvider.get());
        }

        private GetCartCountUseCase getCartCountUseCase() {
            return new GetCartCountUseCase(applicationComponentImpl.globalRepositoryProvider.get());
        }

        private NotificationSettingUseCase notificationSettingUseCase() {
            return new NotificationSettingUseCase(applicationComponentImpl.memberRepositoryProvider.get());
        }

        private GetSettingHostUseCase getSettingHostUseCase() {
            return new GetSettingHostUseCase(applicationComponentImpl.preferencesRepositoryProvider.get());
        }

        private GetShippingCountryUseCase getShippingCountryUseCase() {
            return new GetShippingCountryUseCase(applicationComponentImpl.preferencesRepositoryProvider.get());
        }

        private IsLoginUseCase isLoginUseCase() {
            return new IsLoginUseCase(applicationComponentImpl.preferencesRepositoryProvider.get());
        }

        private LoadAppConfigUseCase loadAppConfigUseCase() {
            // The only use case here with three inputs: the cached GlobalRepository, SettingsApi
            // and PreferencesRepository.
            return new LoadAppConfigUseCase(applicationComponentImpl.globalRepositoryProvider.get(), applicationComponentImpl.settingsApiProvider.get(), applicationComponentImpl.preferencesRepositoryProvider.get());
        }

        private LogoutUseCase logoutUseCase() {
            return new LogoutUseCase(applicationComponentImpl.memberRepositoryProvider.get());
        }

        private MyAccountUseCase myAccountUseCase() {
            return new MyAccountUseCase(applicationComponentImpl.memberRepositoryProvider.get());
        }

        private SetHostAuthUseCase setHostAuthUseCase() {
            return new SetHostAuthUseCase(applicationComponentImpl.preferencesRepositoryProvider.get());
        }

        private SetSettingHostUseCase setSettingHostUseCase() {
            return new SetSettingHostUseCase(applicationComponentImpl.preferencesRepositoryProvider.get());
        }

        private SetNotificationsSettingUseCase setNotificationsSettingUseCase() {
            return new SetNotificationsSettingUseCase(applicationComponentImpl.memberRepositoryProvider.get(), applicationComponentImpl.preferencesRepositoryProvider.get());
        }

        private SetShippingCountryUseCase setShippingCountryUseCase() {
            return new SetShippingCountryUseCase(applicationComponentImpl.preferencesRepositoryProvider.get());
        }

        private GlobalRepositoryUseCase globalRepositoryUseCase() {
            return new GlobalRepositoryUseCase(applicationComponentImpl.globalRepositoryProvider.get());
        }

        private SignOutUseCase signOutUseCase() {
            return new SignOutUseCase(applicationComponentImpl.preferencesRepositoryProvider.get());
        }

        private UpdateDeviceInformationUseCase updateDeviceInformationUseCase() {
            // Built the same way as in ServiceComponentImpl, so the messaging service and the view
            // models use the same cached repositories through different use case objects.
            return new UpdateDeviceInformationUseCase(applicationComponentImpl.memberRepositoryProvider.get(), applicationComponentImpl.preferencesRepositoryProvider.get());
        }

        @SuppressWarnings("unchecked")
        private void initialize(final SavedStateHandle savedStateHandleParam,
                                final ViewModelLifecycle viewModelLifecycleParam) {
            // The ids 0 to 7 must match the cases in SwitchingProvider.get. None of these eight
            // providers is wrapped in DoubleCheck, so each get builds a new view model with new
            // use cases.
            this.deepLinkViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, self, 0);
            this.homeViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, self, 1);
            this.myViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, self, 2);
            this.notificationsViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, self, 3);
            this.settingHostViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, self, 4);
            this.shippingCountryViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, self, 5);
            this.splashViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, self, 6);
            this.webViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, self, 7);
        }

        /**
         * Keys are the view models' fully qualified class names written as string literals.
         * Renaming or moving a view model class leaves its key unchanged until it is edited by
         * hand. The eight entries match the 8 passed to MapBuilder.newMapBuilder. The raw Provider casts drop the
         * type argument, so nothing checks that a key and its provider refer to the same class.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
          return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(8).put("com.syralor.global.ui.DeepLinkViewModel", (Provider) deepLinkViewModelProvider).put("com.syralor.global.ui.home.HomeViewModel", (Provider) homeViewModelProvider).put("com.syralor.global.ui.home.my.MyViewModel", (Provider) myViewModelProvider).put("com.syralor.global.ui.home.my.notifications.NotificationsViewModel", (Provider) notificationsViewModelProvider).put("com.syralor.global.ui.home.my.host.SettingHostViewModel", (Provider) settingHostViewModelProvider).put("com.syralor.global.ui.home.my.country.ShippingCountryViewModel", (Provider) shippingCountryViewModelProvider).put("com.syralor.global.ui.splash.SplashViewModel", (Provider) splashViewModelProvider).put("com.syralor.global.ui.home.web.WebViewModel", (Provider) webViewModelProvider).build();
        }

        // Creates the view model selected by id.
        private static final class SwitchingProvider<T> implements Provider<T> {
            /**
             * Holding all three component references lets one case read both cached application
             * objects and this component's use case methods.
             */
            private final ApplicationComponentImpl applicationComponentImpl;

            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            private final ViewModelComponentImpl viewModelComponentImpl;

            /**
             * Fixed at construction; it alone selects which case get runs.
             */
            private final int id;

            SwitchingProvider(ApplicationComponentImpl applicationComponentImpl,
                              ActivityRetainedComponentImpl activityRetainedComponentImpl,
                              ViewModelComponentImpl viewModelComponentImpl, int id) {
              this.applicationComponentImpl = applicationComponentImpl;
              this.activityRetainedComponentImpl = activityRetainedComponentImpl;
              this.viewModelComponentImpl = viewModelComponentImpl;
              this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
              // Worked example: myViewModelProvider was given id 2, so its get reaches case 2. Any
              // id outside 0 to 7 falls to the default branch.
              switch (id) {
                case 0:
                  // DeepLinkViewModel needs only the root checker. rootCheckerProvider caches one
                  // BuildRootChecker, so all DeepLinkViewModel instances share it.
                  return (T) new DeepLinkViewModel(applicationComponentImpl.rootCheckerProvider.get());

                case 1:
                  // The tracker arrives typed as EventTracker; it is the cached AmplitudeTracker
                  // built by application case 12.
                  return (T) new HomeViewModel(applicationComponentImpl.amplitudeEventTrackerProvider.get(), applicationComponentImpl.preferencesRepositoryProvider.get());

                case 2:
                  // MyViewModel reaches PreferencesRepository four ways: directly, and through
                  // isLoginUseCase, signOutUseCase and updateDeviceInformationUseCase. Because the
                  // provider is cached, all four hold the same instance.
                  return (T) new MyViewModel(applicationComponentImpl.settingsApiProvider.get(), viewModelComponentImpl.getCartCountUseCase(), viewModelComponentImpl.myAccountUseCase(), viewModelComponentImpl.isLoginUseCase(), viewModelComponentImpl.logoutUseCase(), applicationComponentImpl.preferencesRepositoryProvider.get(), viewModelComponentImpl.signOutUseCase(), viewModelComponentImpl.updateDeviceInformationUseCase());

                case 3:
                  // Receives the cached BrazeTracker from application case 28 directly. This is
                  // the same object that the BrazeAppboyTracker behind analyticsTrackerProvider
                  // wraps.
                  return (T) new NotificationsViewModel(applicationComponentImpl.settingsApiProvider.get(), viewModelComponentImpl.notificationSettingUseCase(), viewModelComponentImpl.setNotificationsSettingUseCase(), applicationComponentImpl.preferencesRepositoryProvider.get(), applicationComponentImpl.brazeTrackerProvider.get());

                case 4:
                  // signOutUseCase is also built for MyViewModel, SplashViewModel and
                  // WebViewModel. Each gets its own use case object over the shared
                  // PreferencesRepository.
                  return (T) new SettingHostViewModel(viewModelComponentImpl.getSettingHostUseCase(), viewModelComponentImpl.setSettingHostUseCase(), viewModelComponentImpl.setHostAuthUseCase(), applicationComponentImpl.preferencesRepositoryProvider.get(), viewModelComponentImpl.signOutUseCase());

                case 5:
                  // The GlobalRepositoryUseCase here wraps the same cached GlobalRepository that
                  // GetCartCountUseCase and LoadAppConfigUseCase use.
                  return (T) new ShippingCountryViewModel(applicationComponentImpl.settingsApiProvider.get(), viewModelComponentImpl.globalRepositoryUseCase(), viewModelComponentImpl.getShippingCountryUseCase(), viewModelComponentImpl.setShippingCountryUseCase(), viewModelComponentImpl.updateDeviceInformationUseCase());

                case 6:
                  // The cast to AmplitudeTracker succeeds because application case 12 builds an
                  // AmplitudeTracker. If that binding switched to another EventTracker, this line
                  // would throw ClassCastException when the splash view model is created.
                  return (T) new SplashViewModel(applicationComponentImpl.settingsApiProvider.get(), viewModelComponentImpl.loadAppConfigUseCase(), viewModelComponentImpl.checkStatusUseCase(), viewModelComponentImpl.updateDeviceInformationUseCase(), viewModelComponentImpl.setShippingCountryUseCase(), applicationComponentImpl.preferencesRepositoryProvider.get(), viewModelComponentImpl.signOutUseCase(), (AmplitudeTracker) applicationComponentImpl.amplitudeEventTrackerProvider.get());

                case 7:
                  // Three trackers are passed in this order: AppsFlyer (cases 30 and 31),
                  // Amplitude (case 12) and the Braze wrapper (case 27). The first two share the
                  // EventTracker type, so swapping them would still compile.
                  return (T) new WebViewModel(applicationComponentImpl.preferencesRepositoryProvider.get(), viewModelComponentImpl.checkPushUseCase(), viewModelComponentImpl.signOutUseCase(), applicationComponentImpl.appsFlyerEventTrackerProvider.get(), applicationComponentImpl.amplitudeEventTrackerProvider.get(), applicationComponentImpl.analyticsTrackerProvider.get(), viewModelComponentImpl.isLoginUseCase());

                default:
                  // The AssertionError carries the bad id, so a provider built with an unmapped id
                  // fails on its first get rather than returning null.
                  throw new AssertionError(id);
              }
            }
        }
    }

    /**
     * Created by ApplicationComponentImpl.serviceComponentBuilder; it sits directly under the
     * application component, with no retained or activity level between them.
     */
    private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        private final ApplicationComponentImpl applicationComponentImpl;

        private Service service;

        private ServiceComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
          this.applicationComponentImpl = applicationComponentImpl;
        }

        @Override
        public ServiceComponentBuilder service(Service service) {
          this.service = Preconditions.checkNotNull(service);
          return this;
        }

        @Override
        public AbstractServiceComponent build() {
          // build without a prior service() call throws IllegalStateException naming Service.
          Preconditions.checkBuilderRequirement(service, Service.class);
          return new ServiceComponentImpl(applicationComponentImpl, service);
        }
    }

    /**
     * The messaging service is the only injection target here. It gets a new use case plus the
     * cached PreferencesRepository.
     */
    private static final class ServiceComponentImpl extends AbstractServiceComponent {
        private final ApplicationComponentImpl applicationComponentImpl;

        private final ServiceComponentImpl self = this;

        private ServiceComponentImpl(ApplicationComponentImpl applicationComponentImpl,
                                     Service serviceParam) {
          this.applicationComponentImpl = applicationComponentImpl;
        }

        private UpdateDeviceInformationUseCase updateDeviceInformationUseCase() {
          return new UpdateDeviceInformationUseCase(applicationComponentImpl.memberRepositoryProvider.get(), applicationComponentImpl.preferencesRepositoryProvider.get());
        }

        private GlobalFirebaseMessagingService injectGlobalFirebaseMessagingService(GlobalFirebaseMessagingService instance) {
          // The use case and the repository set on the service share one PreferencesRepository
          // instance, because both come from the cached application provider.
          GlobalFirebaseMessagingServiceInjector.injectUpdateDeviceInformationUseCase(instance, updateDeviceInformationUseCase());
          GlobalFirebaseMessagingServiceInjector.injectPreferencesRepository(instance, applicationComponentImpl.preferencesRepositoryProvider.get());
          return instance;
        }

        @Override
        public void injectService(GlobalFirebaseMessagingService globalFirebaseMessagingService) {
          injectGlobalFirebaseMessagingService(globalFirebaseMessagingService);
        }
    }

    /**
     * Takes no inputs beyond its parent, so build can be called straight away. Each build makes a
     * new retained component with its own lifecycle provider.
     */
    private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        private final ApplicationComponentImpl applicationComponentImpl;

        private ActivityRetainedComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
          this.applicationComponentImpl = applicationComponentImpl;
        }

        @Override
        public AbstractActivityRetainedComponent build() {
          return new ActivityRetainedComponentImpl(applicationComponentImpl);
        }
    }

    /**
     * Sits between the application and activity components. Every activity component and view
     * model builder created through it receives this same instance as its retained parent.
     */
    private static final class ActivityRetainedComponentImpl extends AbstractActivityRetainedComponent {
        private final ApplicationComponentImpl applicationComponentImpl;

        private final ActivityRetainedComponentImpl self = this;

        private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

        private ActivityRetainedComponentImpl(ApplicationComponentImpl applicationComponentImpl) {
            this.applicationComponentImpl = applicationComponentImpl;

            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // The DoubleCheck is per retained component, so each retained component creates one
            // ActivityRetainedLifecycle on its first request and returns it afterwards.
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(applicationComponentImpl, self, 0));
        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            // Passing self means that every activity component from this builder shares this
            // retained component and its lifecycle.
            return new ActivityComponentBuilder(applicationComponentImpl, self);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The first call creates the lifecycle through case 0, and later calls return that
            // same object.
            return activityRetainedLifecycleProvider.get();
        }

        /**
         * Has a single binding, id 0. The stored retained component reference is not read by that
         * case.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final ApplicationComponentImpl applicationComponentImpl;

            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            private final int id;

            SwitchingProvider(ApplicationComponentImpl applicationComponentImpl,
                              ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
              this.applicationComponentImpl = applicationComponentImpl;
              this.activityRetainedComponentImpl = activityRetainedComponentImpl;
              this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
              switch (id) {
                case 0:
                  // Obtains the lifecycle from the lifecycle module factory; this binding takes no
                  // inputs from either component.
                  return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

                default:
                  // Any other id fails on the first get with an AssertionError carrying the id.
                  throw new AssertionError(id);
              }
            }
        }
    }

    /**
     * Root of the graph and owner of every cached application object. Child components reach these
     * objects only through its provider fields.
     */
    private static final class ApplicationComponentImpl extends AbstractSingletonComponent {
        private final ApplicationComponentImpl self = this;

        /**
         * Kept for the component's lifetime and read only inside SwitchingProvider.get, each time
         * a context-based binding is first built.
         */
        private final ApplicationContextModule appModule;

        /**
         * Filled by wrapping webViewCookieJarProvider, so the client from case 18 receives one
         * cached WebViewCookieJar.
         */
        private Provider<CookieJar> cookieJarProvider;

        private Provider<OkHttpClient> okHttpClientProvider;

        private Provider<Retrofit> globalRetrofitProvider;

        private Provider<GlobalApi> globalApiProvider;

        /**
         * Each implementation-typed field in this list, such as this one, is uncached and is read
         * only through the DoubleCheck wrapper of its interface-typed partner. That wrapper is
         * what makes the instance single.
         */
        private Provider<GlobalDataSourceImplementation> globalRemoteDataSourceProvider;

        private Provider<GlobalDataSource> globalDataSourceProvider;

        private Provider<GlobalRepositoryImpl> globalRepositoryImplementationProvider;

        private Provider<GlobalRepository> globalRepositoryProvider;

        private Provider<Retrofit> memberRetrofitProvider;

        private Provider<MemberApi> memberApiProvider;

        private Provider<MemberDataSourceImplementation> memberRemoteDataSourceProvider;

        private Provider<MemberDataSource> memberDataSourceProvider;

        private Provider<MemberRepositoryImplementation> memberRepositoryImplementationProvider;

        private Provider<MemberRepository> memberRepositoryProvider;

        private Provider<com.braze.Braze> brazeProvider;

        /**
         * Read in two places, by case 27 and by NotificationsViewModel, and both get the same
         * cached BrazeTracker.
         */
        private Provider<BrazeTracker> brazeTrackerProvider;

        private Provider<BrazeAppboyTracker> brazeAppboyTrackerProvider;

        private Provider<AnalyticsTracker> analyticsTrackerProvider;

        private Provider<AppsFlyerTracker> appsFlyerTrackerProvider;

        private Provider<AppsFlyerProxyTracker> appsFlyerProxyTrackerProvider;

        /**
         * Shares the EventTracker type with amplitudeEventTrackerProvider, so using one where the
         * other is meant would compile unnoticed.
         */
        private Provider<EventTracker> appsFlyerEventTrackerProvider;

        private Provider<DataStore<Preferences>> dataStoreProvider;

        private Provider<PreferencesStorageDataSourceImplementation> preferencesLocalDataSourceImplementationProvider;

        private Provider<PreferencesStorageDataSource> preferencesLocalDataSourceProvider;

        private Provider<PreferencesRepositoryImplementation> preferencesRepositoryImplementationProvider;

        private Provider<PreferencesRepository> preferencesRepositoryProvider;

        private Provider<Interceptor> loggingInterceptorProvider;

        private Provider<OkHttpClient> metaOkHttpClientProvider;

        private Provider<Converter.Factory> converterFactoryProvider;

        private Provider<Retrofit> metaRetrofitProvider;

        private Provider<MetaApi> metaApiProvider;

        private Provider<MetaDataSourceImplementation> metaRemoteDataSourceProvider;

        private Provider<MetaDataSource> metaDataSourceProvider;

        private Provider<MetaRepositoryImplementation> metaRepositoryImplementationProvider;

        private Provider<MetaRepository> metaRepositoryProvider;

        private Provider<SettingsApi> settingsApiProvider;

        private Provider<BuildRootChecker> buildRootCheckerProvider;

        private Provider<RootChecker> rootCheckerProvider;

        private Provider<com.amplitude.android.Amplitude> amplitudeProvider;

        private Provider<AmplitudeTracker> amplitudeTrackerProvider;

        private Provider<EventTracker> amplitudeEventTrackerProvider;

        private Provider<Interceptor> countryCodeInterceptorProvider;

        private Provider<Interceptor> userAgentInterceptorProvider;

        private Provider<Interceptor> authInterceptorProvider;

        private Provider<WebViewCookieJar> webViewCookieJarProvider;

        /**
         * Nothing is created here: initialize only assembles providers, and each object is built
         * on its first get.
         */
        private ApplicationComponentImpl(ApplicationContextModule appModuleParam) {
            this.appModule = appModuleParam;
            initialize(appModuleParam);
        }

        // Bindings wrapped in DoubleCheck.provider are created once and then reused.
        @SuppressWarnings({"unchecked", "rawtypes"})
        private void initialize(final ApplicationContextModule appModuleParam) {
            // Order matters only where a line wraps a field assigned in this method. Each
            // DoubleCheck wrap of a (Provider) field comes right after that field is set, so no
            // wrapper captures null. References inside SwitchingProvider.get are read lazily, so
            // they only need every assignment done before the first get.
            this.dataStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 2));
            this.preferencesLocalDataSourceImplementationProvider = new SwitchingProvider<>(self, 1);
            // Worked example: preferencesRepositoryProvider.get() runs case 0, which asks this
            // wrapper for the data source. The wrapper runs case 1, which asks dataStoreProvider
            // to run case 2. Each result is stored, so a second call returns the same three
            // objects.
            this.preferencesLocalDataSourceProvider = DoubleCheck.provider((Provider) preferencesLocalDataSourceImplementationProvider);
            this.preferencesRepositoryImplementationProvider = new SwitchingProvider<>(self, 0);
            this.preferencesRepositoryProvider = DoubleCheck.provider((Provider) preferencesRepositoryImplementationProvider);
            // metaOkHttpClientProvider (id 7) and okHttpClientProvider (id 18) come from different module
            // methods, and both receive the cached logging interceptor (id 8). Only the client from
            // id 18 also gets the country-code, User-Agent and basic-auth interceptors and the
            // cookie jar.
            this.loggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 8));
            this.metaOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 7));
            this.converterFactoryProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 9));
            // Three Retrofit fields share one type. metaRetrofitProvider (id 6, built on
            // the logging-only client) feeds MetaApi. globalRetrofitProvider (17) feeds GlobalApi,
            // and memberRetrofitProvider (26) feeds MemberApi; both of these use the fully intercepted
            // client. All three use the one cached converter factory (id 9). Because the type is
            // the same, passing the wrong field compiles.
            this.metaRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 6));
            // The meta chain: MetaRepository (3) needs the data source (4), which needs MetaApi
            // (5), which needs the meta Retrofit (6), built on the client from 7 with the
            // converter from 9.
            this.metaApiProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 5));
            this.metaRemoteDataSourceProvider = new SwitchingProvider<>(self, 4);
            this.metaDataSourceProvider = DoubleCheck.provider((Provider) metaRemoteDataSourceProvider);
            this.metaRepositoryImplementationProvider = new SwitchingProvider<>(self, 3);
            this.metaRepositoryProvider = DoubleCheck.provider((Provider) metaRepositoryImplementationProvider);
            // One cached SettingsApi is shared by the User-Agent interceptor (id 20),
            // MemberRepositoryImplementation, LoadAppConfigUseCase, several view models and the
            // web activities. Any state it holds is therefore seen by both the HTTP layer and the
            // screens.
            this.settingsApiProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 10));
            // BuildRootChecker takes no arguments; rootCheckerProvider caches it, so every
            // DeepLinkViewModel receives the same checker.
            this.buildRootCheckerProvider = new SwitchingProvider<>(self, 11);
            this.rootCheckerProvider = DoubleCheck.provider((Provider) buildRootCheckerProvider);
            // The Amplitude instance is cached, and the tracker built around it (case 12) is
            // cached through amplitudeEventTrackerProvider, so all consumers share one tracker
            // over one Amplitude object.
            this.amplitudeProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 13));
            this.amplitudeTrackerProvider = new SwitchingProvider<>(self, 12);
            this.amplitudeEventTrackerProvider = DoubleCheck.provider((Provider) amplitudeTrackerProvider);
            // Each interceptor is cached separately and created only when case 18 first builds the
            // intercepted client.
            this.countryCodeInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 19));
            this.userAgentInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 20));
            this.authInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 21));
            this.webViewCookieJarProvider = new SwitchingProvider<>(self, 22);
            // WebViewCookieJar reaches the OkHttp client through cookieJarProvider, typed
            // CookieJar. The raw cast means the compiler does not check that WebViewCookieJar fits
            // that type, so a mismatch would show up only when case 18 runs.
            this.cookieJarProvider = DoubleCheck.provider((Provider) webViewCookieJarProvider);
            // One cached client serves both globalRetrofitProvider and memberRetrofitProvider, so
            // both APIs share the same interceptors and cookie jar.
            this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 18));
            this.globalRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 17));
            this.globalApiProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 16));
            this.globalRemoteDataSourceProvider = new SwitchingProvider<>(self, 15);
            this.globalDataSourceProvider = DoubleCheck.provider((Provider) globalRemoteDataSourceProvider);
            this.globalRepositoryImplementationProvider = new SwitchingProvider<>(self, 14);
            this.globalRepositoryProvider = DoubleCheck.provider((Provider) globalRepositoryImplementationProvider);
            // memberRetrofitProvider is separate from globalRetrofitProvider even though both read
            // the same client and converter factory; each is built once by its own case.
            this.memberRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 26));
            this.memberApiProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 25));
            this.memberRemoteDataSourceProvider = new SwitchingProvider<>(self, 24);
            this.memberDataSourceProvider = DoubleCheck.provider((Provider) memberRemoteDataSourceProvider);
            this.memberRepositoryImplementationProvider = new SwitchingProvider<>(self, 23);
            this.memberRepositoryProvider = DoubleCheck.provider((Provider) memberRepositoryImplementationProvider);
            // Braze is built in three steps. The Braze instance (id 29) feeds BrazeTracker (28),
            // which feeds BrazeAppboyTracker (27). Only the last is exposed, as
            // analyticsTrackerProvider, to view models.
            this.brazeProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 29));
            this.brazeTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 28));
            this.brazeAppboyTrackerProvider = new SwitchingProvider<>(self, 27);
            this.analyticsTrackerProvider = DoubleCheck.provider((Provider) brazeAppboyTrackerProvider);
            // AppsFlyer follows the Braze pattern in two steps: the cached tracker (31) is wrapped
            // by AppsFlyerProxyTracker (30), which reaches view models only as EventTracker
            // through appsFlyerEventTrackerProvider.
            this.appsFlyerTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 31));
            this.appsFlyerProxyTrackerProvider = new SwitchingProvider<>(self, 30);
            this.appsFlyerEventTrackerProvider = DoubleCheck.provider((Provider) appsFlyerProxyTrackerProvider);
        }

        private GlobalApplication injectGlobalApplication(GlobalApplication instance) {
            // Passes the cached PreferencesRepository through
            // GlobalApplicationInjector.injectHostApi. Calling get here triggers the chain 0, 1, 2
            // if nothing has built the repository yet.
            GlobalApplicationInjector.injectHostApi(instance, preferencesRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(GlobalApplication globalApplication) {
            injectGlobalApplication(globalApplication);
        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // A new retained component builder per call; it shares this application component but
            // none of the retained state built by other builders.
            return new ActivityRetainedComponentBuilder(self);
        }

        @Override
        public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
            // Like the retained builder, each call returns a new service builder tied to this
            // application component.
            return new ServiceComponentBuilder(self);
        }

        // Creates the application-wide binding selected by id.
        private static final class SwitchingProvider<T> implements Provider<T> {
            /**
             * Needs only the owning component, from which every case reads its inputs through that
             * component's provider fields.
             */
            private final ApplicationComponentImpl applicationComponentImpl;

            private final int id;

            SwitchingProvider(ApplicationComponentImpl applicationComponentImpl, int id) {
              this.applicationComponentImpl = applicationComponentImpl;
              this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
              // Worked example: memberRepositoryProvider.get() runs case 23. That case needs 24,
              // then 25, 26 and the client from 18, which in turn builds 19, 20 (pulling
              // SettingsApi from 10), 21, 8 and the cookie jar from 22. A later
              // globalRepositoryProvider.get() walks 14 to 17 and reuses the stored client.
              switch (id) {
                case 0:
                  // Reads the interface-typed wrapper, so the repository always gets the cached
                  // data source and never a second one from case 1.
                  return (T) new PreferencesRepositoryImplementation(applicationComponentImpl.preferencesLocalDataSourceProvider.get());

                case 1:
                  // The DataStore comes from the cached dataStoreProvider, so every
                  // PreferencesStorageDataSourceImplementation, though only one is made through
                  // the wrapper, uses one DataStore.
                  return (T) new PreferencesStorageDataSourceImplementation(applicationComponentImpl.dataStoreProvider.get());

                case 2:
                  // Cases 2, 10, 13, 29 and 31 all take their input from provideContext(appModule). They
                  // are the only bindings here that depend on the module.
                  return (T) PreferencesModule.Companion.providePreferencesDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.appModule));

                case 3:
                  // Takes the cached MetaDataSource, which wraps the MetaApi built on the meta
                  // Retrofit.
                  return (T) new MetaRepositoryImplementation(applicationComponentImpl.metaDataSourceProvider.get());

                case 4:
                  return (T) new MetaDataSourceImplementation(applicationComponentImpl.metaApiProvider.get());

                case 5:
                  // MetaApi is the only API built on metaRetrofitProvider.
                  return (T) NetworkModule.INSTANCE.provideMetaApi(applicationComponentImpl.metaRetrofitProvider.get());

                case 6:
                  // Combines the logging-only client with the shared converter factory; it gets
                  // neither the cookie jar nor the other interceptors.
                  return (T) NetworkModule.INSTANCE.provideMetaRetrofit(applicationComponentImpl.metaOkHttpClientProvider.get(), applicationComponentImpl.converterFactoryProvider.get());

                case 7:
                  // The logging interceptor passed here is the same cached object that case 18
                  // also receives.
                  return (T) NetworkModule.INSTANCE.provideMetaOkHttpClient(applicationComponentImpl.loggingInterceptorProvider.get());

                case 8:
                  // Takes no inputs; cached, and shared by both OkHttp clients.
                  return (T) NetworkModule.INSTANCE.provideLoggingInterceptor();

                case 9:
                  // One cached converter factory is used by all three Retrofit instances.
                  return (T) NetworkModule.INSTANCE.provideConverterFactory();

                case 10:
                  // Built from the application context; cached, and shared by the User-Agent
                  // interceptor, the member repository, LoadAppConfigUseCase, several view models
                  // and three activities.
                  return (T) SettingsApiProvider.provideSettings(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.appModule));

                case 11:
                  return (T) new BuildRootChecker();

                case 12:
                  // Reads the cached Amplitude instance from case 13.
                  return (T) new AmplitudeTracker(applicationComponentImpl.amplitudeProvider.get());

                case 13:
                  // Needs the application context; stored by amplitudeProvider, so Amplitude is
                  // set up at most once per component.
                  return (T) AmplitudeModule.provideAmplitude(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.appModule));

                case 14:
                  // Reads the cached GlobalDataSource wrapper rather than case 15 directly.
                  return (T) new GlobalRepositoryImpl(applicationComponentImpl.globalDataSourceProvider.get());

                case 15:
                  return (T) new GlobalDataSourceImplementation(applicationComponentImpl.globalApiProvider.get());

                case 16:
                  // Built on globalRetrofitProvider, which uses the fully intercepted client.
                  return (T) NetworkModule.INSTANCE.provideGlobalApi(applicationComponentImpl.globalRetrofitProvider.get());

                case 17:
                  // Receives the same client and converter factory as case 26.
                  return (T) NetworkModule.INSTANCE.provideGlobalRetrofit(applicationComponentImpl.okHttpClientProvider.get(), applicationComponentImpl.converterFactoryProvider.get());

                case 18:
                  // Argument order is country code, User-Agent, basic-auth, logging, then the
                  // cookie jar. Three arguments share the Interceptor type, so a swapped order
                  // still compiles.
                  return (T) NetworkModule.INSTANCE.provideOkHttpClient(applicationComponentImpl.countryCodeInterceptorProvider.get(), applicationComponentImpl.userAgentInterceptorProvider.get(), applicationComponentImpl.authInterceptorProvider.get(), applicationComponentImpl.loggingInterceptorProvider.get(), applicationComponentImpl.cookieJarProvider.get());

                case 19:
                  // Takes no inputs and reads no component state.
                  return (T) NetworkModule.INSTANCE.provideCountryCodeInterceptor();

                case 20:
                  // The only interceptor that depends on another binding: it reads the cached
                  // SettingsApi from case 10.
                  return (T) NetworkModule.INSTANCE.provideUserAgentInterceptor(applicationComponentImpl.settingsApiProvider.get());

                case 21:
                  // Like case 19, it takes no inputs.
                  return (T) NetworkModule.INSTANCE.provideAuthInterceptor();

                case 22:
                  // A plain constructor call; the one shared instance comes from the
                  // cookieJarProvider wrapper, not from this case.
                  return (T) new WebViewCookieJar();

                case 23:
                  // Besides the data source, the repository also receives the cached SettingsApi,
                  // so the member layer shares settings state with the HTTP layer and the screens.
                  return (T) new MemberRepositoryImplementation(applicationComponentImpl.memberDataSourceProvider.get(), applicationComponentImpl.settingsApiProvider.get());

                case 24:
                  // Reads the cached MemberApi from case 25.
                  return (T) new MemberDataSourceImplementation(applicationComponentImpl.memberApiProvider.get());

                case 25:
                  // Built on memberRetrofitProvider, whose client is the same one used for
                  // GlobalApi.
                  return (T) NetworkModule.INSTANCE.provideMemberApi(applicationComponentImpl.memberRetrofitProvider.get());

                case 26:
                  // Shares the client and converter factory with case 17 but yields a separate
                  // Retrofit instance.
                  return (T) NetworkModule.INSTANCE.provideMemberRetrofit(applicationComponentImpl.okHttpClientProvider.get(), applicationComponentImpl.converterFactoryProvider.get());

                case 27:
                  // Wraps the cached BrazeTracker; this wrapper itself is made once only through
                  // analyticsTrackerProvider.
                  return (T) new BrazeAppboyTracker(applicationComponentImpl.brazeTrackerProvider.get());

                case 28:
                  // Reads the cached Braze instance from case 29.
                  return (T) BrazeModule.provideBrazeTracker(applicationComponentImpl.brazeProvider.get());

                case 29:
                  // Needs the application context; cached by brazeProvider, so Braze is obtained
                  // once per component.
                  return (T) BrazeAppboyModule.provideBraze(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.appModule));

                case 30:
                  // Wraps the cached AppsFlyerTracker from case 31.
                  return (T) new AppsFlyerProxyTracker(applicationComponentImpl.appsFlyerTrackerProvider.get());

                case 31:
                  // Built from the application context and cached by appsFlyerTrackerProvider.
                  return (T) AppsFlyerModule.provideAppsFlyerTracker(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.appModule));

                default:
                  // An id outside 0 to 31 fails here on first use, with the id carried in the
                  // AssertionError.
                  throw new AssertionError(id);
              }
            }
        }
    }
}
