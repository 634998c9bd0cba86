/*
 * Registers LikedSongsViewModel under one lazy class key in two Dagger maps: BindsModule adds it
 * as a ViewModel and KeyModule adds the value true.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LikedSongsViewModel_HiltModules {
  private LikedSongsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LikedSongsViewModel.class)
    public abstract ViewModel binds(LikedSongsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LikedSongsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
