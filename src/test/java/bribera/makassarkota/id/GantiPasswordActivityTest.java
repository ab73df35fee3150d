/*
 * Robolectric tests of the password-change screen against the local API server that the rule
 * starts. They cover a valid change, the server's refusals, the screen's own input checks and the
 * back arrow. A request runs only when server.finishTasks() drains the paused AsyncTask executor,
 * so each check after a submit follows that call. After a change, the server's state is checked by
 * posting to passupdate directly.
 */
package bribera.makassarkota.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GantiPasswordActivityTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Opens the screen with the extras MainActivity passes; only the surveyor id varies between
     * tests.
     */
    private GantiPasswordActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GantiPasswordActivity.class)
                .putExtra("nama", "Budi").putExtra("mail", "budi@mail.id").putExtra("id", id);
        return Robolectric.buildActivity(GantiPasswordActivity.class, intent).setup().get();
    }

    /**
     * Fills the three fields and presses the button; any request stays queued until finishTasks.
     */
    private void submit(GantiPasswordActivity activity, String lama, String baru, String konfirmasi) {
        ((EditText) activity.findViewById(R.id.passwordLama)).setText(lama);
        ((EditText) activity.findViewById(R.id.passwordBaru)).setText(baru);
        ((EditText) activity.findViewById(R.id.passwordKOnfirmasi)).setText(konfirmasi);
        activity.findViewById(R.id.btnPassword).performClick();
    }

    @Test
    public void validChange_isStoredAndOpensMainScreen() throws Exception {
        GantiPasswordActivity activity = open("7302");
        assertEquals("Budi", ((TextView) activity.findViewById(R.id.txtNama)).getText().toString());
        assertEquals("budi@mail.id", ((TextView) activity.findViewById(R.id.txtEmail)).getText().toString());

        submit(activity, "makassar99", "baru12345", "baru12345");
        server.finishTasks();

        assertEquals("Sukses Update Password", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server answers 3 for the old password and 1 for the new one, which shows it stored
        // baru12345.
        assertEquals("3", server.post("api/passupdate.php", "id=7302&passlama=makassar99&passbaru=x"));
        assertEquals("1", server.post("api/passupdate.php", "id=7302&passlama=baru12345&passbaru=baru12345"));
    }

    @Test
    public void serverRefusals_areShownAndStayOnScreen() throws Exception {
        GantiPasswordActivity activity = open("7301");
        submit(activity, "salah12345", "baru12345", "baru12345");
        server.finishTasks();
        assertEquals("Password Salah !", ShadowToast.getTextOfLatestToast());

        // A fresh screen for an id the server does not know, which it answers with 4.
        activity = open("9999");
        submit(activity, "rahasia123", "baru12345", "baru12345");
        server.finishTasks();
        assertEquals("Akun Tidak Terdaftar !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the process is gone the request fails inside the task, and the exception text
        // reaches the toast.
        server.stop();
        submit(activity, "rahasia123", "baru12345", "baru12345");
        server.finishTasks();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connect"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void screenRefusals_sendNothing() {
        GantiPasswordActivity activity = open("7301");
        // pendek has six characters, below the eight required.
        submit(activity, "rahasia123", "pendek", "pendek");
        assertEquals("Password Baru Minimal 8 Karakter !!", ShadowToast.getTextOfLatestToast());
        submit(activity, "rahasia123", "baru12345", "baru54321");
        assertEquals("Konfirmasi Password Tidak Sama !!", ShadowToast.getTextOfLatestToast());
        // An empty old password shows no new toast, so the count stays at the two from the checks
        // above.
        submit(activity, "", "baru12345", "baru12345");
        assertEquals(2, ShadowToast.shownToastCount());
        // None of the three submits queued a task, so nothing reached the server.
        assertFalse(server.hasQueuedTasks());
    }

    @Test
    public void backArrow_closesScreen() {
        GantiPasswordActivity activity = open("7301");
        // android.R.id.home is the action bar's up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
