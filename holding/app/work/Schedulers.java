package app.work;

import android.os.Build;

import androidx.work.impl.WorkDatabase;

import i3.p_2;
import i3.q_2;
import i3.r_2;

import java.util.List;

/**
 * Hands eligible work specs from the database to the given schedulers.
 */
public class Schedulers {
	public static final String TAG = z2.h_2.e("Schedulers");

	public static void scheduleWork(androidx.work.a_2 configuration,
		WorkDatabase workDatabase,
		List<Scheduler> schedulers) {
		// A null or empty scheduler list returns before the database is touched.
		if (schedulers == null || schedulers.size() == 0) {
			return;
		}

		q_2 workSpecDao = workDatabase.u();
		p_2[] eligibleWorkSpecs;
		List<p_2> allEligibleWorkSpecs;

		workDatabase.a();
		workDatabase.i();
		// Specs are fetched and stamped between i() and n(). j() sits in finally, so it runs even
		// if a query throws.
		try {
			// Halve the limit on API 23.
			int maxLimit = Build.VERSION.SDK_INT == 23
						   ? configuration.h / 2 : configuration.h;

			r_2 workSpecDaoImpl = (r_2) workSpecDao;
			List<p_2> eligibleWorkSpecsForLimitedSlots =
				workSpecDaoImpl.c(maxLimit);
			// Schedulers without limited slots see at most 200 specs.
			allEligibleWorkSpecs = workSpecDaoImpl.b(200);

			if (eligibleWorkSpecsForLimitedSlots.size() > 0) {
				eligibleWorkSpecs = eligibleWorkSpecsForLimitedSlots.toArray(
										new p_2[eligibleWorkSpecsForLimitedSlots.size()]);

				// Record the current time as the schedule time of each work spec.
				long startingTime = System.currentTimeMillis();
				for (p_2 workSpec : eligibleWorkSpecsForLimitedSlots) {
					workSpecDaoImpl.l(workSpec.a, startingTime);
				}

			} else {
				eligibleWorkSpecs = null;
			}

			workDatabase.n();

		} finally {
			workDatabase.j();
		}

		// Delegate to the underlying schedulers.
		if (eligibleWorkSpecs != null && eligibleWorkSpecs.length > 0) {
			for (Scheduler scheduler : schedulers) {
				if (scheduler.hasLimitedSchedulingSlots()) {
					scheduler.schedule(eligibleWorkSpecs);
				}
			}
		}

		if (allEligibleWorkSpecs.size() > 0) {
			p_2[] allEligibleArray = allEligibleWorkSpecs.toArray(
											  new p_2[allEligibleWorkSpecs.size()]);
			// Schedulers without limited slots get all eligible work.
			for (Scheduler scheduler : schedulers) {
				if (!scheduler.hasLimitedSchedulingSlots()) {
					scheduler.schedule(allEligibleArray);
				}
			}
		}
	}
}
