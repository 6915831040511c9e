/*
 * Payload marker that the group diff callback sends for changed groups.
 */
package app.exif.editor

enum class PayloadKey {

    VALUE
}
