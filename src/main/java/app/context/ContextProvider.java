package app.context;

import android.content.Context;

/** Holds the context that ContextResolver hands on. */
public interface ContextProvider {
    Context getContext();
}
