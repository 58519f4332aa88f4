/*
 * Handles a tapped push notification through the Umeng click activity: it parses the message's
 * nested body, passes any custom parameters to the push manager, and then closes itself.
 */
package com.velralio.jywh.mPush.mipush;

import android.content.Intent;
import android.os.Bundle;

import com.velralio.jywh.R;
import com.velralio.jywh.push.PushManager;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity {

    private static String className = MipushTestActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // The extra holds a JSON string whose own "body" key holds a second JSON string, so
        // parsing happens twice.
        String message = intent.getStringExtra("body");
        // 推送内容中 body.custom 节为自定义参数
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("body")) {
                final JSONObject body = new JSONObject(json.getString("body"));
                if (body.has("custom")) {
                    String customInfo = body.getString("custom");
                    PushManager.getInstance().parseMsg(getApplication(), customInfo);
                }
            }
        } catch (JSONException e) {
            // A parse failure is only printed, so no custom payload reaches the push manager.
            e.printStackTrace();
        }

        // This runs whether or not parsing succeeded, so the screen never stays open after a
        // notification tap.
        finish();
    }

}
