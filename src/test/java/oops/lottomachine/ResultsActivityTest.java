/*
 * Checks the list of saved results that ResultsActivity shows, along with its row menu and its
 * erase image. Before each test, two results are written through DBManager2 into the ResultList.db
 * database that the activity reads, and only then is the activity built, so it loads both results.
 * The tests act on rows through the list's click handling and the dialogs it opens. They check
 * outcomes on screen, on the clipboard, and through a separate read of the same table.
 */
package oops.lottomachine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {
    /**
     * The two save times are 100 seconds apart, so the sort order between them is known.
     */
    private static final long OLDER = 1_700_000_000_000L;
    private static final long NEWER = 1_700_000_100_000L;
    private ResultsActivity results;

    @Before
    public void saveTwoResultsAndOpenTheResults() {
        DBManager2 dbManager = new DBManager2(RuntimeEnvironment.getApplication(), "ResultList.db", null, 1);
        dbManager.insert(OLDER, "6/45(1~45)", "3 7 12 20 33 41", "", 1);
        dbManager.insert(NEWER, "3/10(1~10), 2/5(1~5)", "2 5 9", "1 4", 3);
        // setup() takes the activity through create, start and resume, and idling the main looper
        // runs any work those steps posted.
        results = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private ListView list() {
        ListView list = results.findViewById(R.id.listView2);
        // A ListView builds its child rows only when it is laid out, so without measure and layout
        // getChildAt would return null. The 2000-pixel height leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list;
    }

    /**
     * Gives the four texts of a row in the order title, first numbers, second numbers, date,
     * matching the expected lists in the tests.
     */
    private List<String> row(int position) {
        View row = list().getChildAt(position);
        return Arrays.asList(text(row, R.id.textTitle), text(row, R.id.textFirst), text(row, R.id.textSecond), text(row, R.id.textDate));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens a row's menu and picks an item: 0 copy, 1 delete, 2 delete all. */
    private void choose(int position, int item) {
        ListView list = list();
        // The position is also passed as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        // The most recent dialog is the row menu that the click just opened.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the most recent dialog, which is the confirmation that delete
     * all and the erase image wait on.
     */
    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private List<String> savedTitles() {
        // Opens its own DBManager2 on the same file, so the check reads what is stored rather than
        // what the adapter holds.
        DBManager2 dbManager = new DBManager2(results, "ResultList.db", null, 1);
        Cursor cursor = dbManager.getReadableDatabase().rawQuery("select title from RESULT_LIST", null);
        String[] titles = new String[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++)
            titles[i] = cursor.getString(0);
        cursor.close();
        dbManager.close();
        return Arrays.asList(titles);
    }

    /**
     * Builds the date text a row is expected to show: the locale's short date, a comma, then the
     * time as 12-hour clock with AM or PM.
     */
    private static String date(long time) {
        Date date = new Date(time);
        return DateFormat.getDateInstance(DateFormat.SHORT).format(date) + ", " + new SimpleDateFormat("hh:mm a").format(date);
    }

    @Test
    public void rowsShowNewestFirstWithTitleNumbersAndDate() {
        // The newer result comes first, and its second set of numbers appears in its own field.
        assertEquals(Arrays.asList("3/10(1~10), 2/5(1~5)", "2 5 9", "1 4", date(NEWER)), row(0));
        assertEquals(Arrays.asList("6/45(1~45)", "3 7 12 20 33 41", "", date(OLDER)), row(1));
    }

    @Test
    public void copyPutsTheNumbersOnTheClipboard() {
        choose(0, 0);
        ClipboardManager clipboard = (ClipboardManager) results.getSystemService(Context.CLIPBOARD_SERVICE);
        // When there is a second set of numbers, the copy joins both sets with a comma and two
        // spaces. When the second set is empty, as in row 1, only the first set is copied.
        assertEquals("2 5 9,  1 4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        choose(1, 0);
        assertEquals("3 7 12 20 33 41", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deleteRemovesTheChosenRowThenDeleteAllRemovesTheRest() {
        choose(0, 1);
        assertEquals(1, list().getAdapter().getCount());
        // Deleting row 0 removes the newer result, so the older one moves up to position 0.
        assertEquals("6/45(1~45)", row(0).get(0));
        assertEquals(Arrays.asList("6/45(1~45)"), savedTitles());

        choose(0, 2);
        confirm();
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(Arrays.asList(), savedTitles());
    }

    @Test
    public void theEraseImageDeletesAll() {
        // The erase image opens the same confirmation as delete all, with no row chosen.
        results.findViewById(R.id.imageView4).performClick();
        confirm();
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(Arrays.asList(), savedTitles());
    }
}
