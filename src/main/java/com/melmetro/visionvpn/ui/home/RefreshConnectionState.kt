/*
 * A suspending top-level entry point that delegates to HomeFragment.refreshConnection.
 */
package com.melmetro.visionvpn.ui.home

suspend fun refreshConnectionState(fragment: HomeFragment){
    HomeFragment.refreshConnection(fragment)
}
