// Stand-in for android.arch.lifecycle:viewmodel (not served): implemented by support Fragment/FragmentActivity.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
