package androidx.databinding;

/**
 * The app's binding component type, normally written by the data-binding compiler: the app has no
 * binding adapters that need an instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
