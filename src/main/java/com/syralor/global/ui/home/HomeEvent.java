/*
 * Lists the home screen's commands to its view model as argument-free types.
 */
package com.syralor.global.ui.home;

import com.syralor.global.base.UiEvent;

/**
 * Each nested class is a stateless singleton reached through INSTANCE. Private constructors keep
 * INSTANCE the only object, so an identity check tells the variants apart.
 */
public interface HomeEvent extends UiEvent {

    /**
     * HomeActivity sends this on every resume, so the country is rechecked whenever the screen
     * returns to the foreground.
     */
    public final class CheckCountryCode implements HomeEvent {
        public static final CheckCountryCode INSTANCE = new CheckCountryCode();

        private CheckCountryCode() {
        }
    }

    public final class ClearGaClientId implements HomeEvent {
        public static final ClearGaClientId INSTANCE = new ClearGaClientId();

        private ClearGaClientId() {
        }
    }

    /**
     * HomeActivity sends this at creation and again when a CheckedCountryCode effect reports a
     * change.
     */
    public final class LoadCountryCode implements HomeEvent {
        public static final LoadCountryCode INSTANCE = new LoadCountryCode();

        private LoadCountryCode() {
        }
    }

    /**
     * HomeActivity sends this once, at creation.
     */
    public final class LoadSplashImageUrl implements HomeEvent {
        public static final LoadSplashImageUrl INSTANCE = new LoadSplashImageUrl();

        private LoadSplashImageUrl() {
        }
    }

    public final class ResetTrackingUser implements HomeEvent {
        public static final ResetTrackingUser INSTANCE = new ResetTrackingUser();

        private ResetTrackingUser() {
        }
    }
}
