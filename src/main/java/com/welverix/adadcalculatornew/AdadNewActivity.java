/*
 * Computes the abjad numeric total of text typed into an edit field, shows it live on the
 * calculate button and, on tap, shows it in a dialog with per-character counts and a word count. A
 * letter-to-value map is rebuilt in onResume from the Maghrebi and hamzah preferences, so settings
 * changes apply on return. The text watcher, onResume and CalculateCount all write the shared ADAD
 * total, which onClick and the dialog read. calculateDialog must call frequencyCount before
 * reading the static totalCount, and then clears it. Menu items open settings, the value table,
 * the about screen, and email or share choosers.
 */
package com.welverix.adadcalculatornew;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class AdadNewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Current abjad sum of the edit text, written by the text watcher, CalculateCount and reset.
     * Zero means nothing valued, and the button then shows the calculate label instead of a
     * number.
     */
    private int ADAD = 0;
    /**
     * Maps single-character strings to values. It stays empty until the first onResume, and the
     * same keys are rewritten on each resume, so toggled preferences replace the earlier values.
     */
    public HashMap<String, Integer> abjadHuroof = new HashMap<String, Integer>();

    EditText editText;
    /**
     * Static count of non-whitespace characters added by frequencyCount. It is shared across
     * instances and keeps growing until calculateDialog or reset sets it back to zero.
     */
    static int totalCount;
    Button calculate, reset;
    private String versionString;
    private boolean isMaghrebChecked;
    private boolean isHamzahChecked;

    private String languagePreference;
    private SharedPreferences sharedPreferences;
    private Typeface arabic;

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity);

        editText = findViewById(R.id.editText);
        reset = findViewById(R.id.buttonReset);
        calculate = findViewById(R.id.buttonCalculate);
        calculate.setOnClickListener(this);
        reset.setOnClickListener(this);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Recomputes from scratch over the whole new text, not just the changed span, and
                // characters missing from the map add nothing. Example: بسم gives 2+60+40 = 102 by
                // default, or 2+300+40 = 342 with Maghrebi enabled.
                ADAD = 0;


                for (int i = 0; i < charSequence.length(); i++) {
                    String key = String.valueOf(charSequence.charAt(i));
                    if (abjadHuroof.containsKey(key) && abjadHuroof.get(key) != null) {
                        ADAD += abjadHuroof.get(key);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable charSequence) {
                // Runs after the edit, so the label uses the ADAD just computed in onTextChanged.
                if (ADAD == 0) {
                    calculate.setText(R.string.calculate);
                } else {
                    calculate.setText(String.valueOf(ADAD));
                }
            }
        });

        checkVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetch the calculation and font preferences
        isMaghrebChecked = sharedPreferences.getBoolean("maghrebi_calculation", false);
        isHamzahChecked = sharedPreferences.getBoolean("ignore_hamzah", false);
        languagePreference = sharedPreferences.getString("language_preference", "arabic").toLowerCase();
        // The font file name comes from the lowercased language preference; for example, "arabic"
        // loads fonts/arabic.ttf.
        arabic = Typeface.createFromAsset(getAssets(), "fonts/" + languagePreference + ".ttf");


        editText.setTypeface(arabic);


        // Must follow the preference reads above, since the hamzah and Maghrebi flags choose
        // several letter values.
        initializeAbjad();


        // Text already in the field is re-totaled with the fresh map, because a settings change
        // alters its value without firing the watcher.
        CalculateCount(editText.getText().toString());
        if (ADAD == 0) {
            calculate.setText(R.string.calculate);
        } else {
            calculate.setText(String.valueOf(ADAD));
        }


    }

    /**
     * Counts runs of letters separated by non-letters, and a letter in the last position closes
     * the final word. Example: "ab cd" counts at the space and at the final d, giving 2; "ab "
     * gives 1; empty text gives 0.
     */
    public static int countWords(String text) {
        int count = 0;
        boolean word = false;
        int endOfLine = text.length() - 1;

        for (int i = 0; i < text.length(); i++) {
            // if the char is a letter, word = true.
            if (Character.isLetter(text.charAt(i)) && i != endOfLine) {
                word = true;
            }
            // if char isn't a letter and there have been letters before,
            // counter goes up.
            else if (!Character.isLetter(text.charAt(i)) && word) {
                count++;
                word = false;
                // last word of String; if it doesn't end with a non letter, it
                // wouldn't count without this.
            } else if (Character.isLetter(text.charAt(i)) && i == endOfLine) {
                count++;
            }
        }
        return count;
    }

    /**
     * For the single characters CalculateCount passes, a key occurs in the text only on an exact
     * match, so this returns that letter's value, or 0 for unmapped characters.
     */
    public int getAbjadHuroof(String text) {
        for (String name : abjadHuroof.keySet()) {
            if (text.contains(name)) {
                return abjadHuroof.get(text);
            }
        }
        return 0;
    }

    public void setAbjadHuroof(String key, int val) {
        abjadHuroof.put(key, val);
    }

    private void initializeAbjad() {
        // Space and the zero-width non-joiner are mapped to 0, so they are recognized but add
        // nothing.
        setAbjadHuroof(" ", 0); // Space
        setAbjadHuroof("\u200C", 0); // Zero-width non-joiner

        // Letters and their corresponding Abjad values
        setAbjadHuroof("ا", 1); // Alif
        setAbjadHuroof("أ", 1); // Alif with Hamza Above
        setAbjadHuroof("إ", 1); // Alif with Hamza Below
        setAbjadHuroof("آ", 1); // Alif with Madda
        setAbjadHuroof("ٱ", 1); // Alif Wasla
        // With ignore-hamzah set, a standalone hamza counts 0 instead of 1, while hamza carried on
        // alif, waw or yeh keeps the base letter's value.
        setAbjadHuroof("ء", isHamzahChecked ? 0 : 1); // Hamza
        setAbjadHuroof("ب", 2); // Ba
        setAbjadHuroof("پ", 2); // Pe
        setAbjadHuroof("ج", 3); // Jim
        setAbjadHuroof("چ", 3); // Che
        setAbjadHuroof("د", 4); // Dal
        setAbjadHuroof("ڈ", 4); // Ddal
        setAbjadHuroof("ہ", 5); // Ha Goal
        setAbjadHuroof("ھ", 5); // Ha with Do Chashm
        setAbjadHuroof("ه", 5); // Ha
        setAbjadHuroof("ة", 5); // Ta Marbuta
        setAbjadHuroof("ۀ", 5); // Ha with Hamza Above
        setAbjadHuroof("و", 6); // Waw
        setAbjadHuroof("ؤ", 6); // Waw with Hamza Above
        setAbjadHuroof("ز", 7); // Zay
        setAbjadHuroof("ژ", 7); // Jhe
        setAbjadHuroof("ح", 8); // Ha
        setAbjadHuroof("ط", 9); // Tay
        setAbjadHuroof("ے", 10); // Barri Yeh
        setAbjadHuroof("ی", 10); // Farsi Yeh
        setAbjadHuroof("ى", 10); // Alif Maksura
        setAbjadHuroof("ي", 10); // Arabic Yeh
        setAbjadHuroof("ئ", 10); // Yeh with Hamza Above
        setAbjadHuroof("ک", 20); // Keheh
        setAbjadHuroof("گ", 20); // Gaf
        setAbjadHuroof("ك", 20); // Kaf
        setAbjadHuroof("ل", 30); // Lam
        setAbjadHuroof("م", 40); // Meem
        setAbjadHuroof("ں", 50); // Noon Ghunna
        setAbjadHuroof("ن", 50); // Noon
        // Seen, Sad, Sheen, Dad, Zah and Ghain depend on the Maghrebi preference.
        setAbjadHuroof("س", isMaghrebChecked ? 300 : 60); // Seen
        setAbjadHuroof("ع", 70); // Ain
        setAbjadHuroof("ف", 80); // Fa
        setAbjadHuroof("ص", isMaghrebChecked ? 60 : 90); // Sad
        setAbjadHuroof("ق", 100); // Qaf
        setAbjadHuroof("ر", 200); // Ra
        setAbjadHuroof("ڑ", 200); // Rra
        setAbjadHuroof("ش", isMaghrebChecked ? 1000 : 300); // Sheen
        setAbjadHuroof("ٹ", 400); // Tteh
        setAbjadHuroof("ت", 400); // Ta
        setAbjadHuroof("ث", 500); // Tha
        setAbjadHuroof("خ", 600); // Kha
        setAbjadHuroof("ذ", 700); // Zal
        setAbjadHuroof("ض", isMaghrebChecked ? 90 : 800); // Dad
        setAbjadHuroof("ظ", isMaghrebChecked ? 800 : 900); // Zah
        setAbjadHuroof("غ", isMaghrebChecked ? 900 : 1000); // Ghain
    }

    private void checkVersion(){
        // The stored version defaults to 0, so the first launch after install also shows the
        // toast. The stored value is raised only when the installed versionCode is higher.
        int currentVersionNumber = sharedPreferences.getInt("VERSION_KEY", 0);
        int newVersionNumber = 0;
        try {
            newVersionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // versionName is kept for the contact email subject built in onOptionsItemSelected.
            versionString = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (newVersionNumber > currentVersionNumber) {
                Toast.makeText(AdadNewActivity.this, getString(R.string.app_updated_to_version) + versionString, Toast.LENGTH_LONG).show();
                sharedPreferences.edit().putInt("VERSION_KEY", newVersionNumber).apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected ArrayList<String> frequencyCount(String input) {

        // Returns two strings: the word-count line, then one "[ c ] × n" line per distinct
        // non-whitespace character, in first-seen order.
        ArrayList<String> output = new ArrayList<String>();

        char[] characters = new char[input.length()];

        int size = 0;

        for (int i = 0; i < input.length(); i++) {
            characters[i] = input.charAt(i);
            size++;
        }

        /**
         * code to remove repeats.
         */
        for (int i = 0; i < size; ++i) {
            // Removes later duplicates of characters[i] by shifting the tail left and shrinking
            // size, which keeps first occurrences in input order. Example: "باب" leaves ب, ا with
            // size 2.
            int j = i + 1;
            while (j < size) {
                if (characters[j] == characters[i]) {
                    for (int k = j; k < size - 1; ++k) {
                        characters[k] = characters[k + 1];
                    }
                    size--;
                } else {
                    j++;
                }
            }
        }


        int frequencyCount[] = new int[size];
        String frequency = "";
        for (int i = 0; i < size; i++) {
            int a = 0;
            // Each distinct character is counted against the full input, not the deduplicated
            // array.
            for (int j = 0; j < input.length(); j++) {
                if (characters[i] == input.charAt(j)) {
                    a++;
                }
            }
            frequencyCount[i] = a;
            if (!Character.isWhitespace(characters[i])) {
                frequency = frequency + "[ " + characters[i] + " ]" + " × " + a + "\n";
                // Whitespace is left out of both the listing and totalCount, so "ب ب" reports ب ×
                // 2 and a total of 2.
                totalCount += a;
            }
        }

        // countWords runs on the raw input, so it counts any letters, not only mapped ones.
        output.add(getString(R.string.words, countWords(input)));
        output.add(frequency);
        return output;
    }

    protected void CalculateCount(String input) {


        // Reaches the same total as the text watcher by adding each distinct character's value
        // once per occurrence. Example: "باب" gives 2+2 for ب and 1 for ا, a total of 5.
        ADAD = 0;
        char[] characters = new char[input.length()];

        int size = 0;

        for (int i = 0; i < input.length(); i++) {
            characters[i] = input.charAt(i);
            size++;
        }

        /**
         * code to remove repeats.
         */
        for (int i = 0; i < size; ++i) {
            // Same first-occurrence deduplication as in frequencyCount.
            int j = i + 1;
            while (j < size) {
                if (characters[j] == characters[i]) {
                    for (int k = j; k < size - 1; ++k) {
                        characters[k] = characters[k + 1];
                    }
                    size--;
                } else {
                    j++;
                }
            }
        }


        int frequencyCount[] = new int[size];

        for (int i = 0; i < size; i++) {
            int a = 0;
            for (int j = 0; j < input.length(); j++) {
                if (characters[i] == input.charAt(j)) {
                    ADAD += getAbjadHuroof(String.valueOf(characters[i]));
                    a++;
                }
            }
            frequencyCount[i] = a;
        }

    }

    protected void calculateDialog() {
        String input = editText.getText().toString();
        ArrayList<String> frequency = frequencyCount(input);
        // frequencyCount runs first because it fills totalCount, which the huroof line reads
        // below. CalculateCount then sets ADAD for the title, icon and share text.
        CalculateCount(input);
        String stats = "";
        for (String stat : frequency) {
            stats = stats + stat + "\n";
        }
        stats = getString(R.string.huroof, totalCount) + stats;
        // Clearing here stops the static counter from carrying into the next dialog.
        totalCount = 0;


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.adad_title, ADAD));
        builder.setIcon(ADAD > 0 ? android.R.drawable.presence_online : android.R.drawable.presence_busy);
        builder.setMessage(stats);
        builder.setNegativeButton(android.R.string.cancel, (dialog, i) -> dialog.dismiss())
               .setNeutralButton(R.string.send_adad, (dialog, i) -> {
                    // The share text reads the field and ADAD at the moment the button is pressed.
                    String stringToSend = editText.getText().toString();
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_TEXT, getString(R.string.adad_share, stringToSend, ADAD, "https://play.google.com/store/apps/details?id=com.welverix.adadcalculatornew"));
                    startActivity(Intent.createChooser(send, getString(R.string.send_adad)));
               }).setPositiveButton(R.string.recommend_this, (dialog, i) -> recommendThis());
        AlertDialog alert = builder.create();
        alert.show();
        // The message view and neutral button exist only after show(), so they are looked up
        // afterwards. The message gets the chosen font at 20sp.
        TextView textView = alert.findViewById(android.R.id.message);
        textView.setTypeface(arabic);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        Button neutralButton = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
        // Sharing is disabled when the text has no abjad value.
        if (ADAD == 0) {
            neutralButton.setEnabled(false);
        }
    }

    public void recommendThis() {
        Intent recommendThis = new Intent(Intent.ACTION_SEND);
        recommendThis.setType("text/plain");
        recommendThis.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        recommendThis.putExtra(Intent.EXTRA_TEXT, getString(R.string.recommend_text));
        startActivity(Intent.createChooser(recommendThis, getString(R.string.recommend_this)));
    }

    @Override
    public void onClick(View src) {
        switch (src.getId()) {
            case R.id.buttonCalculate:
                calculateDialog();
                break;
            case R.id.buttonReset:
                reset();
                break;
            default:
                break;
        }
        // After either action the label reflects ADAD; after reset it is zero, so the calculate
        // text shows.
        if (ADAD == 0) {
            calculate.setText(R.string.calculate);
        } else {
            calculate.setText(String.valueOf(ADAD));
        }
    }

    public void insertText(String text) {
        // Selection positions are clamped to 0 in case they are negative, and min/max order them
        // when the selection runs backwards. An empty selection inserts at the cursor.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), text, 0, text.length());
    }

    protected void reset() {
        ADAD = 0;
        calculate.setText(R.string.calculate);
        totalCount = 0;
        // Clearing the field also fires the text watcher, which recomputes ADAD as 0 and sets the
        // label again.
        editText.setText("");
        editText.setSelection(0);
    }

    // Inflates the options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.adad_main, menu);
        return super.onCreateOptionsMenu(menu);

    }

    // This method is called when a menu item is selected.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection.
        switch (item.getItemId()) {
            case R.id.settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case R.id.showTable:
                Intent i = new Intent(this, AbjadInfo.class);
                startActivity(i);
                return true;
            case R.id.contact_me:
                String[] recipients = {getString(R.string.contact_email)};
                Intent sendEmail = new Intent(android.content.Intent.ACTION_SEND);
                sendEmail.putExtra(Intent.EXTRA_EMAIL, recipients);
                // The subject carries versionString as set by checkVersion.
                sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Adad Calculator v." + versionString);
                sendEmail.setType("text/plain");
                startActivity(Intent.createChooser(sendEmail, getString(R.string.contact)));
                return true;
            case R.id.aboutMe:
                Intent aboutIntent = new Intent(this, About.class);
                startActivity(aboutIntent);
                return true;
            case R.id.recommend:
                recommendThis();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
