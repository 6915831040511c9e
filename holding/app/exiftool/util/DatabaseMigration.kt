package app.exiftool.util

import l2.b_2
import n2.a_2

/**
 * Takes the end version first; the base receives start, then end.
 */
class DatabaseMigration(
    endVersion: Int,
    startVersion: Int,
) : b_2(startVersion, endVersion) {
    override fun a(db: a_2) {
        val forest = lh.a_2.a
        // Set the tag for the next message on every planted tree
        for (tree in lh.a_2.b) {
            tree.a.set("u")
        }
        forest.b("instantiated")
    }
}
