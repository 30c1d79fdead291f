/*
 * Calculates the abjad numeric value of Arabic-script text typed through on-screen letter buttons,
 * and shows it on the calculate button and in a breakdown dialog. Button clicks go through onClick
 * to insertText, or to reset, calculateDialog and backSpace. Every edit fires the text watcher,
 * which recomputes the sum into the static ADAD through CalculateCount and the letter-to-value map
 * built by initializeAbjad. The map depends on two preference flags, so onResume rereads them and
 * rebuilds the map before recomputing. The dialog adds a per-character frequency list and a word
 * count, and offers to share the result.
 */
package com.welverix.adadcalculatornew;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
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

public class AdadOldActivity extends AppCompatActivity {

	/**
	 * Running count of non-whitespace characters added by frequencyCount. It is static, so it
	 * outlives the instance and has to be zeroed after each dialog and on reset.
	 */
	static int totalCount;
	private SharedPreferences sharedPreferences;
	Button backspace, calculate;
	EditText editText;
	private String versionString;
	private Typeface arabic;
	private boolean isMaghrebChecked, isHamzahChecked;
	private static SharedPreferences.Editor edit;
	/**
	 * Abjad sum of the current text, written by CalculateCount and read to label the calculate
	 * button and to title the dialog. It is static, so every instance shares it.
	 */
	private static int ADAD = 0;

	/**
	 * Maps each letter, held as a one-character string, to its abjad value. A later put overwrites
	 * an earlier one, so rebuilding the map applies changed settings.
	 */
	public HashMap<String, Integer> abjadHuroof = new HashMap<String, Integer>();

	/**
	 * Scans the keys and, once one of them occurs inside text, returns the value stored for text
	 * itself; if no key is found it returns 0. CalculateCount passes one character, so a mapped
	 * letter gives its value and an unmapped character, such as a digit, gives 0.
	 */
	public int getAbjadHuroof(String text) {
		for (String name : this.abjadHuroof.keySet()) {
			if (text.contains(name)) {
				return this.abjadHuroof.get(text);
			}
		}
		return 0;
	}

	public void setAbjadHuroof(String key, int val) {
		this.abjadHuroof.put(key, val);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adad_main);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		edit = sharedPreferences.edit();
		arabic = Typeface.createFromAsset(getAssets(), "fonts/arabic.ttf");
		Typeface arabicBtn = Typeface.createFromAsset(getAssets(),
				"fonts/arabicBtn.ttf");
		// Built here with both flags still false; onResume, which follows onCreate, rebuilds the
		// map with the stored flags.
		initializeAbjad();
		backspace = findViewById(R.id.backspace);
		calculate = findViewById(R.id.calculate);

		backspace.setTypeface(arabicBtn);

		// Passes backSpace to RepeatedTouchListener as the action for touches on this key.
		backspace
				.setOnTouchListener(new RepeatedTouchListener(400, 100, view -> backSpace()));
		editText = findViewById(R.id.editText1);

