/*
 * Runs a change-password screen: it shows the name and email passed in the launching Intent,
 * checks the three password fields locally, then posts the surveyor id with the old and new
 * passwords to passupdate.php on a background task. The button listener calls validasi first and
 * starts UpdatePassTask only when it passes. The task turns the server's reply into a message in
 * hasil and sets status only for reply "1". onPostExecute shows hasil and uses status to decide
 * whether to open MainActivity. The base URL is read once in onCreate and reaches the task through
 * linkserver.
 */
package bribera.makassarkota.id;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class GantiPasswordActivity extends AppCompatActivity {
    /**
     * Stays "-" when the activity starts without extras, and that value is then sent as the id.
     */
    private String idsurveyor="-";
    EditText txtPassLama,txtPassBaru,txtPassKonfirmasi;
    private String linkserver="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ganti_password);
        TextView txtNama    = this.findViewById(R.id.txtNama);
        TextView txtEmail    = this.findViewById(R.id.txtEmail);
        txtPassLama    = this.findViewById(R.id.passwordLama);
        txtPassBaru    = this.findViewById(R.id.passwordBaru);
        txtPassKonfirmasi    = this.findViewById(R.id.passwordKOnfirmasi);
        linkserver=new Servername().getServername();
        setTitle("FORM GANTI PASSWORD");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Extras are optional; without them the name and email views keep their layout text and
        // idsurveyor keeps its default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String nama = extras.getString("nama");
            String mail = extras.getString("mail");
            this.idsurveyor = extras.getString("id");
            txtEmail.setText(mail);
            txtNama.setText(nama);
        }
        Button btnUpdate = this.findViewById(R.id.btnPassword);
        btnUpdate.setOnClickListener(v -> {
            if (validasi()) {
                // The raw, untrimmed field text is sent, although validasi trims when checking for
                // emptiness and length.
                new UpdatePassTask(idsurveyor, txtPassLama.getText().toString() , txtPassBaru.getText().toString()).execute((Void)null);
            }
        });
    }
    /**
     * Applies the checks in order and stops at the first failure; only the length and confirmation
     * failures show a toast, and blank fields fail silently.
     */
    public Boolean validasi(){
        Boolean hasil=false;
        // validasi password kosong
        if (txtPassLama.getText().toString().trim().equals("")) {
            hasil=false;
        }
        else if (txtPassBaru.getText().toString().trim().equals("")) {
            hasil=false;
        }
        else if (txtPassKonfirmasi.getText().toString().trim().equals("")) {
            hasil=false;
        }

        else if (txtPassBaru.getText().toString().trim().length()<8) {
            Toast.makeText(getApplicationContext(), "Password Baru Minimal 8 Karakter !!", Toast.LENGTH_LONG).show();
            hasil=false;
        }
        else if (!txtPassKonfirmasi.getText().toString().equals(txtPassBaru.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Konfirmasi Password Tidak Sama !!", Toast.LENGTH_LONG).show();
            hasil=false;
        }
        else{
            hasil  =true;
        }
        return hasil;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action bar Up arrow closes this screen, and super then supplies the return
            // value.
            case android.R.id.home:
                // app icon in action bar clicked; close this screen.
                this.finish();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Holds one request: the constructor captures the id and both passwords, doInBackground writes
     * the message and success flag, and onPostExecute reads them on the UI thread.
     */
    public class UpdatePassTask extends AsyncTask<Void, Void, Boolean> {

        private final String mID;
        private final String mPasslama;
        private final String mPassbaru;
        String hasil,result;
        /**
         * Becomes true only for server reply "1"; onPostExecute checks this flag, not the returned
         * Boolean.
         */
        Boolean status=false;
        ProgressDialog pDialog;
        UpdatePassTask(String ID, String passlama, String passbaru) {
            mID = ID;
            mPasslama = passlama;
            mPassbaru = passbaru;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(GantiPasswordActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // Cancelable, so Back dismisses the dialog while the request keeps running.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Fixed two-second pause before the request; an interrupt here returns false
                // before anything is sent.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return false;
            }

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("id",mID));
            nameValuePairs.add(new BasicNameValuePair("passlama",mPasslama));
            nameValuePairs.add(new BasicNameValuePair("passbaru",mPassbaru));
            try
            {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(linkserver+ "api/passupdate.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                try {
                    InputStream in = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder str = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null){
                        // Each line gets a trailing newline, so the reply is trimmed before
                        // comparing; a body of "1" becomes "1\n" and matches after trim.
                        str.append(line+"\n");
                    }
                    in.close();
                    result=str.toString();
                    // Reply "1" is success; "2", "3" and "4" map to fixed failure messages, and
                    // any other body is shown as is with status left false.
                    if (result.trim().equals("1")) {
                        hasil="Sukses Update Password";
                        status=true;
                    }
                    else if (result.trim().equals("3")){
                        hasil="Password Salah !";
                    }
                    else if (result.trim().equals("4")){
                        hasil="Akun Tidak Terdaftar !";
                    }
                    else if (result.trim().equals("2")){
                        hasil="Gagal Update Password !";
                    }
                    else
                    {
                        hasil=result;
                    }
                }
                catch(Exception e)
                {
                    // A failure while reading the body puts the exception text in the toast and
                    // leaves status false.
                    hasil=e.toString();
                }
            }
            catch(Exception e)
            {
                // Connection or request failures are logged and their text becomes the toast
                // message.
                Log.e("log_tag", "Error in http connection "+e.toString());
                hasil=e.toString();
            }
            // Returned whenever a request was attempted, whatever its outcome.
            return true;
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            pDialog.dismiss();
            Toast.makeText(GantiPasswordActivity.this.getApplicationContext(), hasil, Toast.LENGTH_SHORT).show();
            // Only a "1" reply opens MainActivity; otherwise the user stays on the form after the
            // toast.
            if (status==true){
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
            }
        }
        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute when the task is cancelled, so the progress dialog is
            // still closed.
            pDialog.dismiss();

        }
    }
}
