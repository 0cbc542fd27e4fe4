/*
 * Holds one entry of the remote server list, filled by Gson from the JSON keys given in the
 * annotations, and lets it travel between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order. The measured ping is left out of the
 * parcel, so a rebuilt entry starts at 0 and its score is 0 until a ping is set again. equals and
 * hashCode use the same five fields and leave out priority, the encrypted data and the ping.
 */
package com.melmetro.visionvpn.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Remote Server Model
 * 
 * Server entry as received from the remote server list.
 */
data class RemoteServer(
    @SerializedName("name")
    @Expose
    val serverName: String,
    
    @SerializedName("flag_url")
    @Expose
    val flagUrl: String,
    
    @SerializedName("is_free")
    @Expose
    val isFree: Boolean,
    
    @SerializedName("priority")
    @Expose
    val priority: Int = 1,
    
    @SerializedName("data")
    @Expose
    val encryptedServerData: String,
    
    @SerializedName("ip_address")
    @Expose
    val ipAddress: String,  // İp Adres
    
    // Measured ping value; not written to the parcel
    @SerializedName("ping_value")
    @Expose
    var pingValue: Float = 0F,
    
    // Whether this server is marked as the best location
    @SerializedName("is_best_location")
    @Expose
    var isBestLocation: Boolean = false
) : Parcelable {
    
    companion object {
        private val gson: Gson? = null

        @JvmField
        val CREATOR: Parcelable.Creator<RemoteServer> = object : Parcelable.Creator<RemoteServer> {
            // Reads values in exactly the order writeToParcel writes them. Each !! throws if a
            // string slot holds null, and any non-zero int reads back as true.
            override fun createFromParcel(parcel: Parcel): RemoteServer {
                val serverName = parcel.readString()!!
                val flagUrl = parcel.readString()!!
                val isFree = parcel.readInt() != 0
                val priority = parcel.readInt()
                val encryptedServerData = parcel.readString()!!
                val ipAddress = parcel.readString()!!
                val isBestLocation = parcel.readInt() != 0
                return RemoteServer(
                    serverName, flagUrl, isFree, priority, encryptedServerData,
                    ipAddress, 0f, isBestLocation
                )
            }
            override fun newArray(size: Int): Array<RemoteServer?> = arrayOfNulls(size)
        }
    }
    
    // Priority multiplied by the ping value rounded up, so a reply under 1 ms still counts
    val score: Int
        get() = priority * kotlin.math.ceil(pingValue).toInt()
    
    override fun describeContents(): Int = 0
    
    /**
     * Uses Any's class-name-and-hash form instead of the generated data-class text, so field
     * values are not printed.
     */
    override fun toString(): String = super.toString()
    
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(serverName)
        out.writeString(flagUrl)
        // Booleans are stored as ints, 1 or 0, to match the readInt checks in createFromParcel.
        out.writeInt(if (isFree) 1 else 0)
        out.writeInt(priority)
        out.writeString(encryptedServerData)
        out.writeString(ipAddress)
        out.writeInt(if (isBestLocation) 1 else 0)
    }
    
    /**
     * Two entries that differ only in priority, encryptedServerData or pingValue count as equal,
     * so a set or distinct() keeps just one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        
        other as RemoteServer
        
        if (serverName != other.serverName) return false
        if (flagUrl != other.flagUrl) return false
        if (isFree != other.isFree) return false
        if (ipAddress != other.ipAddress) return false
        if (isBestLocation != other.isBestLocation) return false
        
        return true
    }
    
    /**
     * Combines the same five fields as equals with the usual 31 multiplier, so equal entries
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = serverName.hashCode()
        result = 31 * result + flagUrl.hashCode()
        result = 31 * result + isFree.hashCode()
        result = 31 * result + ipAddress.hashCode()
        result = 31 * result + isBestLocation.hashCode()
        return result
    }
}
