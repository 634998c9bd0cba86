/*
 * Supplies Hilt's view model machinery by hand for the activity. AppActivityComponent answers the
 * activity entry points with a map of view model keys and a builder for AppViewModelComponent.
 * AppViewModelComponent maps each view model class to a provider that builds it from the app's
 * single repository and current song state. MainActivity returns AppActivityComponent from
 * generatedComponent, and Hilt's activity factory reads these entry points when a view model is
 * first requested. A class needs an entry in both maps to be built through this path.
 */
package com.galvivia.app.nemecio

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.galvivia.app.nemecio.ui.viewmodel.*
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.LazyClassKeyMap
import dagger.internal.Provider

/**
 * The activity's Hilt component, written by hand since no annotation processor runs: the view model
 * keys and factories come from the Hilt files in ui/viewmodel.
 */
class AppActivityComponent(private val app: NemecioApp) : GeneratedComponent,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, DefaultViewModelFactories.ActivityEntryPoint {

    /**
     * Keys are class names held as strings, which LazyClassKeyMap matches against a requested
     * Class by its name. A view model class found here is built through the Hilt factory, and any
     * other class goes to the fallback factory given in MainActivity.
     */
    override fun getViewModelKeys(): Map<Class<*>, Boolean> = LazyClassKeyMap.of(
        mapOf(
            AlbumViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName to AlbumViewModel_HiltModules.KeyModule.provide(),
            ArtistViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName to ArtistViewModel_HiltModules.KeyModule.provide(),
            CategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName to CategoryViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName to HomeViewModel_HiltModules.KeyModule.provide(),
            LibraryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName to LibraryViewModel_HiltModules.KeyModule.provide(),
            LikedSongsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName to LikedSongsViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            LyricsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName to LyricsViewModel_HiltModules.KeyModule.provide(),
            PlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName to PlayerViewModel_HiltModules.KeyModule.provide(),
            PlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName to PlaylistViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName to SearchViewModel_HiltModules.KeyModule.provide(),
            ShowViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName to ShowViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
        )
    )

    /**
     * Each build returns a new AppViewModelComponent over the same app. The saved state handle and
     * lifecycle passed to the setters are not stored, and each setter returns the same builder.
     */
    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = object : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
        override fun build(): ViewModelComponent = AppViewModelComponent(app)
    }

    /**
     * Joins the key map and the builder into the factory Hilt uses. Reading viewModelKeys and
     * viewModelComponentBuilder calls the getters above, so each call makes a fresh map and a
     * fresh builder.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelComponentBuilder)
}

/** The view model component: each view model made through its _Factory where one exists. */
class AppViewModelComponent(private val app: NemecioApp) : ViewModelComponent, GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    /**
     * Each lookup through a provider constructs a new view model; keeping it is left to the
     * ViewModelStore that asks.
     */
    override fun getHiltViewModelMap(): Map<Class<*>, javax.inject.Provider<ViewModel>> {
        // These wrap reads of the app's fields rather than their values, so the lateinit
        // repository is read only when a view model is built, after NemecioApp.onCreate has set
        // it.
        val repository = Provider { app.repository }
        val state = Provider { app.currentSongState }
        // Adapts a plain lambda to the javax Provider type the map holds.
        fun provider(make: () -> ViewModel) = javax.inject.Provider<ViewModel> { make() }
        return LazyClassKeyMap.of(
            mapOf(
                AlbumViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to provider { AlbumViewModel_Factory.create(repository, state).get() },
                ArtistViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to provider { ArtistViewModel_Factory.create(repository, state).get() },
                CategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to provider { CategoryViewModel(app.repository) },
                HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to provider { HomeViewModel_Factory.create(repository).get() },
                LibraryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to provider { LibraryViewModel_Factory.create(repository).get() },
                LikedSongsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to provider { LikedSongsViewModel(app.currentSongState) },
                LyricsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to provider { LyricsViewModel_Factory.create().get() },
                PlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to provider { PlayerViewModel(app.currentSongState) },
                PlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to provider { PlaylistViewModel(app.repository, app.currentSongState) },
                SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to provider { SearchViewModel(app.repository, app.currentSongState) },
                ShowViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to provider { ShowViewModel(app.repository) },
            )
        )
    }

    /**
     * Empty: no view model here is built through an assisted factory.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
