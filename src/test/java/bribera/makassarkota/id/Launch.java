/*
 * Runs MainActivity under Robolectric against an API server already listening at the servername
 * address and prints the result instead of asserting. It saves one login, builds the activity,
 * runs the paused AsyncTask executor and idles the main looper so the loaded lists get bound. Then
 * it prints the name, any toast and each list's rows.
 */
package bribera.makassarkota.id;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Start command (not a test): with stubs/ApiServer.java running,
 * mvn test -Dtest=Launch -Dservername=http://127.0.0.1:8080/
 * Stores the login of surveyor 7301 of stubs/data.txt (standing in for the sign-in this app doesn't
 * include), starts MainActivity, lets its loading finish and prints the name and both lists.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        // The executor is installed before the activity is built, so the task it starts waits here
        // until runAll.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        DBDataSource store = new DBDataSource(RuntimeEnvironment.getApplication());
        store.open();
        store.createLogin("andi@mail.id", "rahasia123", "Andi Surveyor", 1, 1, "7301");
        store.close();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // runAll does the HTTP work; the idle that follows delivers onPostExecute, which sets the
        // adapters.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Surveyor: " + ((TextView) activity.findViewById(R.id.txtNama)).getText());
        // A toast shows only when loading failed, for example when nothing listens at the address.
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println(ShadowToast.getTextOfLatestToast());
        print(activity, "PPKBD", R.id.listPpkbd);
        print(activity, "TPK", R.id.listTpk);
    }

    private static void print(MainActivity activity, String title, int id) {
        ListView list = activity.findViewById(id);
        ListAdapter adapter = list.getAdapter();
        // Without a network no adapter is set, so 0 is printed and the loop is skipped.
        System.out.println(title + ": " + (adapter == null ? 0 : adapter.getCount()));
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Builds the row for position i straight from the adapter, without the ListView laying
            // it out.
            View row = adapter.getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.txtID)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txtDesa)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txtResponden)).getText());
        }
    }
}
