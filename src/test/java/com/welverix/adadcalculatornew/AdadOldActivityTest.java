/*
 * Exercises the old screen, which has its own on-screen letter keys and a backspace driven by
 * RepeatedTouchListener. Key clicks insert at the caret or replace the selection and refresh the
 * sum on the calculate button. Held-backspace timing is checked by advancing the paused main
 * looper in exact steps, which shows a 400 ms first delay and 100 ms repeats. Dialog and contact
 * checks reuse the new screen's helpers, so both layouts must behave the same there.
 */
package com.welverix.adadcalculatornew;

import static com.welverix.adadcalculatornew.AdadNewActivityTest.assertContactKeepsTheScreen;
import static com.welverix.adadcalculatornew.AdadNewActivityTest.assertDialog;
import static com.welverix.adadcalculatornew.AdadNewActivityTest.openDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdadOldActivityTest {
    private final AdadOldActivity activity = Robolectric.buildActivity(AdadOldActivity.class).setup().get();
    private final EditText editText = activity.findViewById(R.id.editText1);
    private final Button calculate = activity.findViewById(R.id.calculate);
    private final Button backspace = activity.findViewById(R.id.backspace);

    private void touchBackspace(int action) {
        long now = SystemClock.uptimeMillis();
        // A bare down or up event at (0,0) is enough, because the listener only looks at the
        // action.
        backspace.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void keysInsertAtTheCaretAndOverTheSelection() {
        activity.findViewById(R.id.be).performClick();
        activity.findViewById(R.id.be).performClick();
        // After two ب keys the caret moves to 1, so alif lands between them: "باب" sums to 5.
        editText.setSelection(1);
        activity.findViewById(R.id.alif).performClick();
        assertEquals("باب", editText.getText().toString());
        assertEquals("5", calculate.getText().toString());

        editText.setSelection(3);
        activity.findViewById(R.id.space).performClick();
        activity.findViewById(R.id.hamzayey).performClick();
        assertEquals("باب ئ", editText.getText().toString());
        // A reversed selection from 4 back to 1 covers "اب ", which sheen replaces: "بشئ" sums 2 +
        // 300 + 10 = 312, so ئ counts 10.
        editText.setSelection(4, 1);
        activity.findViewById(R.id.sheen).performClick();
        assertEquals("بشئ", editText.getText().toString());
        assertEquals("312", calculate.getText().toString());
    }

    @Test
    public void calculateDialogAndReset() {
        editText.setText("ؤ ء");
        AlertDialog dialog = openDialog(calculate);
        // ؤ and ء sum to 7, and the space makes them two words.
        assertDialog(dialog, "Adad: 7", "Letters: 2\nWords: 2\n[ ؤ ] × 1\n[ ء ] × 1\n\n", true);

        activity.findViewById(R.id.reset).performClick();
        assertEquals("", editText.getText().toString());
        assertEquals("Calculate", calculate.getText().toString());
        // After reset the dialog still opens, reporting zeros, with share disabled.
        assertDialog(openDialog(calculate), "Adad: 0", "Letters: 0\nWords: 0\n\n", false);
    }

    @Test
    public void contactOffersAnEmailAndKeepsTheScreen() {
        assertContactKeepsTheScreen(activity, editText);
    }

    @Test
    public void heldBackspaceDeletesBeforeTheCaretUntilReleased() {
        editText.setText("ابجدهو");
        editText.setSelection(5);
        // The down event deletes at once: with the caret at 5, ه goes.
        touchBackspace(MotionEvent.ACTION_DOWN);
        assertEquals("ابجدو", editText.getText().toString());
        // At 399 ms the first delay has not yet passed, so nothing more is deleted.
        idleFor(399);
        assertEquals("ابجدو", editText.getText().toString());
        // The first repeat runs at 400 ms and deletes د before the caret.
        idleFor(1);
        assertEquals("ابجو", editText.getText().toString());
        // After that the repeats come every 100 ms, so one more letter, ج, goes.
        idleFor(100);
        assertEquals("ابو", editText.getText().toString());
        // Release cancels the pending repeat, so a further second deletes nothing; "ابو" sums 1 +
        // 2 + 6 = 9.
        touchBackspace(MotionEvent.ACTION_UP);
        idleFor(1000);
        assertEquals("ابو", editText.getText().toString());
        assertEquals("9", calculate.getText().toString());
    }

    @Test
    public void backspaceAtCaretZeroDeletesTheLastLetter() {
        editText.setText("باج");
        // With the caret at 0 there is nothing before it, so backspace removes the last letter
        // instead.
        editText.setSelection(0);
        touchBackspace(MotionEvent.ACTION_DOWN);
        touchBackspace(MotionEvent.ACTION_UP);
        assertEquals("با", editText.getText().toString());
    }
}
