/*
 * Stand-in for the androidx.databinding.DataBindingComponent interface that the data-binding
 * compiler generates for each app. This app declares no binding adapters on instances, so the
 * generated interface has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
