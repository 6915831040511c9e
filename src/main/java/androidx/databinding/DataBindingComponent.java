package androidx.databinding;

/** The app's data-binding component: no binding adapters of its own. */
public interface DataBindingComponent {
}
