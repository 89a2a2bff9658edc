package com.syralor.global.ui.home;

import com.syralor.global.base.UiEvent;

/**
 * Each nested class is a stateless singleton reached through INSTANCE. Private constructors keep
 * INSTANCE the only object, so an identity check tells the variants apart.
 */
public interface HomeEntryPoint extends UiEvent {

    public final class HomeEntryPointA implements HomeEntryPoint {
        public static final HomeEntryPointA INSTANCE = new HomeEntryPointA();

        private HomeEntryPointA() {
        }
    }

    public final class HomeEntryPointB implements HomeEntryPoint {
        public static final HomeEntryPointB INSTANCE = new HomeEntryPointB();

        private HomeEntryPointB() {
        }
    }

    public final class HomeEntryPointC implements HomeEntryPoint {
        public static final HomeEntryPointC INSTANCE = new HomeEntryPointC();

        private HomeEntryPointC() {
        }
    }

    public final class HomeEntryPointD implements HomeEntryPoint {
        public static final HomeEntryPointD INSTANCE = new HomeEntryPointD();

        private HomeEntryPointD() {
        }
    }

    public final class HomeEntryPointE implements HomeEntryPoint {
        public static final HomeEntryPointE INSTANCE = new HomeEntryPointE();

        private HomeEntryPointE() {
        }
    }
}
