/*
 * Pairs PlaylistViewModel's fully qualified name, held as a string key, with a static field
 * declared with that type.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

public final class PlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PlaylistViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galvivia.app.nemecio.ui.viewmodel.PlaylistViewModel";
}
