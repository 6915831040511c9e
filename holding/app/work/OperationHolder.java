/*
 * Starts in z2.k_2.b. setState stores each state through j, passes c_2 states to events.k and an
 * a_2 state's a to events.l.
 */
package app.work;

import androidx.lifecycle.a0_2;

public class OperationHolder
	implements z2.k_2 {
	public final a0_2<z2.k_2.b_2> state;

	public final k3.c_2<z2.k_2.b_2.c_2> events;

	public OperationHolder() {
		state = new a0_2<>();
		events = new k3.c_2<>();
		setState(z2.k_2.b);
	}

	public void setState(z2.k_2.b_2 state) {
		this.state.j(state);
		if (state instanceof z2.k_2.b_2.c_2) {
			events.k((z2.k_2.b_2.c_2) state);
		} else if (state instanceof z2.k_2.b_2.a_2) {
			events.l(((z2.k_2.b_2.a_2) state).a);
		}
	}
}
