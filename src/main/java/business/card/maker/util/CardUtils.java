/*
 * Lays out, captures and saves cards for two screens that keep their views in static fields: the
 * edit activity and the add-card fragment. cardLayout picks which screen's card container to use.
 * applyCardLayout replaces its content with the chosen design, and bindCardLabels must run after
 * it, because the labels are looked up inside the design just inflated. saveCard reads the form,
 * inserts a row under a new random key, and then draws the card as shown into a PNG named after
 * that key.
 */
package business.card.maker.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import business.card.maker.BCM_AddCardFragment;
import business.card.maker.BCM_EditActivity;
import business.card.maker.R;
import business.card.maker.data.CardData;
import business.card.maker.data.CardStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Card designs, card images and saving. Each call works on the screen it is given: the edit screen's
 * static fields for BCM_EditActivity, the add-card form's otherwise.
 */
public class CardUtils {
    /** The card designs, in the order of R.array.card_designs; a card's layoutType indexes it. */
    private static final int[] LAYOUTS = {R.layout.card_design_1, R.layout.card_design_2};

    /**
     * Any activity that is not BCM_EditActivity gets the add-card fragment's container, so that
     * fragment's static views must already be set.
     */
    private static LinearLayout cardLayout(Activity activity) {
        return activity instanceof BCM_EditActivity ? BCM_EditActivity.cardLayout : BCM_AddCardFragment.cardLayout;
    }

    /** Shows design number layoutType inside the screen's card layout. */
    public static void applyCardLayout(Activity activity, int layoutType) {
        LinearLayout cardLayout = cardLayout(activity);
        // Clearing first leaves the new design as the only child of the container. layoutType must
        // be 0 or 1; any other value makes LAYOUTS throw ArrayIndexOutOfBoundsException.
        cardLayout.removeAllViews();
        LayoutInflater.from(activity).inflate(LAYOUTS[layoutType], cardLayout, true);
    }

    /** Points the screen's six labels at the design's text views and shows the inputs in them. */
    public static void bindCardLabels(Activity activity) {
        // The labels are found in whatever design is inflated now. Until this runs after a design
        // change, the screen's label fields still point at views that were removed.
        LinearLayout card = cardLayout(activity);
        if (activity instanceof BCM_EditActivity) {
            BCM_EditActivity.nameLabel = label(card, R.id.card_full_name, BCM_EditActivity.nameInput);
            BCM_EditActivity.jobTitleLabel = label(card, R.id.card_job_title, BCM_EditActivity.jobTitleInput);
            BCM_EditActivity.phoneLabel = label(card, R.id.card_phone, BCM_EditActivity.phoneInput);
            BCM_EditActivity.emailLabel = label(card, R.id.card_email, BCM_EditActivity.emailInput);
            BCM_EditActivity.addressLabel = label(card, R.id.card_address, BCM_EditActivity.addressInput);
            BCM_EditActivity.companyLabel = label(card, R.id.card_company, BCM_EditActivity.companyInput);
        } else {
            BCM_AddCardFragment.nameLabel = label(card, R.id.card_full_name, BCM_AddCardFragment.nameInput);
            BCM_AddCardFragment.jobTitleLabel = label(card, R.id.card_job_title, BCM_AddCardFragment.jobTitleInput);
            BCM_AddCardFragment.phoneLabel = label(card, R.id.card_phone, BCM_AddCardFragment.phoneInput);
            BCM_AddCardFragment.emailLabel = label(card, R.id.card_email, BCM_AddCardFragment.emailInput);
            BCM_AddCardFragment.addressLabel = label(card, R.id.card_address, BCM_AddCardFragment.addressInput);
            BCM_AddCardFragment.companyLabel = label(card, R.id.card_company, BCM_AddCardFragment.companyInput);
        }
    }

    private static TextView label(LinearLayout card, int id, EditText input) {
        TextView label = (TextView) card.findViewById(id);
        // Copies the input's text as it is now, so a newly inflated design starts out showing what
        // was already typed.
        label.setText(input.getText());
        return label;
    }

    /** Lists the designs; the one chosen becomes the form's mode and is shown. */
    public static void openLayoutChooser(final Activity activity) {
        new AlertDialog.Builder(activity)
            .setTitle("Choose a design")
            .setItems(R.array.card_designs, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index of the tapped entry in R.array.card_designs, so the
                    // second entry gives 1. That number serves as the LAYOUTS index and later as
                    // the stored layoutType.
                    BCM_AddCardFragment.mode = which;
                    applyCardLayout(activity, which);
                    bindCardLabels(activity);
                }
            })
            .show();
    }

    /** The card as it is shown. */
    public static Bitmap captureLayout(LinearLayout layout) {
        // Uses the layout's current size, so the layout must already be measured. A width or
        // height of 0 makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Where the image of the card named name is kept. */
    public static File cardFile(Context context, String name) {
        // A name such as card_x maps to card_x.png in the app's external "cards" files directory.
        return new File(context.getExternalFilesDir("cards"), name + ".png");
    }

    public static void saveCardImage(Activity activity, Bitmap bitmap, String name) {
        // try-with-resources closes the stream. A write error is only printed, so callers carry on
        // as if the image were saved.
        try (FileOutputStream out = new FileOutputStream(cardFile(activity, name))) {
            // PNG is lossless, so compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Stores the form's card under a new name, with its image. */
    public static void saveCard(Activity activity) {
        CardData cardData = new CardData();
        cardData.fullName = BCM_AddCardFragment.nameInput.getText().toString();
        cardData.jobTitle = BCM_AddCardFragment.jobTitleInput.getText().toString();
        cardData.phone = BCM_AddCardFragment.phoneInput.getText().toString();
        cardData.email = BCM_AddCardFragment.emailInput.getText().toString();
        cardData.address = BCM_AddCardFragment.addressInput.getText().toString();
        cardData.company = BCM_AddCardFragment.companyInput.getText().toString();
        cardData.layoutType = BCM_AddCardFragment.mode;
        // A random UUID keeps the primary key unique, so the insert never meets an existing name.
        // The same key also names the image file.
        cardData.cardName = "card_" + UUID.randomUUID();
        new CardStore(activity).addCard(cardData);
        // The image is taken from the form's card as it is shown now, after the row has been
        // inserted.
        saveCardImage(activity, captureLayout(BCM_AddCardFragment.cardLayout), cardData.cardName);
        Toast.makeText(activity, "Card saved", Toast.LENGTH_SHORT).show();
    }

    public static List<CardData> getSavedCards(Context context) {
        // Each call opens a new CardStore helper.
        return new CardStore(context).getAllCards();
    }
}
