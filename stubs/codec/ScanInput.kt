// Stand-in for the image decoder's input (the secret key and the image to read); see Decoder.
package codec

import android.graphics.Bitmap

class ScanInput(val key: String, val bitmap: Bitmap)
