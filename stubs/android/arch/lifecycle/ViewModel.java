// Stand-in for android.arch.lifecycle:viewmodel (not served): base class kept in a ViewModelStore.
package android.arch.lifecycle;

public abstract class ViewModel {
    /** Called when the owning store is cleared. */
    protected void onCleared() {
    }
}
