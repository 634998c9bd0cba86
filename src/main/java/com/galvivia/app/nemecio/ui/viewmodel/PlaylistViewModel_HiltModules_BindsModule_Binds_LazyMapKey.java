/*
 * Holds the string map key for PlaylistViewModel and a field that references its type.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

public final class PlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PlaylistViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galvivia.app.nemecio.ui.viewmodel.PlaylistViewModel";
}
