// Stand-in for the data binding compiler's generated DataBindingComponent (this app binds no custom
// adapters, so it has no members).
package android.databinding;

public interface DataBindingComponent {
}
