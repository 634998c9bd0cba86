/*
 * Holds the string map key for LikedSongsViewModel and a field that references its type.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

public final class LikedSongsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LikedSongsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galvivia.app.nemecio.ui.viewmodel.LikedSongsViewModel";
}
