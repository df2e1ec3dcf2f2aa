/* Stand-in for the cards library's adapter: one view a card, a click on it reaching the card's listener. */
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class b extends ArrayAdapter<a_2> {
	public b(Context context, List<a_2> cards) {
		super(context, 0, cards);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final a_2 card = getItem(position);
		View view = card.getView(parent);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (card.listener != null) {
					card.listener.a();
				}
			}
		});
		return view;
	}
}
