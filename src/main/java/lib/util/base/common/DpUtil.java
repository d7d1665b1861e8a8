package lib.util.base.common;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Scanner;

public class DpUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The page URL of a tab title, from the config that the splash screen stored as "url". */
    public static String getUrlByTitle(Context context, String title) {
        String config = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("url", "{}");
        return new Gson().fromJson(config, JsonObject.class).get(title).getAsString();
    }

    public static String readAsset(Context context, String name) {
        try (Scanner scanner = new Scanner(context.getAssets().open(name), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A quick tap closes the screen that it was made on. */
    public static void handleQuickTap(Activity activity) {
        activity.finish();
    }
}
