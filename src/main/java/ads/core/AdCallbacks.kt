package ads.core

/**
 * A class that encapsulates the callback functions that can be used
 * during the lifecycle of an ad.
 *
 * Features:
 * - Default empty implementations to avoid null checks
 * - Supports common ad lifecycle events: load, show, dismiss, etc.
 * - Some callbacks can be replaced per property, the others are read-only
 */
class AdCallbacks {
    var onLoad: () -> Unit = {}
    var onReady: () -> Unit = {}
    var onShown: () -> Unit = {}
    var onDismiss: () -> Unit = {}
    var onRewardResult: (Boolean) -> Unit = {}
    var onFailure: (String) -> Unit = {}
    val onClick: () -> Unit = {}
    val onComplete: () -> Unit = {}
    private val onEvent: (Any) -> Unit = {}
    val onLog: (String) -> Unit = {}
}
