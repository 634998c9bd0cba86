/*
 * Holds the string map key for LyricsViewModel and a field that references its type.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

public final class LyricsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LyricsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galvivia.app.nemecio.ui.viewmodel.LyricsViewModel";
}
