/*
 * Shows which entry the form was opened for by writing the jenis label and the entry id from the
 * intent extras into two text views.
 */
package bribera.makassarkota.id;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the form for one entry: extras "id" (the entry) and "jenis" ("3" PPKBD, "4" TPK).
 */
public class InputActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        setTitle("FORM INPUT");
        TextView txtJenis    = this.findViewById(R.id.txtJenis);
        TextView txtIdData    = this.findViewById(R.id.txtIdData);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Any jenis other than "3", a missing one included, is labelled TPK; without any
            // extras both views keep their layout text.
            txtJenis.setText("3".equals(extras.getString("jenis")) ? "PPKBD" : "TPK");
            txtIdData.setText(extras.getString("id"));
        }
    }
}
