/*
 * Holds the string map key for HomeViewModel and a field that references its type.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galvivia.app.nemecio.ui.viewmodel.HomeViewModel";
}
