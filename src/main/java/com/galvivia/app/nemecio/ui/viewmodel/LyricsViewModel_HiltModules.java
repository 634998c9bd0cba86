/*
 * Registers LyricsViewModel under one lazy class key in two Dagger maps: BindsModule adds it as a
 * ViewModel and KeyModule adds the value true.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LyricsViewModel_HiltModules {
  private LyricsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LyricsViewModel.class)
    public abstract ViewModel binds(LyricsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LyricsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
