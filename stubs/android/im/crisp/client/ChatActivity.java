// Stand-in for the Crisp chat SDK's chat screen (a support-chat service that can't be had here):
// a plain chat screen for the identity the app gave Crisp; sent messages are only listed here.
package im.crisp.client;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(this);
        header.setText("Support chat" + (Crisp.userNickname != null ? ": " + Crisp.userNickname : ""));
        TextView messages = new TextView(this);
        EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            messages.append(input.getText() + "\n");
            input.setText(null);
        });
        root.addView(header);
        root.addView(messages);
        root.addView(input);
        root.addView(send);
        setContentView(root);
    }
}
