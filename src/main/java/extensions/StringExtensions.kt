package extensions

/**
 * Display form of an exiftool tag name: words of the CamelCase name separated by spaces,
 * e.g. "DateTimeOriginal" -> "Date Time Original", "GPSLatitude" -> "GPS Latitude".
 */
fun String.toAttrName(): String =
    replace(Regex("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])"), " ")
