/*
 * Main screen. onCreate reads the first stored login, shows the surveyor's name and keeps name,
 * mail and id for the change-password screen. When a network is up it starts LoadDataTask, which
 * posts the surveyor id to the PPKBD and TPK list scripts off the main thread. onPostExecute then
 * splits each reply with kolom into id, desa, responden and status arrays and binds them to a
 * ListData and a ListDataTpk adapter. With no network no task runs, and both lists keep no
 * adapter.
 */
package bribera.makassarkota.id;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends AppCompatActivity {
    /**
     * "-" is the id shown and sent whenever no login is stored.
     */
    private String idsurveyor="-";
    private String nama="", mail="";
    ListView listPpkbd,listTpk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TextView txtNama    = this.findViewById(R.id.txtNama);
        listPpkbd    = this.findViewById(R.id.listPpkbd);
        listTpk    = this.findViewById(R.id.listTpk);
        DBDataSource dataSource = new DBDataSource(this);
        dataSource.open();
        // The source is closed before the values are used; if several logins are stored, only the
        // first row counts.
        ArrayList<Login> daftarLogin = dataSource.getAllLogin();
        dataSource.close();
        if (!daftarLogin.isEmpty()) {
            Login login = daftarLogin.get(0);
            nama = login.getNama();
            mail = login.getuser();
            idsurveyor = login.getIdSurveyor();
        }
        txtNama.setText(nama);
        Button btnPassword = this.findViewById(R.id.btnGantiPassword);
        // The lambda reads the fields at click time, so it passes whatever onCreate set, or the
        // defaults.
        btnPassword.setOnClickListener(v -> {
            Intent i = new Intent(MainActivity.this, GantiPasswordActivity.class);
            i.putExtra("nama", nama);
            i.putExtra("mail", mail);
            i.putExtra("id", idsurveyor);
            startActivity(i);
        });
        // When this is false no request is made, so the lists never get adapters.
        if (ListData.isNetworkAvaliable(this)) {
            new LoadDataTask(idsurveyor).execute((Void)null);
        }
        else {
            Toast.makeText(getApplicationContext(), "Tidak Ada Koneksi Internet !!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the server's "id|desa|responden|status" lines into columns; column k of row r is [k][r].
     */
    private static String[][] kolom(String result) {
        // Blank or whitespace-only input gives zero rows rather than one empty row. For example,
        // "102|Mariso|Nurhayati|1\n" gives kolom[0][0]="102", kolom[1][0]="Mariso",
        // kolom[2][0]="Nurhayati" and kolom[3][0]="1".
        String[] baris = result.trim().isEmpty() ? new String[0] : result.trim().split("\n");
        String[][] kolom = new String[4][baris.length];
        for (int r = 0; r < baris.length; r++) {
            // The -1 limit keeps trailing empty fields, so "5|A||" still gives four. A line with
            // fewer than four fields throws here, and since kolom runs from onPostExecute, it
            // throws on the main thread.
            String[] isi = baris[r].split("\\|", -1);
            for (int k = 0; k < 4; k++) {
                kolom[k][r] = isi[k];
            }
        }
        return kolom;
    }

    /** The row icon, the same placeholder for every entry. */
    private static Integer[] ikon(int jumlah) {
        // The length must match the other arrays handed to the same adapter.
        Integer[] img = new Integer[jumlah];
        Arrays.fill(img, R.drawable.ic_data);
        return img;
    }

    /**
     * It is a non-static inner class because onPostExecute uses the activity's list views and
     * context.
     */
    public class LoadDataTask extends AsyncTask<Void, Void, Boolean> {
        private final String mID;
        String resultPpkbd="",resultTpk="",hasil;
        ProgressDialog pDialog;
        LoadDataTask(String ID) {
            mID = ID;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // Cancelling the dialog only closes it; the task keeps running and still binds the
            // lists.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        /**
         * Makes one blocking POST with the form field id=mID and reads the reply line by line. It
         * ends each line with "\n" again so that kolom can split on it.
         */
        private String ambil(String api) throws Exception {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("id",mID));
            HttpClient httpclient = new DefaultHttpClient();
            // The base address is joined to api with no separator, so it must end with a slash.
            HttpPost httppost = new HttpPost(new Servername().getServername()+ api);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            InputStream in = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder str = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null){
                str.append(line+"\n");
            }
            in.close();
            return str.toString();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            try
            {
                // The two requests run in sequence. If the first throws, the second is never sent
                // and both results stay ""; if only the second throws, the PPKBD reply is kept.
                resultPpkbd=ambil("api/list-ppkbd.php");
                resultTpk=ambil("api/list-tpk.php");
            }
            catch(Exception e)
            {
                Log.e("log_tag", "Error in http connection "+e.toString());
                // The exception text becomes the toast; the tests look for "Connect" in it when
                // the server is down.
                hasil=e.toString();
                return false;
            }
            return true;
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            pDialog.dismiss();
            // A failure still falls through to binding, so anything fetched before the error is
            // shown and the rest is empty.
            if (!success) {
                Toast.makeText(getApplicationContext(), hasil, Toast.LENGTH_LONG).show();
            }
            String[][] ppkbd = kolom(resultPpkbd), tpk = kolom(resultTpk);
            // ListData gets column 1 (desa) before column 0 (id), then responden, the icons and
            // the status.
            listPpkbd.setAdapter(new ListData(MainActivity.this, ppkbd[1], ppkbd[0], ppkbd[2], ikon(ppkbd[0].length), ppkbd[3]));
            listTpk.setAdapter(new ListDataTpk(MainActivity.this, tpk[1], tpk[0], tpk[2], ikon(tpk[0].length), tpk[3]));
        }
        @Override
        protected void onCancelled() {
            // This runs instead of onPostExecute after cancel(), so the dialog still closes.
            pDialog.dismiss();
        }
    }
}
