/*
 * Holds the string map key for CategoryViewModel and a field that references its type.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

public final class CategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CategoryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galvivia.app.nemecio.ui.viewmodel.CategoryViewModel";
}
