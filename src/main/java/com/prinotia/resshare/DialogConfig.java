/*
 * Decides whether a remotely configured dialog should appear and which image and link it uses. It
 * combines flags from the shared config map with a last-shown time kept in the "dialog_config"
 * preferences. The constructor takes a snapshot of the map, so values loaded later need a new
 * instance. isShow reads that snapshot and the stored time, rewriteTime records a showing, and
 * getNextLink rotates through the links one per call.
 */
package com.prinotia.resshare;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinotia.resshare.http.ConfigMapLoader;

import java.util.Date;
import java.util.Map;

public class DialogConfig {

    private boolean enable;
    private boolean show;
    private long time;
    private String img;
    private String[] links;

    public DialogConfig(Context context) {
        Map<String, String> dataMap = ConfigMapLoader.getResponseMap(context);

        // parseBoolean gives false for a missing key, so the dialog stays off until the config has
        // loaded.
        enable = Boolean.parseBoolean(dataMap.get("ad_dialog_enable"));

        show = Boolean.parseBoolean(dataMap.get("ad_dialog_show"));

        SharedPreferences sharedPreferences = context.getSharedPreferences("dialog_config", Context.MODE_PRIVATE);
        // 0 means the dialog has never been recorded as shown.
        time = sharedPreferences.getLong("ad_dialog_date", 0);

        img = dataMap.get("ad_dialog_img");

        if (dataMap.get("ad_dialog_links")!=null){
            // A value of "" splits into one empty link, not into zero links.
            links = dataMap.get("ad_dialog_links").split(",");
        }else {
            links = new String[0];
        }
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShow() {
        // With no recorded showing the dialog shows even if the show flag is false; after one, it
        // shows only on a later day and only if that flag is true.
        if (enable){
            if(time==0){
                return true;
            }else {
                if (getDaysOfTime(new Date().getTime())>getDaysOfTime(time)){
                    return show;
                }
            }
        }

        return false;
    }

    public void rewriteTime(Context context){
        time = new Date().getTime();

        SharedPreferences sharedPreferences = context.getSharedPreferences("dialog_config", Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong("ad_dialog_date",time).apply();
    }

    /**
     * Counts whole days since the epoch in UTC at 86,400,000 ms each; for example 172,800,005
     * gives day 2, so two times on the same UTC day compare equal.
     */
    private long getDaysOfTime(long time){
        return time/(24*3600*1000);
    }

    public String getImg() {
        return img==null?"":img;
    }

    public String getNextLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("dialog_config", Context.MODE_PRIVATE);
        // The stored index starts at -1, so the first call returns links[0]; with 3 links a stored
        // 2 becomes 3 and wraps to 0, and with no links the guard below returns "".
        int id = sharedPreferences.getInt("ad_link_id",-1);
        id++;
        if (id >= links.length){
            id = 0;
        }
        sharedPreferences.edit().putInt("ad_link_id",id).apply();
        return links.length>id?links[id]:"";
    }
}
