/*
 * Shows the saved cards as list rows and turns a tap on a row into a launch of the edit screen.
 * getView reuses a recycled row when one is given, draws the card's PNG, which is read from the
 * file named after its cardName, and shows the card's full name. Each bind installs a new click
 * listener that copies every CardData field into the intent as a string extra. The constructor
 * keeps the caller's list itself, not a copy, so rows reflect whatever that list holds when they
 * are bound.
 */
package business.card.maker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import business.card.maker.BCM_EditActivity;
import business.card.maker.R;
import business.card.maker.data.CardData;
import business.card.maker.util.CardUtils;

import java.util.List;

/**
 * The card box: a row per saved card with its image and name. Tapping a row opens the card in
 * BCM_EditActivity.
 */
public class CardListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CardData> cards;

    public CardListAdapter(Context context, List<CardData> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same card only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row from the list view is reused as is. Otherwise card_list_row is inflated
        // without attaching it, because the list view attaches the returned row itself.
        View row = convertView != null ? convertView
            : LayoutInflater.from(context).inflate(R.layout.card_list_row, parent, false);
        // This is final so the anonymous listener can read it. A recycled row gets a fresh
        // listener on every bind, so it opens the card it was last bound to. If the image file is
        // missing, decodeFile gives null and the row shows no image.
        final CardData card = cards.get(position);
        ((ImageView) row.findViewById(R.id.card_image))
            .setImageBitmap(BitmapFactory.decodeFile(CardUtils.cardFile(context, card.cardName).getPath()));
        ((TextView) row.findViewById(R.id.card_title)).setText(card.fullName);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BCM_EditActivity.class);
                intent.putExtra("cardName", card.cardName);
                // layoutType travels as text, so 1 becomes "1", and the edit screen must read it
                // with getStringExtra.
                intent.putExtra("layoutType", String.valueOf(card.layoutType));
                intent.putExtra("fullName", card.fullName);
                intent.putExtra("jobTitle", card.jobTitle);
                intent.putExtra("phone", card.phone);
                intent.putExtra("email", card.email);
                intent.putExtra("address", card.address);
                intent.putExtra("company", card.company);
                context.startActivity(intent);
            }
        });
        return row;
    }
}
