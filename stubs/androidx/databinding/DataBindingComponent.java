// Stands in for the unavailable data-binding runtime (androidx.databinding:databinding-runtime): the binding component.
package androidx.databinding;

public interface DataBindingComponent {
}
