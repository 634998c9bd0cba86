/*
 * Follows the same layout as the search modules, for ShowViewModel. BindsModule maps the instance
 * into the ViewModel map, and KeyModule maps true into a Boolean map, both under the ShowViewModel
 * class key.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ShowViewModel_HiltModules {
  private ShowViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @LazyClassKey(ShowViewModel.class)
    @IntoMap
    @Binds
    public abstract ViewModel binds(ShowViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ShowViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
