/*
 * A Mapper whose behavior is picked by mode, plus a CompleteListener that only null-checks the
 * finished task. Mode 0 asks a Database whether it is read-only. Every other mode reduces a list
 * of group strings to the distinct first parts of their split on "::", in first-seen order, and
 * wraps that key list in an a0_2.
 */
package app.ads;

import androidx.lifecycle.a0_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import checks.NullChecks;
import collections.CollectionUtils;
import function.Mapper;
import sqlite.Database;
import tasks.CompleteListener;
import tasks.TaskResult;
import text.StringsUtils;

public final class GroupingFunction implements Mapper, CompleteListener {
    public static final GroupingFunction fetchAll = new GroupingFunction(0);
    public static final GroupingFunction groupByPrefix = new GroupingFunction(1);
    /**
     * passThrough (mode 2) takes the same default branch as groupByPrefix.
     */
    public static final GroupingFunction passThrough = new GroupingFunction(2);
    public final int mode;

    public GroupingFunction(int mode) {
        this.mode = mode;
    }

    @Override // function.Mapper
    public final Object apply(Object value) {
        switch (mode) {
            case 0:
                return ((Database) value).isReadOnly();
            default:
                List<String> groups = (List) value;
                // A null list fails this check before any splitting.
                NullChecks.checkValue(groups, "groups");
                ArrayList prefixes = new ArrayList(CollectionUtils.sizeOrDefault(groups, 10));
                for (String group : groups) {
                    prefixes.add((String) StringsUtils.split(group, new String[]{"::"}, false, 0, 6).get(0));
                }
                // A LinkedHashMap keeps keys in first-insertion order, so prefixes [a, b, a] yield
                // keys [a, b].
                LinkedHashMap grouped = new LinkedHashMap();
                for (Object prefixEntry : prefixes) {
                    String prefix = (String) prefixEntry;
                    Object bucket = grouped.get(prefix);
                    if (bucket == null) {
                        bucket = new ArrayList();
                        grouped.put(prefix, bucket);
                    }
                    ((List) bucket).add(prefixEntry);
                }
                ArrayList keys = new ArrayList(grouped.size());
                Set<Map.Entry> entrySet = grouped.entrySet();
                for (Map.Entry entry : entrySet) {
                    keys.add((String) entry.getKey());
                }
                return new a0_2(keys);
        }
    }

    @Override // tasks.CompleteListener
    public final void onComplete(TaskResult task) {
        // Rejects only a null task; nothing else happens on completion.
        NullChecks.checkParameter(task, "it");
    }
}
