/*
 * Holds SearchViewModel's fully qualified name for the binds method's lazy class key, beside a
 * static field of that type.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SearchViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galvivia.app.nemecio.ui.viewmodel.SearchViewModel";
}
