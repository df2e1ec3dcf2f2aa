/* Stand-in for the cards library's card: makes its own view and reaches its click listener. */
package it.gmariotti.cardslib.library.internal;

import android.view.View;
import android.view.ViewGroup;

/**
 * Abstract here, unlike the library's Card, which is built directly with new Card(context).
 */
public abstract class Card {
	public interface OnCardClickListener {
		void onClick(Card card, View view);
	}

	OnCardClickListener listener;

	public void setOnClickListener(OnCardClickListener listener) {
		this.listener = listener;
	}

	public abstract View getView(ViewGroup parent);
}
