/*
 * Builds LyricsViewModel, which takes no dependencies, so create() returns one shared factory and
 * get() simply delegates to newInstance().
 */
package com.galvivia.app.nemecio.ui.viewmodel;

import dagger.internal.Factory;

public final class LyricsViewModel_Factory implements Factory<LyricsViewModel> {
  @Override
  public LyricsViewModel get() {
    return newInstance();
  }

  public static LyricsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LyricsViewModel newInstance() {
    return new LyricsViewModel();
  }

  private static final class InstanceHolder {
    static final LyricsViewModel_Factory INSTANCE = new LyricsViewModel_Factory();
  }
}
