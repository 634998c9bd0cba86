/*
 * Holds the string map key for PlayerViewModel and a field that references its type.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

public final class PlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PlayerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galvivia.app.nemecio.ui.viewmodel.PlayerViewModel";
}
