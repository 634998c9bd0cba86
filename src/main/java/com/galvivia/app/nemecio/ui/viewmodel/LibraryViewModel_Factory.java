/*
 * Builds LibraryViewModel instances from a single AppRepository provider. create() stores the
 * provider, and each get() reads it and passes the result to newInstance(), which calls the
 * constructor.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

import com.galvivia.app.nemecio.ui.repository.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LibraryViewModel_Factory implements Factory<LibraryViewModel> {
  private final Provider<AppRepository> repositoryProvider;

  private LibraryViewModel_Factory(Provider<AppRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LibraryViewModel get() {
    // The provider is read on every call, so whether instances share a repository depends on the
    // provider passed to create(), not on this factory.
    return newInstance(repositoryProvider.get());
  }

  public static LibraryViewModel_Factory create(Provider<AppRepository> repositoryProvider) {
    return new LibraryViewModel_Factory(repositoryProvider);
  }

  public static LibraryViewModel newInstance(AppRepository repository) {
    return new LibraryViewModel(repository);
  }
}
