package events

import android.net.Uri

/** Files picked from home for "fix date taken". */
class ImportUrisForDateFixEvent(val uris: Array<Uri>)

/** Files picked from home for "add metadata to many files". */
class ImportUrisForEditEvent(val uris: Array<Uri>)

/** Files picked from home for "erase metadata of many files". */
class ImportUrisForDeleteEvent(val uris: Array<Uri>)
