/*
 * Runs as an IntentService: for each intent delivered to it, onHandleIntent builds a view request
 * for the app's folder on external storage and starts whatever activity can show it, or else shows
 * a short toast asking the user to open the folder by hand.
 */
package com.pelsavia.quizmo.Gson;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.pelsavia.quizmo.R;

public class NotificationClass extends IntentService {
    public NotificationClass() {
        super("NotificationClass");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setDataAndType(Uri.parse(Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_name)+"/"),
                    "*/*");
            // A service has no task of its own, so the viewer is started in a new one.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if(viewIntent.resolveActivityInfo(getPackageManager(), 0) != null)
            {
                startActivity(viewIntent);
            }
            else
            {
                Toast.makeText(getBaseContext(),"You don't have any file explorer app " +
                        " to open it! Please open this folder manually", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getBaseContext(),"You don't have any file explorer app " +
                    " to open it! Please open this folder manually", Toast.LENGTH_SHORT).show();
        }
    }
}
