/*
 * Turns a push's custom JSON into the screen it points to. parseMsg reads type and id and picks a
 * target by type. It starts that target through a context that adds NEW_TASK when the given one is
 * not an Activity. A single lazily created instance holds no state.
 */
package com.velralio.jywh.push;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.circle.activity.TopicDetailActivity;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.activity.FriendsActivity;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.activity.ProjectDetailActivity;
import com.velralio.jywh.hot.activity.VideoActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息解析：打开推送指向的页面。
 * 推送的自定义参数（custom）是 JSON，如 {"type":"art","id":"123"}：
 * type 用 ActivityRouter 的路由（art/0 资讯，dating/5 交友，video/3 视频，audio/2 音频，
 * special/4 专题，newsbroke/6 爆料）或深链的类型（artDetail、newsBroke、subject 话题），
 * id 是内容 id。类型不认识、缺 id 或解析失败时什么都不打开。
 */
public class PushManager {
    private static PushManager instance;

    /**
     * Created on the first call; the class has no fields, so any instance gives the same result.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * @param context 可以是 Application（从通知点进来时）
     * @param customJson 推送的 custom 参数
     */
    public void parseMsg(Context context, String customJson) {
        // A null context or empty custom string ends without opening anything.
        if (context == null || TextUtils.isEmpty(customJson)) {
            return;
        }
        String type;
        String id;
        try {
            JSONObject custom = new JSONObject(customJson);
            // optString gives "" for a missing key and the text of a number, so
            // {"type":0,"id":123} reads as type "0", id "123".
            type = custom.optString("type");
            id = custom.optString("id");
        } catch (JSONException e) {
            Logger.e(e, "push custom: " + customJson);
            return;
        }
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
            return;
        }
        // 非 Activity 的 context 启动页面要加 NEW_TASK
        Context starter = context instanceof Activity ? context : new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                super.startActivity(intent);
            }
        };
        // Stays null for unknown types, for non-numeric ids on int routes, and for the two routes
        // that start their screens themselves.
        Intent intent = null;
        switch (type) {
            case "art":
            case "0":
            case "artDetail":
                // Article and dating ids go as string extras. Audio, special, newsbroke and
                // subject need an int, so they check isNumber first and drop an id such as "12a".
                intent = new Intent(starter, ArticleActivity.class);
                intent.putExtra("article_id", id);
                break;
            case "dating":
            case "5":
                intent = new Intent(starter, FriendsActivity.class);
                intent.putExtra("article_id", id);
                break;
            case "video":
            case "3":
                intent = new Intent(starter, VideoActivity.class);
                intent.putExtra("video_id", id);
                break;
            case "audio":
            case "2":
                if (isNumber(id)) {
                    intent = new Intent(starter, AudioActivity.class);
                    intent.putExtra("audio_id", Integer.parseInt(id));
                }
                break;
            case "special":
            case "4":
                if (isNumber(id)) {
                    intent = new Intent(starter, ProjectDetailActivity.class);
                    intent.putExtra("project_id", Integer.parseInt(id));
                }
                break;
            case "newsbroke":
            case "6":
            case "newsBroke":
                if (isNumber(id)) {
                    // Starts the screen itself, so intent stays null on this path.
                    CoffeeActivity.start(starter, Integer.parseInt(id));
                }
                break;
            case "subject":
                if (isNumber(id)) {
                    TopicDetailActivity.start(starter, Integer.parseInt(id));
                }
                break;
            default:
                break;
        }
        if (intent != null) {
            starter.startActivity(intent);
        }
    }

    /**
     * True only when Integer.parseInt accepts the whole string: "-5" passes, while "1.0" and
     * anything above 2147483647 fail.
     */
    private static boolean isNumber(String id) {
        try {
            Integer.parseInt(id);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
