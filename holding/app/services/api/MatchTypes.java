/*
 * Static helpers for match-type codes: names for codes 1 to 7, a shift from 0-based to 1-based
 * codes, and a warning logger.
 */
package app.services.api;

import android.util.Log;

public final class MatchTypes {

    public static String matchTypeName(int i) {
        switch (i) {
            case 1:
                return "UNKNOWN_MATCH_TYPE";

            case 2:
                return "REGEXP";

            case 3:
                return "BEGINS_WITH";

            case 4:
                return "ENDS_WITH";

            case 5:
                return "PARTIAL";

            case 6:
                return "EXACT";

            default:
                if (i == 7) {
                    return "IN_LIST";
                } else {
                    // Any code outside 1 to 7 raises NullPointerException through throw null.
                    throw null;
                }
        }
    }

    public static void logWarning(int i, String debugBytes, int digestBytes, String appDetail) {
        // i only sets the builder's initial capacity; the message is debugBytes followed by
        // digestBytes in decimal, e.g. ("count=", 3) logs "count=3" under tag appDetail.
        Log.w(appDetail, new StringBuilder(i).append(debugBytes).append(digestBytes).toString());
    }

    /**
     * Adds one to 0 through 6, e.g. 2 gives 3, which matchTypeName turns into BEGINS_WITH; any
     * other input gives 0.
     */
    public static int toOneBased(int i) {
        switch (i) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            default:
                return 0;
        }
    }
}
