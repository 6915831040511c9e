/*
 * Holds o_2 work items and their ids; the shown constructor sets no name, no parents and policy
 * value 2. hasCycles walks the parent chain depth first, using prerequisiteIds to gather the ids
 * of a continuation's direct parents.
 */
package app.work;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import z2.o_2;

/**
 * Represents a set of work and their prerequisites.
 */
public class WorkContinuationImpl
	extends u8.j0_2 {
	public static final String TAG = z2.h_2.e("WorkContinuationImpl");

	public final ViewingConditions workManagerImpl;
	public final String name;
	public final int existingWorkPolicy;
	public final List<? extends o_2> work;

	public final List<String> ids;
	public final List<String> allIds;
	public final List<WorkContinuationImpl> parents;

	public boolean enqueued;
	public z2.k_2 currentState;

	public WorkContinuationImpl(ViewingConditions workManagerImpl,
		List<? extends o_2> work) {
		this.workManagerImpl = workManagerImpl;
		this.name = null;
		this.existingWorkPolicy = 2;
		this.work = work;
		this.parents = null;
		// ids and allIds receive the same ids, in the order of the work list.
		this.ids = new ArrayList<>(work.size());
		this.allIds = new ArrayList<>();
		for (int i = 0; i < work.size(); i++) {
			String id = work.get(i).a();
			this.ids.add(id);
			this.allIds.add(id);
		}
	}

	/**
	 * visited holds the ids along the path from the starting continuation. A cycle is reported
	 * when any of them is also an id of the current continuation's direct parents, for example A
	 * whose parent B shares an id with A.
	 */
	public static boolean hasCycles(WorkContinuationImpl continuation, Set<String> visited) {
		visited.addAll(continuation.ids);
		Set<String> prerequisiteIds = prerequisiteIds(continuation);
		for (String id : visited) {
			if (prerequisiteIds.contains(id)) {
				return true;
			}
		}

		List<WorkContinuationImpl> parents = continuation.parents;
		if (parents != null && !parents.isEmpty()) {
			for (WorkContinuationImpl parent : parents) {
				if (hasCycles(parent, visited)) {
					return true;
				}
			}
		}
		// Ids are removed on the way back, so a sibling branch is checked only against its own
		// path.
		visited.removeAll(continuation.ids);
		return false;
	}

	public static Set<String> prerequisiteIds(WorkContinuationImpl continuation) {
		Set<String> result = new HashSet<>();
		List<WorkContinuationImpl> parents = continuation.parents;
		if(parents != null && !parents.isEmpty()) {
			for (WorkContinuationImpl parent : parents) {
				result.addAll(parent.ids);
			}
		}

		return result;
	}
}
