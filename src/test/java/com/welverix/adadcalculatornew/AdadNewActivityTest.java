/*
 * Exercises the new calculator screen through its views. Typing updates the live sum shown on the
 * Calculate button. Calculate opens a dialog with letter, word and per-letter counts, whose
 * buttons start share choosers. The menu's contact, recommend and reset paths are also covered,
 * along with the static helpers countWords, frequencyCount and totalCount. openDialog,
 * assertDialog and assertContactKeepsTheScreen are reused by the old-screen tests, so both layouts
 * must present the same dialog text and contact email.
 */
package com.welverix.adadcalculatornew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdadNewActivityTest {
    /**
     * The store listing address that the sum share text ends with.
     */
    private static final String LINK = "https://play.google.com/store/apps/details?id=com.welverix.adadcalculatornew";

    /**
     * The fields are built once per test, so every test starts with a freshly set-up screen.
     */
    private final AdadNewActivity activity = Robolectric.buildActivity(AdadNewActivity.class).setup().get();
    private final EditText editText = activity.findViewById(R.id.editText);
    private final Button calculate = activity.findViewById(R.id.buttonCalculate);

    /** Clicks Calculate and returns the dialog it opens. */
    static AlertDialog openDialog(Button calculate) {
        calculate.performClick();
        // The latest shown dialog is taken as the one that Calculate opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a dialog button and returns the intent that the chooser it starts carries. */
    static Intent sent(Activity activity, AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The dialog's button click is dispatched through the main looper, so the looper is idled
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    static void assertDialog(AlertDialog dialog, String title, String message, boolean shareEnabled) {
        // The title view comes from the AppCompat alert layout; the neutral button is the share
        // button, so its enabled state is what shareEnabled checks.
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(shareEnabled, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).isEnabled());
    }

    @Test
    public void typingShowsTheSumOnTheCalculateButton() {
        // "باب" sums 2 + 1 + 2 = 5; the appended " x" adds nothing, and a text whose sum is 0
        // brings back the plain "Calculate" label.
        editText.setText("باب");
        assertEquals("5", calculate.getText().toString());
        editText.getText().append(" x");
        assertEquals("5", calculate.getText().toString());
        editText.setText("x");
        assertEquals("Calculate", calculate.getText().toString());
    }

    @Test
    public void calculateDialogCountsLettersAndWordsAndSharesTheSum() {
        editText.setText("باب اب");
        AlertDialog dialog = openDialog(calculate);
        // The sum is 2+1+2+1+2 = 8. Letters count the 5 non-space characters, and the frequency
        // lines list ب before ا because ب is seen first.
        assertDialog(dialog, "Adad: 8", "Letters: 5\nWords: 2\n[ ب ] × 3\n[ ا ] × 2\n\n", true);

        Intent send = sent(activity, dialog, AlertDialog.BUTTON_NEUTRAL);
        // The shared text is the input, then the title line, then the store address, joined by
        // newlines.
        assertEquals("باب اب\nAdad: 8\n" + LINK, send.getStringExtra(Intent.EXTRA_TEXT));

        // The letters total starts again at 0 for the next dialog.
        assertDialog(openDialog(calculate), "Adad: 8", "Letters: 5\nWords: 2\n[ ب ] × 3\n[ ا ] × 2\n\n", true);
    }

    @Test
    public void shareIsDisabledWhenTheSumIsZero() {
        // x is not an abjad letter, so it adds 0 to the sum but still counts as a letter and a
        // word; a zero sum disables share.
        editText.setText("x");
        assertDialog(openDialog(calculate), "Adad: 0", "Letters: 1\nWords: 1\n[ x ] × 1\n\n", false);
    }

    @Test
    public void recommendFromTheDialogAndTheMenu() {
        // The positive button is recommend; both it and the recommend menu item send the same
        // recommend_text.
        String text = activity.getString(R.string.recommend_text);
        Intent send = sent(activity, openDialog(calculate), AlertDialog.BUTTON_POSITIVE);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Adad Calculator", send.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(activity).clickMenuItem(R.id.recommend);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent menuSend = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, menuSend.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void resetClearsTheTextAndTheSum() {
        editText.setText("باب");
        // Reset empties the field, and the label falls back to "Calculate" just as for any zero
        // sum.
        activity.findViewById(R.id.buttonReset).performClick();
        assertEquals("", editText.getText().toString());
        assertEquals("Calculate", calculate.getText().toString());
    }

    /** Picks Contact after typing, and checks the email chooser and that the screen and text stay. */
    static void assertContactKeepsTheScreen(Activity activity, EditText editText) {
        // Text is typed first so the test can show that the contact path leaves it untouched.
        editText.setText("باب");
        shadowOf(activity).clickMenuItem(R.id.contact_me);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("text/plain", email.getType());
        assertArrayEquals(new String[]{"contact@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is the app name followed by the version.
        assertEquals("Adad Calculator v.3.02", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(activity.isFinishing());
        assertEquals("باب", editText.getText().toString());
    }

    @Test
    public void contactOffersAnEmailAndKeepsTheScreen() {
        assertContactKeepsTheScreen(activity, editText);
    }

    @Test
    public void updateToastShowsOnceForTheVersion() {
        // The toast comes from the activity built for the field; a second build in the same test
        // shows no new toast, so the count stays at 1.
        assertEquals("App updated to version 3.02", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(AdadNewActivity.class).setup();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void countWordsCountsRunsOfLetters() {
        // Words are maximal runs of letters: spaces, punctuation and digits all split them, so
        // "a1b" gives 2 and an empty string gives 0.
        assertEquals(0, AdadNewActivity.countWords(""));
        assertEquals(1, AdadNewActivity.countWords("ب"));
        assertEquals(2, AdadNewActivity.countWords("اب بب"));
        assertEquals(2, AdadNewActivity.countWords(" اب, بب. "));
        assertEquals(2, AdadNewActivity.countWords("a1b"));
    }

    @Test
    public void frequencyCountListsDistinctLettersInFirstSeenOrderWithoutWhitespace() {
        // The newline is skipped, ب is listed first with 3, and the total of 5 letters is left in
        // the static totalCount.
        assertEquals(Arrays.asList("Words: 2", "[ ب ] × 3\n[ ا ] × 1\n[ ج ] × 1\n"), activity.frequencyCount("ببا\nبج"));
        assertEquals(5, AdadNewActivity.totalCount);
    }

    @Test
    public void sumCountsEveryLetterAndSkipsUnknownCharacters() {
        // The values checked are آ 1, ة 5, ي 10, ك 20, ں 50, ژ 7 and ٹ 400; x and 9 add nothing.
        editText.setText("آ ة ي ك ں ژ ٹ x9");
        assertEquals(String.valueOf(1 + 5 + 10 + 20 + 50 + 7 + 400), calculate.getText().toString());
    }
}
