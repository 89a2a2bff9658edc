/*
 * Fetches the provider's Context and returns the result of passing it through
 * Preconditions.requireContext.
 */
package app.context;

import android.content.Context;

import factory.InstanceFactory;
import sdk.Preconditions;

public final class ContextResolver implements InstanceFactory {
    public static Context resolveContext(ContextProvider provider) {
        return Preconditions.requireContext(provider.getContext());
    }
}
