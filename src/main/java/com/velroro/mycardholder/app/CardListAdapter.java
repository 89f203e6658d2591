/*
 * Supplies the card list view with rows built from an in-memory list of cards loaded from the card
 * store. Two lists are kept: cards holds everything, and filteredCards is what the view shows.
 * Every mutator edits cards and then points filteredCards back at it, so any active text filter is
 * dropped until the filter runs again. reloadCards must run before first use, and none of the
 * mutators notify the view themselves. Row views are reused through a view holder, and each row
 * gets click, long-click and edit listeners bound to its position.
 */
package com.velroro.mycardholder.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.velroro.mycardholder.app.database.CardDao;
import com.velroro.mycardholder.app.release.R;

import java.io.File;
import java.util.ArrayList;

public class CardListAdapter extends BaseAdapter implements Filterable {
    public Resources resources;
    Activity activity;
    /**
     * Full list from the store; filteredCards is either this same list or a filtered copy built by
     * CardListFilter.
     */
    ArrayList<Card> cards;
    ArrayList<Card> filteredCards;
    private LayoutInflater inflater = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private CardDao cardStore;
 
    public CardListAdapter(Activity a, CardDao cardStore, Resources resLocal){
        activity = a;
        resources = resLocal;
        this.cardStore = cardStore;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Called off the main thread from LoadCardsTask; the cast assumes the store returns an
     * ArrayList.
     */
    public void reloadCards() {
    	cards = (ArrayList<Card>) cardStore.getAll();
    	filteredCards = cards;
    }
    
    /**
     * Matches by id, not by reference, and deletes the card's image file from disk along with the
     * entry.
     */
    public void removeCard(Card card) {
    	for (int i = 0; i < cards.size(); i++) {
    		if (cards.get(i).getId().equals(card.getId())) {
		    	cards.remove(i);
		    	if (card.getImageUri() != null && !card.getImageUri().isEmpty()) {
		    		new File(card.getImageUri().replace("file://", "")).delete();
		    	}
		    	break;
    		}
    	}
    	
		filteredCards = cards;
    }
    
    public void updateCard(Card card) {
    	for (int i = 0; i < cards.size(); i++) {
    		if (cards.get(i).getId().equals(card.getId())) {
		    	// Removes the old image from the memory cache so that a new image saved at the
		    	// same path is loaded fresh.
		    	if (cards.get(i).getImageUri() != null && !cards.get(i).getImageUri().isEmpty()) {
		    		// Drop the old thumbnail from the image cache
		    		MemoryCacheUtils.removeFromCache(cards.get(i).getImageUri(), imageLoader.getMemoryCache());
		    	}
    			cards.set(i, card);
		    	break;
    		}
    	}

		filteredCards = cards;
    }
    
    /**
     * Appends without checking for an existing id.
     */
    public void addCard(Card card) {
    	cards.add(card);
    	filteredCards = cards;
    }
 
    @Override
    public int getCount() {
        return filteredCards.size();
    }
 
    @Override
    public Filter getFilter() {
    	return new CardListFilter(this);
    }
 
    @Override
    public Object getItem(int position) {
        return filteredCards.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change with filtering and edits.
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        CardViewHolder holder;
        
        // A new row is inflated only when no recycled view is given; otherwise the holder saved in
        // its tag avoids repeated view lookups.
        if(convertView==null) {
            vi = inflater.inflate(R.layout.list_item, null);
            holder = new CardViewHolder();
            holder.titleView = (TextView)vi.findViewById(R.id.itemText);
            holder.thumbnailView=(ImageView)vi.findViewById(R.id.itemThumbnail);
            holder.editView = vi.findViewById(R.id.itemEdit);
            vi.setTag(holder);
        }
        else {
            holder=(CardViewHolder)vi.getTag();
        }
        
        // With an empty list, the view is returned without being bound to any card.
        if(filteredCards.size()>0) {
            Card card = filteredCards.get(position);
            holder.titleView.setText(card.getName());

            if (card.getImageUri() != null && !card.getImageUri().isEmpty()) {            
                imageLoader.displayImage(card.getImageUri(), holder.thumbnailView);
            }
            else {
            	// The loader is still called with an empty URI rather than skipped, so a reused
            	// row is handed to the loader for this card too.
            	imageLoader.displayImage("", holder.thumbnailView);
            }
            
            // Listeners are recreated on every bind because the position they hold changes when a
            // row view is reused.
            holder.editView.setOnClickListener(new ItemEditClickListener(this, position));
            vi.setOnClickListener(new ItemClickListener(this, position));
            vi.setOnLongClickListener(new ItemLongClickListener(this, position));
        }
        
        return vi;
    }
}
