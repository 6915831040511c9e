/*
 * Holds the fixed list of metadata group names the app treats as supported.
 */
package app.exiftool.util

class ExifGroups private constructor() {
    companion object {
        val instance: ExifGroups? = null
        val supportedGroups = listOf(
            "EXIF",
            "PDF",
            "QUICKTIME",
            "MIE",
            "GPS",
            "XMP",
            "IPTC",
            "DNG",
            "GIF",
            "IIC_PROFILE",
        )
    }
}
