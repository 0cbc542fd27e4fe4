/*
 * One list row: a layout resource ID, also used as the view type, plus its payload.
 */
package app.ui.serverlist

data class ServerSelectItem(
    val layoutId: Int,
    val data: Any
)
