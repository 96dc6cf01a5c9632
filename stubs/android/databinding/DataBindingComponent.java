/*
 * Stand-in for the data-binding runtime's android.databinding.DataBindingComponent (the registry
 * serves only an old runtime whose API the generated bindings don't match). The app declares no
 * binding adapters, so the component has no members.
 */
package android.databinding;

public interface DataBindingComponent {
}
