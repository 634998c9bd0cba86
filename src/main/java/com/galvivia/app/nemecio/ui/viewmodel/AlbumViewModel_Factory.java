/*
 * Builds AlbumViewModel instances for the dependency graph. create() stores two providers. Each
 * get() reads an AppRepository and a CurrentSongState from them and passes both to newInstance(),
 * which calls the constructor. newInstance() can also be called directly when both dependencies
 * are already at hand.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

import com.galvivia.app.nemecio.di.CurrentSongState;
import com.galvivia.app.nemecio.ui.repository.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumViewModel_Factory implements Factory<AlbumViewModel> {
  private final Provider<AppRepository> repositoryProvider;

  private final Provider<CurrentSongState> currentSongStateProvider;

  private AlbumViewModel_Factory(Provider<AppRepository> repositoryProvider,
      Provider<CurrentSongState> currentSongStateProvider) {
    this.repositoryProvider = repositoryProvider;
    this.currentSongStateProvider = currentSongStateProvider;
  }

  @Override
  public AlbumViewModel get() {
    // Both providers are read on every call, so whether view models share a repository or song
    // state depends on the providers passed to create(), not on this class.
    return newInstance(repositoryProvider.get(), currentSongStateProvider.get());
  }

  public static AlbumViewModel_Factory create(Provider<AppRepository> repositoryProvider,
      Provider<CurrentSongState> currentSongStateProvider) {
    return new AlbumViewModel_Factory(repositoryProvider, currentSongStateProvider);
  }

  public static AlbumViewModel newInstance(AppRepository repository, CurrentSongState currentSongState) {
    return new AlbumViewModel(repository, currentSongState);
  }
}
