/*
 * Each test reaches the main screen through AppRunner and then works the app through its views:
 * the toolbar, the navigation drawer, the add-card form, the card box list and the edit screen.
 * The form and edit screens keep their inputs, labels and card container in static fields, so the
 * tests read and write those directly. Each saved card is checked both in CardStore and in its PNG
 * file. Main-looper time is advanced by hand through idle and settle.
 */
package business.card.maker;

import static business.card.maker.AppRunner.mainScreen;
import static business.card.maker.AppRunner.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import business.card.maker.data.CardData;
import business.card.maker.data.CardStore;
import business.card.maker.util.CardUtils;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void idle() {
        // One second of looper time lets posted work, such as fragment changes after a drawer tap,
        // run before the test checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the drawer's slide frame by frame, as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // Runs 60 frames of 16 ms, about one second. Each computeScroll moves the drawer's slide
        // one step, so isDrawerOpen reflects the end state.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static void drawer(BCM_MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static void fillForm(String... values) {
        BCM_AddCardFragment.nameInput.setText(values[0]);
        BCM_AddCardFragment.jobTitleInput.setText(values[1]);
        BCM_AddCardFragment.phoneInput.setText(values[2]);
        BCM_AddCardFragment.emailInput.setText(values[3]);
        BCM_AddCardFragment.addressInput.setText(values[4]);
        BCM_AddCardFragment.companyInput.setText(values[5]);
    }

    /** Saves one card through the form, in design 1 (the second). */
    private static void saveACard() {
        fillForm("Ada Lovelace", "Analyst", "555 0100", "ada@example.com", "12 Engine Row", "Difference Ltd");
        // In these tests, tapping the card opens the design dialog, and item 1 picks the second
        // design.
        BCM_AddCardFragment.cardLayout.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Submits with mode 1, so the stored card's layoutType is 1.
        BCM_AddCardFragment.submitButton.performClick();
    }

    /** The main screen with one card saved through the form. */
    private static BCM_MainActivity mainScreenWithACard() throws Exception {
        BCM_MainActivity main = mainScreen();
        saveACard();
        return main;
    }

    private static BCM_EditActivity openFirstCard(BCM_MainActivity main) {
        drawer(main, R.id.nav_cardbox);
        ListView list = BCM_CardboxFragment.cardListView;
        // Building row 0 with no recycled view gives a row carrying the adapter's click listener,
        // and clicking it starts the edit screen.
        list.getAdapter().getView(0, null, list).performClick();
        // next checks that the started intent names BCM_EditActivity, then builds that screen from
        // the intent and its card extras.
        return next(main, BCM_EditActivity.class);
    }

    @Test
    public void mainScreenHasToolbarDrawerBannerFormAndRate() throws Exception {
        BCM_MainActivity main = mainScreen();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BCM_AddCardFragment);
        // The banner sits as the first child of the adView1 container.
        assertTrue(((LinearLayout) main.findViewById(R.id.adView1)).getChildAt(0) instanceof AdView);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which includes the navigation button that opens
        // the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer, so the activity keeps running.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=business.card.maker"),
            shadowOf(main).getNextStartedActivity().getData());
        // The timed interstitial finds no ad, so nothing comes between.
        Intent last = shadowOf(main).peekNextStartedActivity();
        // peekNextStartedActivity leaves the queue unchanged, so the same intent after 31 seconds
        // means nothing else was started in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertSame(last, shadowOf(main).peekNextStartedActivity());
        // With the drawer closed, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerItems() throws Exception {
        BCM_MainActivity main = mainScreen();
        drawer(main, R.id.nav_cardbox);
        // With no saved cards, the card box shows a toast and the form stays in the container.
        assertEquals("No card to display", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BCM_AddCardFragment);

        drawer(main, R.id.nav_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=business.card.maker"));

        drawer(main, R.id.nav_about);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=business.card.maker"),
            shadowOf(main).getNextStartedActivity().getData());

        BCM_AddCardFragment form = (BCM_AddCardFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        drawer(main, R.id.nav_add_new_card);
        // Choosing add new card again puts a new fragment instance in the container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != form);
    }

    @Test
    public void addCardShowsTypingChoosesDesignAndStoresTheCard() throws Exception {
        BCM_MainActivity main = mainScreen();
        BCM_AddCardFragment.nameInput.setText("Ada Lovelace");
        // Typing reaches the label at once, without any submit.
        assertEquals("Ada Lovelace", BCM_AddCardFragment.nameLabel.getText().toString());

        saveACard();
        assertEquals(1, BCM_AddCardFragment.mode);
        View design = BCM_AddCardFragment.cardLayout.getChildAt(0);
        // The background color identifies which design was inflated; the edit screen test expects
        // the same color for the same card.
        assertEquals(0xFF263238, ((ColorDrawable) design.getBackground()).getColor());
        // After the design change, the company label belongs to the new design, which shows it was
        // rebound.
        assertEquals(design, BCM_AddCardFragment.companyLabel.getParent());
        assertEquals("Difference Ltd", BCM_AddCardFragment.companyLabel.getText().toString());

        List<CardData> cards = new CardStore(main).getAllCards();
        assertEquals(1, cards.size());
        assertEquals("Ada Lovelace", cards.get(0).fullName);
        assertEquals(1, cards.get(0).layoutType);
        // A non-zero length shows the card's PNG was actually written.
        assertTrue(CardUtils.cardFile(main, cards.get(0).cardName).length() > 0);
        assertEquals("Card saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addCardWithAnEmptyFieldStoresNothing() throws Exception {
        BCM_MainActivity main = mainScreen();
        fillForm("Ada Lovelace", "Analyst", "555 0100", "", "12 Engine Row", "Difference Ltd");
        BCM_AddCardFragment.submitButton.performClick();
        assertEquals("Please fill in all the field", ShadowToast.getTextOfLatestToast());
        // One empty field, here the email, blocks the save entirely.
        assertEquals(0, new CardStore(main).getAllCards().size());
    }

    @Test
    public void cardBoxListsTheCardAndOpensItForEditing() throws Exception {
        BCM_MainActivity main = mainScreenWithACard();
        drawer(main, R.id.nav_cardbox);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BCM_CardboxFragment);
        assertEquals(1, BCM_CardboxFragment.cardListView.getAdapter().getCount());

        BCM_EditActivity edit = openFirstCard(main);
        assertEquals("Ada Lovelace", BCM_EditActivity.nameInput.getText().toString());
        assertEquals("Difference Ltd", BCM_EditActivity.companyLabel.getText().toString());
        assertEquals(0xFF263238, ((ColorDrawable) BCM_EditActivity.cardLayout.getChildAt(0).getBackground()).getColor());
        // The layout type reaches the edit screen as the text "1".
        assertEquals("1", edit.getIntent().getStringExtra("layoutType"));
    }

    @Test
    public void editCardUpdatesTheSameCardAndKeepsItsDesign() throws Exception {
        BCM_MainActivity main = mainScreenWithACard();
        BCM_EditActivity edit = openFirstCard(main);
        String cardName = edit.getIntent().getStringExtra("cardName");
        File image = CardUtils.cardFile(edit, cardName);
        // Deleting the image first means the later length check can only pass if submit wrote it
        // again.
        assertTrue(image.delete());

        BCM_EditActivity.phoneInput.setText("555 0199");
        assertEquals("555 0199", BCM_EditActivity.phoneLabel.getText().toString());
        BCM_EditActivity.submitButton.performClick();
        // A valid submit closes the edit screen.
        assertTrue(edit.isFinishing());
        List<CardData> cards = new CardStore(main).getAllCards();
        assertEquals(1, cards.size());
        // The same cardName and a single row show the card was updated, not added again.
        assertEquals(cardName, cards.get(0).cardName);
        assertEquals("555 0199", cards.get(0).phone);
        // layoutType is still 1, because updateCard writes only the six text fields.
        assertEquals(1, cards.get(0).layoutType);
        assertTrue(image.length() > 0);
    }

    @Test
    public void editCardWithAnEmptyFieldStoresNothingAndBackCloses() throws Exception {
        BCM_MainActivity main = mainScreenWithACard();
        BCM_EditActivity edit = openFirstCard(main);
        BCM_EditActivity.emailInput.setText("");
        BCM_EditActivity.submitButton.performClick();
        assertEquals("Please fill in all the field", ShadowToast.getTextOfLatestToast());
        // A rejected submit leaves the edit screen open.
        assertFalse(edit.isFinishing());
        // The stored email keeps its old value.
        assertEquals("ada@example.com", new CardStore(main).getAllCards().get(0).email);
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
    }
}
