// Stand-in for the image decoder the app uses to read its backend config (base URL, API key, AES
// key and IV) hidden in an image asset. That config stays hidden: this stand-in decodes nothing and
// always answers "not decoded".
package codec

object Decoder {
    class Result(val isDecoded: Boolean, val text: String)

    fun decode(input: ScanInput): Result = Result(false, "not decoded")
}
