package androidx.databinding;

/**
 * The component the data-binding compiler generates for the app. The app declares no binding
 * adapters on instances, so it has no getters.
 */
public interface DataBindingComponent {
}
