/*
 * Pairs a name meant for display with an absolute path.
 */
package com.norrito.free.model

data class NavItem(
    val displayName: String,
    val absolutePath: String
)
