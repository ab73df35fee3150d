/*
 * Backs a list in which each row shows an item's text, id, respondent name and icon, taken from
 * parallel arrays by position, plus two buttons. The send button opens InputActivity with the
 * row's id and jenis "3". The delete button asks for confirmation and then runs
 * HapusPendaftaranTask, which posts the id to hapus-ppkbd.php, maps the reply to a message and, on
 * reply "1", opens MainActivity. isNetworkAvaliable is a separate static check of mobile and Wi-Fi
 * connection state.
 */
package bribera.makassarkota.id;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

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

public class ListData extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] content;
    private final String[] idx;
    private final String[] responden;
    private final Integer[] img;
    private final String[] status;


    /**
     * txt is also the adapter's backing array, so its length sets the row count; idx, responden
     * and img must be at least that long or getView indexes past their end.
     */
    public ListData(Activity context, String[] txt, String[] idx, String[] responden, Integer[] img, String[] sts) {
        super(context, R.layout.list_user, txt);
        this.context = context;
        this.content = txt;
        this.idx = idx;
        this.responden = responden;
        this.img = img;
        this.status=sts;
    }
    /**
     * Inflates a fresh row on every call instead of reusing view, then binds the arrays at the
     * same position.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_user, null, true);
        TextView txtDesa = rowView.findViewById(R.id.txtDesa);
        ImageView imageView = rowView.findViewById(R.id.img);
        TextView txtID = rowView.findViewById(R.id.txtID);
        TextView txtResponden = rowView.findViewById(R.id.txtResponden);
        txtDesa.setText(content[position]);
        imageView.setImageResource(img[position]);
        txtID.setText(idx[position]);
        txtResponden.setText(responden[position]);
        Button viewBtn = rowView.findViewById(R.id.btnSend);
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the input form for the selected item
                Intent i = new Intent(ListData.this.context, InputActivity.class);
                // The id is read back from the row's TextView, which holds idx[position].
                i.putExtra("id", txtID.getText().toString());
                i.putExtra("jenis", "3");
                context.startActivity(i);
            }
        });
        Button viewDel = rowView.findViewById(R.id.btnDel);
        viewDel.setOnClickListener(v -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(ListData.this.context);
            // The confirmation names the respondent, while the task receives the txtDesa text for
            // its result message.
            builder1.setMessage("Anda Akan Menghapus data Akseptor  "+txtResponden.getText().toString().trim()+" ?");
            builder1.setCancelable(true);

            builder1.setPositiveButton(
                    "YES",
                    (dialog, id) -> new HapusPendaftaranTask(txtID.getText().toString().trim(),txtDesa.getText().toString().trim()).execute());

            builder1.setNegativeButton(
                    "NO",
                    (dialog, id) -> dialog.cancel());

            AlertDialog alert11 = builder1.create();
            alert11.show();
        });
        return rowView;

    }
    /**
     * One delete request per confirmation: the id and display name are captured at creation, and
     * hasil and status pass the outcome from the background thread to onPostExecute.
     */
    public class HapusPendaftaranTask extends AsyncTask<Void, Void, Boolean> {
        private final String mID, mNama;
        String hasil,result;
        Boolean status=false;
        ProgressDialog pDialog;
        HapusPendaftaranTask(String ID, String nama) {
            mID = ID;
            mNama = nama;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays over the list until the reply is handled.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Two-second pause before posting; an interrupt returns false before any request
                // is made.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return false;
            }

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("id",mID));
            try
            {
                HttpClient httpclient = new DefaultHttpClient();
                // The base URL is looked up for each request rather than stored.
                HttpPost httppost = new HttpPost(new Servername().getServername()+ "api/hapus-ppkbd.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                try {
                    InputStream in = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder str = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null){
                        // The newline added to each line is why the reply is trimmed before the
                        // code checks.
                        str.append(line+"\n");
                    }
                    in.close();
                    result=str.toString();
                    // Reply "1" deletes and sets status; "2" and "3" give fixed failure messages.
                    if (result.trim().equals("1")) {
                        hasil="Berhasil Menghapus Data Akseptor "+mNama;
                        status=true;
                    }
                    else if (result.trim().equals("2")){
                        hasil="Gagal Menghapus Data Akseptor "+mNama;
                        status=false;
                    }
                    else if  (result.trim().equals("3")){
                        hasil=" Data Akseptor : "+mNama+" Tidak Dapat Dihapus";
                        status=false;
                    }
                    else
                    {
                        // Unrecognised replies are shown raw, newlines included, with status still
                        // false.
                        hasil=result;
                    }
                }
                catch(Exception e)
                {
                    hasil=e.toString();
                }
            }
            catch(Exception e)
            {
                // Errors from building or sending the request are logged, and their text is
                // toasted.
                Log.e("log_tag", "Error in http connection "+e.toString());
                hasil=e.toString();
            }
            // The returned flag is not read; hasil and status carry the result.
            return true;
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            pDialog.dismiss();
            Toast.makeText(context, hasil, Toast.LENGTH_SHORT).show();
            // On reply "1" MainActivity is started; on any other outcome the list stays as it is.
            if (status==true){
                Intent i = new Intent(ListData.this.context, MainActivity.class);
                context.startActivity(i);
            }
        }
        @Override
        protected void onCancelled() {
            // Dismisses the dialog when the task is cancelled, since onPostExecute does not run
            // then.
            pDialog.dismiss();

        }
    }
    /**
     * True when the mobile or the Wi-Fi network exists and is CONNECTED; && binds tighter than ||,
     * and each null check guards its own getState call.
     */
    public static boolean isNetworkAvaliable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
    }
}
