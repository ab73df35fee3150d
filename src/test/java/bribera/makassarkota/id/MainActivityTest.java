/*
 * Robolectric tests of the main screen, using a login for surveyor 7301 and the local API server.
 * They cover which entries are listed, the case with no login and no network, deleting from either
 * list through the confirm dialog, an unreachable server, and the edit buttons that open
 * InputActivity. Deletions change the server's data, and some tests read it back by posting to the
 * list scripts directly. Every request runs only inside server.finishTasks().
 */
package bribera.makassarkota.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    /** Stores the login of surveyor 7301 of stubs/data.txt and opens the main screen with its lists loaded. */
    private MainActivity openSignedIn() {
        // The login must be stored before the activity is built, because onCreate reads it only
        // once.
        DBDataSource store = new DBDataSource(RuntimeEnvironment.getApplication());
        store.open();
        store.createLogin("andi@mail.id", "rahasia123", "Andi", 1, 1, "7301");
        store.close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs LoadDataTask, so both lists have adapters by the time this returns.
        server.finishTasks();
        return activity;
    }

    private static View row(MainActivity activity, int list, int position) {
        ListView view = activity.findViewById(list);
        // Gets the row from the adapter rather than the ListView, so it exists even though nothing
        // is laid out.
        return view.getAdapter().getView(position, null, view);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Presses the row's delete button, then the given button of the confirm dialog it opens.
     */
    private static void deleteAndAnswer(View row, int button) {
        row.findViewById(R.id.btnDel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void mainScreen_showsSurveyorAndOnlyTheirEntries() {
        MainActivity activity = openSignedIn();
        assertEquals("Andi", ((TextView) activity.findViewById(R.id.txtNama)).getText().toString());

        // Two PPKBD and two TPK entries belong to 7301; row 1 is the second line of the reply.
        assertEquals(2, ((ListView) activity.findViewById(R.id.listPpkbd)).getAdapter().getCount());
        View ppkbd = row(activity, R.id.listPpkbd, 1);
        assertEquals("Mariso", text(ppkbd, R.id.txtDesa));
        assertEquals("102", text(ppkbd, R.id.txtID));
        assertEquals("Nurhayati", text(ppkbd, R.id.txtResponden));
        assertEquals(2, ((ListView) activity.findViewById(R.id.listTpk)).getAdapter().getCount());
        assertEquals("201", text(row(activity, R.id.listTpk, 0), R.id.txtID));

        activity.findViewById(R.id.btnGantiPassword).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GantiPasswordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Andi", intent.getStringExtra("nama"));
        assertEquals("andi@mail.id", intent.getStringExtra("mail"));
        assertEquals("7301", intent.getStringExtra("id"));
    }

    @Test
    public void withoutLoginOrNetwork_showsNoNameAndSaysSo() {
        // No login is stored and the network is off, so onCreate never starts LoadDataTask.
        ApiServerRule.disconnectNetworks(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("", ((TextView) activity.findViewById(R.id.txtNama)).getText().toString());
        assertEquals("Tidak Ada Koneksi Internet !!", ShadowToast.getTextOfLatestToast());
        assertFalse(server.hasQueuedTasks());

        activity.findViewById(R.id.btnGantiPassword).performClick();
        // With no login, the id extra is MainActivity's "-" default.
        assertEquals("-", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void ppkbdDelete_asksThenRemovesAndReopensMainScreen() throws Exception {
        MainActivity activity = openSignedIn();
        // Answering No sends nothing, so no toast appears.
        deleteAndAnswer(row(activity, R.id.listPpkbd, 0), DialogInterface.BUTTON_NEGATIVE);
        server.finishTasks();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Row 0 is Bontoala; confirming deletes it, and the screen then restarts MainActivity.
        deleteAndAnswer(row(activity, R.id.listPpkbd, 0), DialogInterface.BUTTON_POSITIVE);
        server.finishTasks();
        assertEquals("Berhasil Menghapus Data Akseptor Bontoala", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only 102 remains in 7301's PPKBD list on the server.
        assertEquals("102|Mariso|Nurhayati|1", server.post("api/list-ppkbd.php", "id=7301"));
    }

    @Test
    public void tpkDeleteOfVerifiedEntry_isRefusedInADialog() throws Exception {
        MainActivity activity = openSignedIn();
        // Tallo has status 1, which the server refuses to delete. The refusal comes as a dialog
        // rather than a toast, and the entry stays.
        deleteAndAnswer(row(activity, R.id.listTpk, 1), DialogInterface.BUTTON_POSITIVE);
        server.finishTasks();

        assertEquals(" Data Akseptor : Tallo Tidak Dapat Dihapus",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(server.post("api/list-tpk.php", "id=7301").contains("202|Tallo|TPK Mawar|1"));
    }

    @Test
    public void unreachableServer_isReportedOnEveryRequest() throws Exception {
        MainActivity activity = openSignedIn();
        // From here on, every request fails to connect.
        server.stop();
        deleteAndAnswer(row(activity, R.id.listPpkbd, 0), DialogInterface.BUTTON_POSITIVE);
        server.finishTasks();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connect"));

        // A failed TPK delete is reported in a dialog, a failed PPKBD delete in a toast.
        deleteAndAnswer(row(activity, R.id.listTpk, 0), DialogInterface.BUTTON_POSITIVE);
        server.finishTasks();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Connect"));

        // Cleared so the check below sees only the toast from the new activity's failed load.
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        server.finishTasks();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connect"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void editButtons_openInputFormForTheEntry() {
        MainActivity activity = openSignedIn();
        // getNextStartedActivity consumes the intent, so each click's intent is read straight
        // after that click.
        row(activity, R.id.listPpkbd, 0).findViewById(R.id.btnSend).performClick();
        Intent ppkbd = shadowOf(activity).getNextStartedActivity();
        row(activity, R.id.listTpk, 0).findViewById(R.id.btnSend).performClick();
        Intent tpk = shadowOf(activity).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), tpk.getComponent().getClassName());
        // jenis "3" marks PPKBD and "4" marks TPK.
        assertEquals("3", ppkbd.getStringExtra("jenis"));
        assertEquals("4", tpk.getStringExtra("jenis"));

        // Building InputActivity from the captured intents checks that the extras arrive as the
        // label and the entry id.
        InputActivity input = Robolectric.buildActivity(InputActivity.class, tpk).setup().get();
        assertEquals("TPK", ((TextView) input.findViewById(R.id.txtJenis)).getText().toString());
        assertEquals("201", ((TextView) input.findViewById(R.id.txtIdData)).getText().toString());
        input = Robolectric.buildActivity(InputActivity.class, ppkbd).setup().get();
        assertEquals("PPKBD", ((TextView) input.findViewById(R.id.txtJenis)).getText().toString());
        assertEquals("101", ((TextView) input.findViewById(R.id.txtIdData)).getText().toString());
    }
}
