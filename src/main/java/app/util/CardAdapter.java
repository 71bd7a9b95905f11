/*
 * Adapts a list of CardItem to a ListView, binding each card's title and description into the
 * platform's two-line row layout. The list is the caller's own object, so remove() changes it for
 * both sides, and each change triggers notifyDataSetChanged so the rows rebind.
 */
package app.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.ui.similar_image.similartool.CardLayout;

import java.util.List;

/** The cards of {@link CardLayout}'s list: each shows its title and description. */
public class CardAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Held by reference, not copied, so outside edits show up on the next refresh.
     */
    private final List<CardItem> cards;
    private final SlotType slotType;
    private final CardLayout cardLayout;
    private ListView listView;
    private boolean scrolling;

    public CardAdapter(Activity activity, List<CardItem> cards, SlotType slotType, CardLayout cardLayout) {
        this.activity = activity;
        this.cards = cards;
        this.slotType = slotType;
        this.cardLayout = cardLayout;
    }

    public List<CardItem> getCards() {
        return cards;
    }

    /**
     * The list view reference is kept until release() clears it, so the adapter does not hold on
     * to a view that is gone.
     */
    public void attachListView(ListView listView) {
        this.listView = listView;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public void refreshItem(int position) {
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) drops only the first card that is equal to the argument; if there is
     * none, only the refresh happens.
     */
    public void remove(CardItem card) {
        cards.remove(card);
        notifyDataSetChanged();
    }

    public void resume() {
        notifyDataSetChanged();
    }

    public void release() {
        listView = null;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public CardItem getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so an id changes once a card above that row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and a row is inflated only when there is none to recycle; both
        // text views are rewritten each time, so no old text remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        CardItem card = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(card.title);
        ((TextView) view.findViewById(android.R.id.text2)).setText(card.description);
        return view;
    }
}