		editText.setMaxLines(1);
		editText.setTextIsSelectable(true);
		// Letters come from the on-screen buttons, so the soft keyboard stays hidden on focus,
		// while selectable text keeps the cursor that insertText and backSpace rely on.
		editText.setShowSoftInputOnFocus(false);

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputes ADAD on every change, including the setText calls made by backSpace
				// and reset.
				CalculateCount(String.valueOf(s));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after onTextChanged, so ADAD already holds the sum for the new text.
				if (ADAD == 0) {
					calculate.setText("Calculate");
				} else calculate.setText("" + ADAD);
			}
		});
		checkVersion();
	}

	private void initializeAbjad() {

		// Space and zero-width non-joiner map to 0, so they pass through the sum without changing
		// it.
		setAbjadHuroof(" ", 0);
		setAbjadHuroof("\u200c", 0);
		setAbjadHuroof("ا", 1);
		setAbjadHuroof("أ", 1);
		setAbjadHuroof("إ", 1);
		setAbjadHuroof("آ", 1);
		setAbjadHuroof("\u0671", 1);
		// With ignore_hamzah set, ء adds nothing; otherwise it counts as 1.
		setAbjadHuroof("ء", isHamzahChecked ? 0 : 1);


		setAbjadHuroof("ب", 2);
		setAbjadHuroof("پ", 2);

		setAbjadHuroof("ج", 3);
		setAbjadHuroof("چ", 3);

		setAbjadHuroof("د", 4);
		setAbjadHuroof("ڈ", 4);

		setAbjadHuroof("ہ", 5);
		setAbjadHuroof("ھ", 5);
		setAbjadHuroof("ه", 5);
		setAbjadHuroof("ة", 5);
		setAbjadHuroof("ۀ", 5);

		setAbjadHuroof("و", 6);
		setAbjadHuroof("ؤ", 6);

		setAbjadHuroof("ز", 7);
		setAbjadHuroof("ژ", 7);

		setAbjadHuroof("ح", 8);

		setAbjadHuroof("ط", 9);

		setAbjadHuroof("ے", 10);
		setAbjadHuroof("ی", 10);
		setAbjadHuroof("ى", 10);
		setAbjadHuroof("ي", 10);
		setAbjadHuroof("ئ", 10);

		setAbjadHuroof("ک", 20);
		setAbjadHuroof("گ", 20);
		setAbjadHuroof("ك", 20);

		setAbjadHuroof("ل", 30);

		setAbjadHuroof("م", 40);

		setAbjadHuroof("ں", 50);
		setAbjadHuroof("ن", 50);

		// The Maghrebi setting reassigns six letters. For example, س becomes 300 instead of 60 and
		// ش becomes 1000 instead of 300, and ص, ض, ظ and غ are shifted in the same way.
		setAbjadHuroof("س", isMaghrebChecked ? 300 : 60);

		setAbjadHuroof("ع", 70);

		setAbjadHuroof("ف", 80);

		setAbjadHuroof("ص", isMaghrebChecked ? 60 : 90);

		setAbjadHuroof("ق", 100);

		setAbjadHuroof("ر", 200);
		setAbjadHuroof("ڑ", 200);

		setAbjadHuroof("ش", isMaghrebChecked ? 1000 : 300);

		setAbjadHuroof("ٹ", 400);
		setAbjadHuroof("ت", 400);

		setAbjadHuroof("ث", 500);

		setAbjadHuroof("خ", 600);

		setAbjadHuroof("ذ", 700);

		setAbjadHuroof("ض", isMaghrebChecked ? 90 : 800);

		setAbjadHuroof("ظ", isMaghrebChecked ? 800 : 900);

		setAbjadHuroof("غ", isMaghrebChecked ? 900 : 1000);
	}

	/**
	 * Shows a toast when the installed version code is higher than the one stored under
	 * VERSION_KEY, then stores the new code. Because the stored default is 0, a first launch shows
	 * the toast as well. versionString is kept for the contact email subject.
	 */
	private void checkVersion() {
		int versionCode;
		int versionPref = sharedPreferences.getInt("VERSION_KEY", 0);
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			versionString = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if (versionCode > versionPref) {
				Toast.makeText(this, "App updated to version " + versionString, Toast.LENGTH_LONG).show();
				edit.putInt("VERSION_KEY", versionCode).commit();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns two strings: a word-count line, and one line of the form "[ c ] × n" for each
	 * distinct non-whitespace character, in first-seen order. It also adds each counted occurrence
	 * to totalCount. For "باب" the lines are "[ ب ] × 2" and "[ ا ] × 1", and totalCount grows by
	 * 3.
	 */
	protected ArrayList<String> frequencyCount(String str) {
		String finalCount, result = "";
		ArrayList<String> arrayList = new ArrayList<String>();
		char[] strArray = new char[str.length()];
		int i, j, stringLength;
		i = 0;
		while (i < str.length()) {
			strArray[i] = str.charAt(i);
			i++;
		}

		// remove duplicate characters
		stringLength = i;
		i = 0;
		// Removes later duplicates in place by shifting the tail left. Setting j back to i
		// restarts the scan at i+1, so the character just shifted into position j is checked too.
		// Earlier copies are kept, which preserves first-seen order.
		while (i < stringLength) {
			char holder = strArray[i];
			for (j = i + 1; j < stringLength; j++) {
				if (strArray[j] == holder) {
					for (int k = j; k < stringLength - 1; k++) {
						strArray[k] = strArray[k + 1];
					}
					stringLength--;
					j = i;
				}
			}
			i++;
		}

		// compare characters in the sentence
		int[] count = new int[stringLength];
		for (i = 0; i < stringLength; i++) {
			count[i] = 0;
			// Counts occurrences against the original string, since strArray now holds each
			// character only once.
			for (j = 0; j < str.length(); j++) {
				if (strArray[i] == str.charAt(j)) {
					count[i]++;
				}
			}

			// Whitespace characters are left out of both the listing and totalCount.
			if (!Character.isWhitespace(strArray[i])) {
				finalCount = "[ " + strArray[i] + " ] \u00d7 " + count[i] + "\n";
				totalCount = totalCount + count[i];
				result = result + finalCount;

			}
		}

		arrayList.add(getString(R.string.words, countWords(str)));
		arrayList.add(result);
		return arrayList;
	}

	// sums the abjad value of every character into ADAD
	protected void CalculateCount(String str) {
		// Zeroing first matters because ADAD is static and would otherwise keep the previous
		// text's sum.
		ADAD = 0;
		char[] strArray = new char[str.length()];
		int i, j, stringLength;

		i = 0;
		while (i < str.length()) {
			strArray[i] = str.charAt(i);
			i++;
		}

		stringLength = i;
		i = 0;
		// Same in-place duplicate removal as in frequencyCount.
		while (i < stringLength) {
			char holder = strArray[i];
			for (j = i + 1; j < stringLength; j++) {
				if (strArray[j] == holder) {
					for (int k = j; k < stringLength - 1; k++) {
						strArray[k] = strArray[k + 1];
					}
					stringLength--;
					j = i;
				}
			}
			i++;
		}

		int[] count = new int[stringLength];
		for (i = 0; i < stringLength; i++) {
			count[i] = 0;
			for (j = 0; j < str.length(); j++) {
				if (strArray[i] == str.charAt(j)) {
					// Adds the value once for each occurrence, so "بب" gives 2 + 2 = 4.
					ADAD += getAbjadHuroof(String.valueOf(strArray[i]));
					count[i]++;
				}
			}
		}
	}

	/**
	 * Counts runs of letters; a run ends at the first non-letter after it, or at a letter in the
	 * last position. "ab cd" counts 1 at the space and 2 at the final d. An empty string gives 0
	 * because the loop never runs.
	 */
	public static int countWords(String s) {
		int wordCount = 0;

		boolean word = false;
		int endOfLine = s.length() - 1;

		for (int i = 0; i < s.length(); i++) {
			// if the char is a letter, word = true.
			if (Character.isLetter(s.charAt(i)) && i != endOfLine) {
				word = true;
				// if char isn't a letter and there have been
				// letters before, counter goes up.
			} else if (!Character.isLetter(s.charAt(i)) && word) {
				wordCount++;
				word = false;
				// last word of String; if it doesn't end with a
				// non letter, it wouldn't count without this.
			} else if (Character.isLetter(s.charAt(i)) && i == endOfLine) {
				wordCount++;
			}
		}
		return wordCount;
	}

	protected void calculateDialog() {
		String str = editText.getText().toString();
		ArrayList<String> arrayList;
		String finalResult = "";

		// frequencyCount has to run before totalCount is read into the header. totalCount is
		// zeroed right after, so the next dialog starts again from 0. CalculateCount runs again so
		// that ADAD matches the current text.
		arrayList = frequencyCount(str);
		CalculateCount(str);

		for (String entry : arrayList) {
			finalResult = finalResult + entry + "\n";
		}
		finalResult = getString(R.string.huroof, totalCount) + finalResult;
		totalCount = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.adad_title, ADAD)).setIcon(
				ADAD > 0 ? android.R.drawable.presence_online : android.R.drawable.presence_busy)
				.setMessage(finalResult)
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
				.setNeutralButton(R.string.send_adad, (dialog, which) -> {
					// The shared text is built from the entered letters and the current ADAD.
					String adad = editText.getText().toString();
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT,
							getString(
									R.string.adad_share,
									adad,
									ADAD,
									"https://play.google.com/store/apps/details?id=com.welverix.adadcalculatornew"));
					startActivity(Intent.createChooser(intent,
							getString(R.string.send_adad)));
				}).setPositiveButton(R.string.recommend_this,
				(dialog, which) -> recommendThis());
		AlertDialog alert = builder.create();
		// The message view and the neutral button are looked up only after show(), once the
		// dialog's views exist.
		alert.show();
		TextView tv = alert.findViewById(android.R.id.message);
		tv.setTypeface(arabic);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		final Button neutral = alert.getButton(AlertDialog.BUTTON_NEUTRAL);
		// Sharing a zero result is prevented by disabling the neutral button.
		if (ADAD == 0) neutral.setEnabled(false);
	}

	public void recommendThis() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.recommend_text));
		startActivity(Intent.createChooser(intent, getString(R.string.recommend_this)));
	}

	/**
	 * Each letter button inserts its character at the cursor; space, reset and calculate have
	 * their own cases. The label update at the end covers clicks, such as calculate, that leave
	 * the text unchanged.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.space:
				insertText(" ");
				break;
			case R.id.alif:
				insertText("ا");
				break;
			case R.id.ee:
				insertText("ى");
				break;
			case R.id.be:
				insertText("ب");
				break;
			case R.id.daal:
				insertText("د");
				break;
			case R.id.dzaal:
				insertText("ذ");
				break;
			case R.id.hey:
				insertText("ه");
				break;
			case R.id.rey:
				insertText("ر");
				break;
			case R.id.zey:
				insertText("ز");
				break;
			case R.id.tse:
				insertText("ث");
				break;
			case R.id.te:
				insertText("ت");
				break;
			case R.id.toy:
				insertText("ط");
				break;
			case R.id.zoy:
				insertText("ظ");
				break;
			case R.id.ain:
				insertText("ع");
				break;
			case R.id.gain:
				insertText("غ");
				break;
			case R.id.fe:
				insertText("ف");
				break;
			case R.id.qaaf:
				insertText("ق");
				break;
			case R.id.kaaf:
				insertText("ك");
				break;
			case R.id.tanees:
				insertText("ة");
				break;
			case R.id.khe:
				insertText("خ");
				break;
			case R.id.hhe:
				insertText("ح");
				break;
			case R.id.reset:
				reset();
				break;
			case R.id.seen:
				insertText("س");
				break;
			case R.id.sheen:
				insertText("ش");
				break;
			case R.id.suad:
				insertText("ص");
				break;
			case R.id.duad:
				insertText("ض");
				break;
			case R.id.yey:
				insertText("ي");
				break;
			case R.id.laam:
				insertText("ل");
				break;
			case R.id.noon:
				insertText("ن");
				break;
			case R.id.meem:
				insertText("م");
				break;
			case R.id.wow:
				insertText("و");
				break;
			case R.id.calculate:
				calculateDialog();
				break;
			case R.id.jeem:
				insertText("ج");
				break;
			case R.id.hamza:
				insertText("ء");
				break;
			case R.id.hamzawow:
				insertText("ؤ");
				break;
			case R.id.hamzayey:
				insertText("ئ");
				break;
		}
		if (ADAD == 0) calculate.setText("Calculate");
		else calculate.setText("" + ADAD);
	}

	/**
	 * Replaces the current selection with t, or inserts t at the cursor when nothing is selected.
	 * Taking max with 0 covers a selection of -1, and min/max handle a selection made backwards.
	 * The edit fires the text watcher, which updates ADAD.
	 */
	public void insertText(String t) {
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		editText.getText().replace(Math.min(start, end), Math.max(start, end), t, 0, t.length());
	}

	/**
	 * Clears the sum, the label and the character tally, then empties the text and puts the cursor
	 * at 0.
	 */
	protected void reset() {
		ADAD = 0;
		calculate.setText("Calculate");
		totalCount = 0;
		editText.setText("");
		editText.setSelection(0);
	}

	/**
	 * Deletes the character before the cursor and moves the cursor back one: "abc" with the cursor
	 * at 2 becomes "ac" with the cursor at 1. With the cursor at 0, the last character is removed
	 * instead. Empty text is left unchanged.
	 */
	protected void backSpace() {
		int length = editText.getText().toString().length();
		if (length > 0) {
			SpannableStringBuilder selection = new SpannableStringBuilder(editText.getText());
			int start = editText.getSelectionStart();
			if (start != 0) {
				selection.replace(start - 1, start, "");
				editText.setText(selection);
				editText.setSelection(start - 1);
			} else editText.getText().delete(length - 1, length);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.adad_main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		// Rereads the Maghrebi and hamzah flags before rebuilding the map, since the settings
		// screen may have changed them, and then recomputes ADAD for the text already entered.
		super.onResume();
		isMaghrebChecked = sharedPreferences.getBoolean("maghrebi_calculation", false);
		isHamzahChecked = sharedPreferences.getBoolean("ignore_hamzah", false);
		arabic = Typeface.createFromAsset(getAssets(), "fonts/arabic.ttf");
		editText.setTypeface(arabic);
		initializeAbjad();
		CalculateCount(editText.getText().toString());
		if (ADAD == 0) calculate.setText(R.string.calculate);
		else calculate.setText(String.valueOf(ADAD));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.settings:
				startActivity(new Intent(this, SettingsActivity.class));
				return true;
			case R.id.showTable:
				startActivity(new Intent(this, AbjadInfo.class));
				return true;
			case R.id.aboutMe:
				startActivity(new Intent(this, About.class));
				return true;
			case R.id.recommend:
				recommendThis();
				return true;
			// The email subject uses versionString, which checkVersion sets.
			case R.id.contact_me:
				final String[] recipients = new String[]{getString(R.string.contact_email)};
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_EMAIL, recipients);
				intent.putExtra(Intent.EXTRA_SUBJECT, "Adad Calculator v." + versionString);
				intent.setType("text/plain");
				startActivity(Intent.createChooser(intent, getString(R.string.contact)));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
