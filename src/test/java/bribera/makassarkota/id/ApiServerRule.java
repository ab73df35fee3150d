package bribera.makassarkota.id;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: starts stubs/ApiServer.java on a free loopback port for each test, points "servername"
 * at it, and holds the app's AsyncTasks until finishTasks() runs them.
 */
public class ApiServerRule extends ExternalResource {
    private Process process;
    private String url;
    private PausedExecutorService executor;

    @Override
    protected void before() throws Exception {
        int port;
        // Port 0 makes the system choose a free loopback port. The socket is closed so the child
        // process can bind that port.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The java launcher runs the source file directly. Paths are relative, so tests must start
        // in the folder that holds stubs/. Server output is dropped, but its errors still show.
        process = new ProcessBuilder(java, "stubs/ApiServer.java", String.valueOf(port), "stubs/data.txt")
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Tries every 100 ms until a connect succeeds. It gives up after about 30 s, or as soon as
        // the process has died, and rethrows the last error.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (i > 300 || !process.isAlive()) throw e;
                Thread.sleep(100);
            }
        }
        url = "http://127.0.0.1:" + port + "/";
        // Cleared again in after(), so the value does not outlive the test.
        System.setProperty("servername", url);
        executor = new PausedExecutorService();
        // AsyncTasks now wait in this executor, so each test decides when requests go out.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @Override
    protected void after() {
        // Does not wait for the process to end; stop() does, so a following request surely finds
        // the port closed.
        process.destroy();
        System.clearProperty("servername");
    }

    /** Stops the stand-in, so that the app's next request finds no server. */
    public void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    /** True when an AsyncTask waits to run, i.e. a request is about to be sent. */
    public boolean hasQueuedTasks() {
        return executor.hasQueuedTasks();
    }

    /** Runs the waiting AsyncTasks' background work, then their results on the main looper. */
    public void finishTasks() {
        // The first idle runs pending main-thread work, runAll then runs doInBackground, and the
        // last idle delivers onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts both the mobile and the wifi network in the disconnected state. */
    public static void disconnectNetworks(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Posts a url-encoded form to the stand-in, as the app does, and returns its answer trimmed. */
    public String post(String api, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + api).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Trim drops the "\n" the server puts after each list line.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    }
}
