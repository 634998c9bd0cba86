/*
 * Holds the string map key for AlbumViewModel and a field that references its type.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

public final class AlbumViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AlbumViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galvivia.app.nemecio.ui.viewmodel.AlbumViewModel";
}
