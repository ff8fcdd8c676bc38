// Stand-in for android.arch.lifecycle:livedata-core (not served): callback that LiveData hands new values to.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
