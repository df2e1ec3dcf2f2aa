/* Stand-in for the cards library's card: makes its own view and reaches its click listener a. */
package it.gmariotti.cardslib.library.a;

import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {
	public interface a {
		void a();
	}

	a listener;

	public void a(a listener) {
		this.listener = listener;
	}

	public abstract View getView(ViewGroup parent);
}
