// Stand-in for the Youzan mall SDK (com.youzan.androidsdk): the page's file input asks for a file
// (data {"accept": mime type}); the pick comes back through YouzanBrowser.receiveFile.
package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsChooserEvent implements Event {

    public static final int REQUEST_CODE = 0x1F00;

    @Override
    public String subscribe() {
        return "file_chooser";
    }

    @Override
    public void call(Context context, String data) {
        String accept;
        try {
            accept = new JSONObject(data).optString("accept", "*/*");
        } catch (JSONException e) {
            accept = "*/*";
        }
        call(context, new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(accept),
                REQUEST_CODE);
    }

    public abstract void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException;
}
