/*
 * Keeps the saved cards in one SQLite table through SQLiteOpenHelper. getAllCards reads every row,
 * in insertion order, into new CardData objects. addCard inserts a row with all eight columns.
 * updateCard rewrites only the six text columns of the row whose cardName matches. fields builds
 * that shared six-column part for both writes, and the two write methods add or omit the key and
 * the layout themselves.
 */
package business.card.maker.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved cards, one row each, keyed by cardName.
 */
public class CardStore extends SQLiteOpenHelper {
    private static final String TABLE = "cards";

    public CardStore(Context context) {
        // Names the database file and sets version 1. SQLiteOpenHelper opens the file lazily, so
        // onCreate runs on the first getReadableDatabase or getWritableDatabase call, not here.
        super(context, "cards.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cardName is the primary key, so the table can never hold two rows with the same name.
        db.execSQL("CREATE TABLE " + TABLE + " (cardName TEXT PRIMARY KEY, fullName TEXT, jobTitle TEXT,"
            + " phone TEXT, email TEXT, address TEXT, company TEXT, layoutType INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<CardData> getAllCards() {
        List<CardData> cards = new ArrayList<>();
        // Ordering by rowid returns the cards in the order they were inserted. try-with-resources
        // closes the cursor even when getColumnIndexOrThrow throws for a missing column.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                CardData card = new CardData();
                card.cardName = cursor.getString(cursor.getColumnIndexOrThrow("cardName"));
                card.fullName = cursor.getString(cursor.getColumnIndexOrThrow("fullName"));
                card.jobTitle = cursor.getString(cursor.getColumnIndexOrThrow("jobTitle"));
                card.phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
                card.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
                card.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                card.company = cursor.getString(cursor.getColumnIndexOrThrow("company"));
                card.layoutType = cursor.getInt(cursor.getColumnIndexOrThrow("layoutType"));
                cards.add(card);
            }
        }
        return cards;
    }

    public void addCard(CardData cardData) {
        ContentValues values = fields(cardData);
        values.put("cardName", cardData.cardName);
        values.put("layoutType", cardData.layoutType);
        // SQLiteDatabase.insert reports a failed insert, such as a duplicate cardName, by
        // returning -1 rather than by throwing.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** Stores the six fields on the card named cardData.cardName; its layoutType stays. */
    public void updateCard(CardData cardData) {
        // If no row has that cardName, no row changes.
        getWritableDatabase().update(TABLE, fields(cardData), "cardName = ?", new String[]{cardData.cardName});
    }

    /**
     * Only the six text columns go in here; addCard adds cardName and layoutType itself.
     */
    private static ContentValues fields(CardData cardData) {
        ContentValues values = new ContentValues();
        values.put("fullName", cardData.fullName);
        values.put("jobTitle", cardData.jobTitle);
        values.put("phone", cardData.phone);
        values.put("email", cardData.email);
        values.put("address", cardData.address);
        values.put("company", cardData.company);
        return values;
    }
}
