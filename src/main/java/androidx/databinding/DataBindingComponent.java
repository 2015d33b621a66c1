package androidx.databinding;

/**
 * The app's binding component, as the data binding compiler makes it for the app: the app and
 * its libraries declare no binding adapter that needs an instance, so it has no getters.
 */
public interface DataBindingComponent {
}
