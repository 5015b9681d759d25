/*
 * Robolectric tests for the scan history screen: each test stores a list of history_model records
 * in Paper under "history_datalist", starts the app's launcher activity, then drives rows of the
 * static history.recyclerView_history. They check what is shown, what is left stored after delete,
 * the clipboard after copy, the share chooser intent and that scan closes the screen. launch must
 * run first in every test, because it calls Paper.init and lays out the rows that row, stored and
 * the static views need.
 */
package com.pelratia.scannerop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class historyTest
{
    /**
     * Set by each launch to the newest activity, which the copy, share and scan tests use for
     * system services and started intents.
     */
    Activity activity;

    /** Stores the scans, then starts the app as a launcher does. */
    private void launch(history_model... scans) throws Exception {
        Context context = InstrumentationRegistry.getInstrumentation().getTargetContext();
        // Paper must be initialised before the write, and the write replaces the whole list, so
        // each launch starts from exactly the given scans; no arguments stores an empty list.
        Paper.init(context);
        Paper.book().write("history_datalist", new ArrayList<>(Arrays.asList(scans)));
        // Resolving the package's launcher intent lets the test start whichever activity the
        // manifest marks as launcher, without naming its class.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.pelratia.scannerop");
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(start, intent).setup().get();
        // Running pending main-looper tasks lets the RecyclerView bind its rows before row looks
        // them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // Returns null for a position that has not been laid out, so callers idle the looper
        // first.
        return history.recyclerView_history.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return view.<android.widget.TextView>findViewById(id).getText().toString();
    }

    private ArrayList<history_model> stored() {
        // Gives an empty list when nothing is stored under the key.
        return Paper.book().read("history_datalist", new ArrayList<history_model>());
    }

    private void assertListShown(boolean shown) {
        // The list and the empty message must show one at a time: list VISIBLE with message GONE,
        // or the reverse.
        assertEquals(shown ? View.VISIBLE : View.GONE, history.recyclerView_history.getVisibility());
        assertEquals(shown ? View.GONE : View.VISIBLE, history.empty.getVisibility());
    }

    @Test
    public void launcherShowsStoredScansOrEmptyMessage() throws Exception {
        launch(new history_model("https://example.com", "1/2/2026", "10:00"), new history_model("plain", "2/2/2026", "11:30"));
        assertEquals(2, history.recyclerView_history.getAdapter().getItemCount());
        View first = row(0);
        assertEquals("https://example.com", text(first, R.id.history_content));
        assertEquals("1/2/2026", text(first, R.id.history_date));
        assertEquals("10:00", text(first, R.id.history_time));
        // One URL span shows the content view turns a web address into a link.
        assertEquals(1, first.<android.widget.TextView>findViewById(R.id.history_content).getUrls().length);
        assertEquals("plain", text(row(1), R.id.history_content));
        assertEquals("11:30", text(row(1), R.id.history_time));
        assertListShown(true);

        // Relaunching with no stored scans must hide the list and show the empty message.
        launch();
        assertListShown(false);
    }

    @Test
    public void deleteRemovesOneStoredMatchAndTheRow() throws Exception {
        launch(new history_model("a", "d1", "t1"), new history_model("b", "d2", "t2"));
        row(0).findViewById(R.id.delete_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stored().size());
        assertEquals("b", stored().get(0).getContent());
        assertEquals(1, history.recyclerView_history.getAdapter().getItemCount());
        assertEquals("b", text(row(0), R.id.history_content));
        assertListShown(true);

        row(0).findViewById(R.id.delete_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, stored().size());
        assertListShown(false);

        // With two equal records, deleting one leaves one stored, so delete removes a single match
        // rather than every equal entry.
        launch(new history_model("a", "d", "t"), new history_model("a", "d", "t"));
        row(1).findViewById(R.id.delete_history).performClick();
        assertEquals(1, stored().size());
    }

    @Test
    public void copyPutsContentOnClipboard() throws Exception {
        launch(new history_model("a", "d1", "t1"), new history_model("b", "d2", "t2"));
        row(1).findViewById(R.id.copy_history).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("b", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensChooserWithDateAndText() throws Exception {
        launch(new history_model("a", "d1", "t1"), new history_model("b", "d2", "t2"));
        row(1).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("d2", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is content, a blank line, then "date , time": ("b", "d2", "t2") gives "b\n\nd2
        // , t2".
        assertEquals("b\n\nd2 , t2", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void scanClosesHistory() throws Exception {
        launch();
        activity.findViewById(R.id.scan).performClick();
        // Clicking scan must finish the history activity.
        assertTrue(activity.isFinishing());
    }
}
