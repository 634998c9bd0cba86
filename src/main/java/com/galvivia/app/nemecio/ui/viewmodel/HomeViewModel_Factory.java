/*
 * Builds HomeViewModel instances from a single AppRepository provider. create() stores the
 * provider, and each get() reads it and passes the result to newInstance(), which calls the
 * constructor.
 */
package com.galvivia.app.nemecio.ui.viewmodel;

import com.galvivia.app.nemecio.ui.repository.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<AppRepository> repositoryProvider;

  private HomeViewModel_Factory(Provider<AppRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // The provider is read on every call, so whether instances share a repository depends on the
    // provider passed to create().
    return newInstance(repositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<AppRepository> repositoryProvider) {
    return new HomeViewModel_Factory(repositoryProvider);
  }

  public static HomeViewModel newInstance(AppRepository repository) {
    return new HomeViewModel(repository);
  }
}
