/*
 * Keeps one mutable AppState.Entry reference in a public field.
 */
package app.ads;

public final class ViewModelHolder implements n2.a_2 {

    public AppState.Entry viewModel;

}
