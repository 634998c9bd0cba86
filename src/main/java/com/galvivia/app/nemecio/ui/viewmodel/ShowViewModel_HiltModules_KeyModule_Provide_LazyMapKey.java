/*
 * Holds ShowViewModel's fully qualified name for the provide method's lazy class key, beside a
 * static field of that type.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

public final class ShowViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ShowViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galvivia.app.nemecio.ui.viewmodel.ShowViewModel";
}
