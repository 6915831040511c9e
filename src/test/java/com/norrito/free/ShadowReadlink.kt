/*
 * Robolectric shadow of android.system.Os whose readlink reads the symbolic link on the host file
 * system and returns the link's target path as text.
 */
package com.norrito.free

import android.system.Os
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.nio.file.Files
import java.nio.file.Paths

@Implements(Os::class)
class ShadowReadlink {
    companion object {
        @JvmStatic
        @Implementation
        fun readlink(path: String): String = Files.readSymbolicLink(Paths.get(path)).toString()
    }
}
