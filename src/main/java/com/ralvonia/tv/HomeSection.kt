/*
 * Holds one titled row of home items, matched by id.
 */
package com.ralvonia.tv

import com.ralvonia.tv.data.home.HomeMetaItem

data class HomeSection(
    val id: String,
    val title: String,
    val items: List<HomeMetaItem>,
)
