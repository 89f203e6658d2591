/*
 * Filters the adapter's cards by a case-insensitive substring of the card name and hands the
 * result back to the adapter.
 */
package com.velroro.mycardholder.app;

import android.widget.Filter;

import java.util.ArrayList;

class CardListFilter extends Filter {
		
		final CardListAdapter adapter;
		
		CardListFilter(CardListAdapter adapter) {
			this.adapter = adapter;
		}
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			
			// A null or empty constraint restores the full list; cards with no name never match a
			// non-empty constraint.
			if (constraint != null && constraint.length() != 0) {
				ArrayList<Card> list = new ArrayList<>();
		
				for (Card item : adapter.cards) {
					if (item.getName() != null && item.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
						list.add(item);
					}
				}
		
				results.values = list;
				results.count = list.size();
			} 
			else {
				results.values = adapter.cards;
				results.count = adapter.cards.size();
			}
			return results;
		}
		
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Replaces the shown list and redraws; performFiltering runs on a worker thread, while
			// this runs on the main thread.
			adapter.filteredCards = (ArrayList<Card>) results.values;
			adapter.notifyDataSetChanged();
		}
	}
