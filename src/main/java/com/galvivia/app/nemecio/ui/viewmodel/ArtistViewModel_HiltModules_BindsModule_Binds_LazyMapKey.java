/*
 * Holds the string map key for ArtistViewModel and a field that references its type.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

public final class ArtistViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ArtistViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galvivia.app.nemecio.ui.viewmodel.ArtistViewModel";
}
