/*
 * Three constants with no fields or methods; NONE comes first in ordinal order.
 */
package connection

/** The user's last connect-button attempt on the home screen. */
enum class ConnectionState {
    NONE,
    CONNECT,
    DISCONNECT,
}
