/*
 * Registers SearchViewModel in Dagger multibindings under a lazily resolved class key. BindsModule
 * puts the instance into a ViewModel map, and KeyModule puts a true flag into a Boolean map under
 * the same key.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @LazyClassKey(SearchViewModel.class)
    @IntoMap
    @Binds
    public abstract ViewModel binds(SearchViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SearchViewModel.class)
    public static boolean provide() {
      // Always true, so each entry carries nothing beyond the presence of its key.
      return true;
    }
  }
}
