/* Stand-in for the cards library's adapter: one view a card, a click on it reaching the card's listener. */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class CardArrayAdapter extends ArrayAdapter<Card> {
	public CardArrayAdapter(Context context, List<Card> cards) {
		super(context, 0, cards);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Card card = getItem(position);
		// Ignores convertView and makes a new view each call, whereas the library's adapter reuses
		// recycled views.
		View view = card.getView(parent);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (card.listener != null) {
					card.listener.onClick(card, v);
				}
			}
		});
		return view;
	}
}
