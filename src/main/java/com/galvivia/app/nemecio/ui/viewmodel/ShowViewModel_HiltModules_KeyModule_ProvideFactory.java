/*
 * Exposes the ShowViewModel key flag as a Dagger Factory. Both get and the static provide forward
 * to KeyModule.provide, and create returns one shared instance.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

import dagger.internal.Factory;

public final class ShowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShowViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first access to INSTANCE from create, so the
   * factory is built lazily.
   */
  private static final class InstanceHolder {
    static final ShowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
