package app.abtest

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.ContextCompat
import app.ui.AppCoroutineScopes
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Monitors network connectivity state and provides availability checks.
 * 
 * This class encapsulates network-related operations,
 * including connectivity state checking and waiting for a connection.
 * 
 * @param context Application context for accessing system services
 */
class NetworkMonitor(
    context: Context,
) {

    /**
     * Null when the service cannot be obtained; isNetworkAvailable then always returns false.
     */
    private val connectivityManager: ConnectivityManager? =
        ContextCompat.getSystemService(context, ConnectivityManager::class.java)

    /**
     * Checks if the device has an active network connection.
     * 
     * This method checks the current network state and capabilities
     * to determine if the device is connected to a network.
     * 
     * @return true if network is available, false otherwise
     */
    fun isNetworkAvailable(): Boolean {
        if (this.connectivityManager == null) {
            return false
        }
        
        // On Q and above, only cellular, Wi-Fi or Ethernet transport counts. A network with only
        // another transport, such as Bluetooth, returns false. Whether the network actually
        // reaches the internet is not checked.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Modern approach for Android 10+
            val network = this.connectivityManager.activeNetwork ?: return false
            val activeNetwork = this.connectivityManager.getNetworkCapabilities(network) ?: return false
            
            // Check for cellular, Wi-Fi or Ethernet connectivity
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } else {
            // Legacy approach for older Android versions
            try {
                // Below Q the deprecated NetworkInfo is used, and any exception from it is treated
                // as offline.
                @Suppress("DEPRECATION")
                val activeNetworkInfo = this.connectivityManager.activeNetworkInfo
                activeNetworkInfo != null && activeNetworkInfo.isConnected
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Suspends until a network connection is available or the coroutine is cancelled.
     * 
     * Network availability is checked once per second.
     */
    suspend fun waitUntilConnected() {
        withContext(AppCoroutineScopes.backgroundContext) {
            // Returns as soon as a check succeeds. Cancellation ends the wait either through the
            // isActive check or by delay throwing CancellationException.
            while (coroutineContext.isActive && !isNetworkAvailable()) {
                delay(1000) // Check every second for network availability
            }
        }
    }

}
