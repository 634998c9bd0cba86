/*
 * Groups a titled row of mixed home items, kept in list order.
 */
package com.galvivia.app.nemecio.data.entity

data class HomeSection(val title: String, val items: List<HomeItem>)
