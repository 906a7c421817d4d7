// Stand-in for PubNative's AdvertisingIdClient (not served here). Without Google Play services the
// id is a random UUID made once and kept in this app's preferences; it arrives later on the main
// looper.
package net.pubnative;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AdvertisingIdClient {

    public interface Listener {
        void onAdvertisingIdClientFinish(AdInfo adInfo);

        /**
         * This stub never calls it, though PubNative's client calls it when the id cannot be read.
         */
        void onAdvertisingIdClientFail(Exception e);
    }

    public static class AdInfo {

        private final String mId;

        public AdInfo(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }

    public static void getAdvertisingId(Context context, final Listener listener) {
        SharedPreferences preferences = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        if (!preferences.contains("id")) {
            preferences.edit().putString("id", UUID.randomUUID().toString()).apply();
        }
        final AdInfo adInfo = new AdInfo(preferences.getString("id", null));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdvertisingIdClientFinish(adInfo);
            }
        });
    }
}
