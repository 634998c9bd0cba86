/*
 * Holds the string map key for LibraryViewModel and a field that references its type.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

public final class LibraryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LibraryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galvivia.app.nemecio.ui.viewmodel.LibraryViewModel";
}
