/*
 * Base ViewModel with two LiveData channels, one for errors and one for warnings. Static helpers
 * obtain a ViewModel through the no-argument factory.
 */
package com.ralnolio.familyhealth.ui.base;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStore;
import android.arch.lifecycle.ViewModelStoreOwner;
import android.support.annotation.NonNull;

/**
 * describ : viewModel 基类
 */

public class BaseViewModel extends ViewModel {
  private final MutableLiveData<Throwable> errorMsg = new MutableLiveData<>();
  private final MutableLiveData<Throwable> warningMsg = new MutableLiveData<>();

  /**
   * Returns the instance cached in the owner's store for modelClass, creating it with its
   * no-argument constructor on the first request. Repeated calls with the same owner share one
   * instance.
   */
  public static <T extends ViewModel> T create(@NonNull ViewModelStoreOwner owner,
      @NonNull Class<T> modelClass) {
    ViewModelProvider.NewInstanceFactory viewModelFactory =
        new ViewModelProvider.NewInstanceFactory();
    return new ViewModelProvider(owner, viewModelFactory).get(modelClass);
  }

  /**
   * Same as the owner variant, but works on a ViewModelStore directly.
   */
  public static <T extends ViewModel> T create(@NonNull ViewModelStore store,
      @NonNull Class<T> modelClass) {
    ViewModelProvider.NewInstanceFactory viewModelFactory =
        new ViewModelProvider.NewInstanceFactory();
    return new ViewModelProvider(store, viewModelFactory).get(modelClass);
  }

  /**
   * Returns the same object each time, so subclasses that post errors and observers watching them
   * share it.
   */
  public MutableLiveData<Throwable> getErrorMsg() {
    return errorMsg;
  }

  public MutableLiveData<Throwable> getWarningMsg() {
    return warningMsg;
  }

}
