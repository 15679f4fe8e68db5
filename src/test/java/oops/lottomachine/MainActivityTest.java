/*
 * Checks MainActivity under Robolectric: the spinner and checkbox defaults and their return after
 * a restart, the intent the draw button builds for each draw case, the warnings for invalid
 * settings, and saving a setup under a typed title into OWN_LIST2 of OwnList2.db. It also covers
 * starting, deleting and erasing saved rows through the list, the text of each saved row, and the
 * menu and results buttons. The helpers idle the main looper after each action, so posted
 * callbacks and dialogs have run before the asserts.
 */
package oops.lottomachine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup takes the activity through create, start and resume; restart replaces both fields.
     */
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private MainActivity main = controller.get();

    private void restart() {
        // Going through pause and stop before destroy, as a normal exit does, and the first test
        // relies on settings surviving this into the new instance.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    private String spinner(int id) {
        return ((Spinner) main.findViewById(id)).getSelectedItem().toString();
    }

    /** Picks the item at index of a spinner, as a user's choice in its dropdown does. */
    private void pick(int id, int index) {
        ((Spinner) main.findViewById(id)).setSelection(index);
        // A spinner's item-selected callback is posted, so idling is what delivers the pick to the
        // activity.
        shadowOf(getMainLooper()).idle();
    }

    private void check(int id, boolean checked) {
        ((CheckBox) main.findViewById(id)).setChecked(checked);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private ListView list() {
        ListView list = main.findViewById(R.id.listView1);
        // A ListView creates child views only when laid out, so measuring and laying it out at 320
        // by 2000 pixels makes rows available through getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list;
    }

    private int savedRows() {
        // Opens the same database the activity writes, to count rows directly rather than through
        // the list.
        DBManager dbManager = new DBManager(main, "OwnList2.db", null, 1);
        Cursor cursor = dbManager.getReadableDatabase().rawQuery("select * from OWN_LIST2", null);
        int count = cursor.getCount();
        cursor.close();
        dbManager.close();
        return count;
    }

    @Test
    public void firstLaunchShowsTheDefaultsAndChangesAreBackAfterARestart() {
        assertEquals(Arrays.asList("6", "45", "1", "1", "26"), Arrays.asList(spinner(R.id.spinner1),
                spinner(R.id.spinner2), spinner(R.id.spinner3), spinner(R.id.spinner4), spinner(R.id.spinner5)));
        for (int id : new int[] {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4})
            assertFalse(((CheckBox) main.findViewById(id)).isChecked());

        // Index 100 - 50 = 50 selects the item "50", as the assert after the restart shows;
        // likewise index 80 gives "20" below.
        pick(R.id.spinner2, 100 - 50);
        // Index 0 of spinner3 reads "2" after the restart, one more than the default of 1.
        pick(R.id.spinner3, 0);
        check(R.id.checkBox1, true);
        check(R.id.checkBox2, true);
        check(R.id.checkBox4, true);
        restart();

        assertEquals(Arrays.asList("6", "50", "2", "1", "26"), Arrays.asList(spinner(R.id.spinner1),
                spinner(R.id.spinner2), spinner(R.id.spinner3), spinner(R.id.spinner4), spinner(R.id.spinner5)));
        // With 50 chosen in spinner2, spinner1 offers 10 items.
        assertEquals(10, ((Spinner) main.findViewById(R.id.spinner1)).getCount());
        assertTrue(((CheckBox) main.findViewById(R.id.checkBox1)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.checkBox2)).isChecked());
        // checkBox3 was never changed, so it stays unchecked while the other three keep their new
        // state, which shows each box is stored separately.
        assertFalse(((CheckBox) main.findViewById(R.id.checkBox3)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.checkBox4)).isChecked());
    }

    @Test
    public void drawStartsTheGameWithTheSettingsAndATitleForEachDrawCase() {
        // The title follows the boxes: checkBox1 adds "+1" for the bonus, checkBox2 adds the
        // second phase 1/26, and checkBox3 with checkBox4 make both phases start from 0, as in
        // 0~44 and 0~25. Bonus alone is draw case 2, the second phase alone is 3, and both
        // together are 4.
        String[] titles = {"6/45(1~45)", "6/45(1~45)+1", "6/45(0~44)+1, 1/26(0~25)", "6/45(0~44), 1/26(0~25)"};
        boolean[][] boxes = {{false, false, false}, {true, false, false}, {true, true, true}, {false, true, true}};
        int[] drawCases = {1, 2, 4, 3};
        for (int i = 0; i < titles.length; i++) {
            check(R.id.checkBox1, boxes[i][0]);
            check(R.id.checkBox2, boxes[i][1]);
            check(R.id.checkBox3, boxes[i][2]);
            // checkBox3 and checkBox4 are always set together here, so phazero1 and phazero2 are
            // expected to match.
            check(R.id.checkBox4, boxes[i][2]);
            click(R.id.drawButton);

            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("tit"));
            assertEquals(drawCases[i], intent.getIntExtra("drawcase", 0));
            assertEquals(Arrays.asList(6, 45, 1, 1, 26), Arrays.asList(intent.getIntExtra("sel1", 0),
                    intent.getIntExtra("fr1", 0), intent.getIntExtra("bon", 0), intent.getIntExtra("sel2", 0),
                    intent.getIntExtra("fr2", 0)));
            // The default passed is the opposite of the expected value, so the assert fails if the
            // extra is missing.
            assertEquals(boxes[i][2], intent.getBooleanExtra("phazero1", !boxes[i][2]));
            assertEquals(boxes[i][2], intent.getBooleanExtra("phazero2", !boxes[i][2]));
        }
    }

    @Test
    public void drawAndSaveWithInvalidSettingsWarnAndStartNothing() {
        // Index 20 - 20 = 0 is spinner1's top item; with spinner2 at index 80, both read 20, and
        // drawing all 20 of 20 is refused.
        pick(R.id.spinner1, 20 - 20);
        pick(R.id.spinner2, 100 - 20);
        click(R.id.drawButton);
        assertEquals("20 out of 20\n" + main.getString(R.string.invalidvalue), ShadowToast.getTextOfLatestToast());
        click(R.id.saveButton);
        // No dialog appears, because save rejects the same invalid settings before asking for a
        // title.
        assertNull(ShadowAlertDialog.getLatestDialog());

        pick(R.id.spinner1, 20 - 19);
        pick(R.id.spinner3, 0);
        check(R.id.checkBox1, true);
        click(R.id.drawButton);
        // Choosing 19 of 20 leaves one ball, so the 2 bonus balls from spinner3's index 0 are too
        // many.
        assertEquals("Bonus balls can be at most 1 (the balls left after 19 out of 20)", ShadowToast.getTextOfLatestToast());

        check(R.id.checkBox1, false);
        check(R.id.checkBox2, true);
        pick(R.id.spinner4, 10 - 5);
        pick(R.id.spinner5, 100 - 5);
        click(R.id.drawButton);
        // The second phase is checked the same way: 5 out of 5 gets the same warning as the first
        // phase did.
        assertEquals("5 out of 5\n" + main.getString(R.string.invalidvalue), ShadowToast.getTextOfLatestToast());
        // None of the three attempts started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void saveAsksForATitleAndStoresTheSetupWhereAnEmptyTitleOnlyWarns() {
        check(R.id.checkBox1, true);
        click(R.id.saveButton);
        // Typed with a hardware keyboard: the dialog's key listener must let the keys through.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("Lotto".toCharArray()))
            dialog().dispatchKeyEvent(key);
        // The positive button saves the setup under the typed title, Lotto.
        press(AlertDialog.BUTTON_POSITIVE);

        click(R.id.saveButton);
        // A second save with nothing typed only shows a warning, so the table still holds one row.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.emptywarning), ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedRows());

        restart();
        ListView list = list();
        assertEquals(1, list.getAdapter().getCount());
        // A row shows its title above the setup's description, which is built the same way as the
        // draw button's title.
        assertEquals("Lotto\n6/45(1~45)+1", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aSavedRowStartsItsDrawALongPressDeletesItAndEraseDeletesAll() {
        DBManager dbManager = new DBManager(main, "OwnList2.db", null, 1);
        // The arguments map onto the extras asserted below: 3, 10, 2, 1, 4, 4 become sel1, fr1,
        // bon, sel2, fr2 and drawcase, and true, false become the two phazero flags.
        dbManager.insert(1, "Mine", 3, 10, 2, 1, 4, 4, true, false);
        dbManager.insert(2, "Other", 6, 45, 1, 1, 26, 1, false, false);
        dbManager.insert(3, "Third", 5, 35, 1, 1, 26, 1, false, false);
        // The list is filled when the activity is created, so restarting makes it show the rows
        // just inserted.
        restart();

        list().getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("Mine", intent.getStringExtra("tit"));
        assertEquals(Arrays.asList(3, 10, 2, 1, 4, 4), Arrays.asList(intent.getIntExtra("sel1", 0),
                intent.getIntExtra("fr1", 0), intent.getIntExtra("bon", 0), intent.getIntExtra("sel2", 0),
                intent.getIntExtra("fr2", 0), intent.getIntExtra("drawcase", 0)));
        assertTrue(intent.getBooleanExtra("phazero1", false));
        assertFalse(intent.getBooleanExtra("phazero2", true));

        // A long press asks for confirmation, and the positive button removes the row from both
        // the list and the table.
        list().getChildAt(0).performLongClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, list().getAdapter().getCount());
        assertEquals(2, savedRows());

        // imageView3 deletes every row once the dialog is confirmed.
        click(R.id.imageView3);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(0, savedRows());
    }

    @Test
    public void savedRowsDescribeEachDrawCase() {
        CustomAdapter adapter = new CustomAdapter(new DBManager(main, "OwnList2.db", null, 1));
        // Here the flags are 0 or 1: B's first flag makes its phase read 0~44, and C's second flag
        // makes 2/10 read 0~9.
        adapter.add(1, "A", 6, 45, 1, 1, 26, 1, 0, 0);
        adapter.add(2, "B", 6, 45, 2, 1, 26, 2, 1, 0);
        adapter.add(3, "C", 6, 45, 1, 2, 10, 3, 0, 1);
        adapter.add(4, "D", 6, 45, 1, 2, 10, 4, 1, 0);
        // A draw case of 0 is none of 1 to 4, and the row shows only the bare 6/45 with no ranges.
        adapter.add(5, "E", 6, 45, 1, 2, 10, 0, 1, 1);
        String[] texts = {"A\n6/45(1~45)", "B\n6/45(0~44)+2", "C\n6/45(1~45), 2/10(0~9)",
                "D\n6/45(0~44)+1, 2/10(1~10)", "E\n6/45"};
        for (int i = 0; i < texts.length; i++) {
            TextView text = adapter.getView(i, null, list()).findViewById(R.id.text);
            assertEquals(texts[i], text.getText().toString());
        }
    }

    @Test
    public void theMenuOpensTheTermsAndResultsOpensTheResults() {
        click(R.id.threedotbutton);
        // Item 0 of the menu dialog opens the terms through an ACTION_VIEW intent.
        shadowOf(dialog()).clickOnItem(0);
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://lottomachine.example/terms-of-service.html", terms.getDataString());

        click(R.id.resultsButton);
        // The results button starts ResultsActivity.
        assertEquals(ResultsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
