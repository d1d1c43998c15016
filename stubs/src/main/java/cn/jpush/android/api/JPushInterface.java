// Stand-in for the JPush Android client (cn.jpush.android.api.JPushInterface), a push host service that
// is not rebuilt here. No push connection is made: it keeps the state it is given (started, stopped,
// alias, tags) in statics a run can read. The receiver's actions and extras are the literal
// "cn.jpush.android.intent.*" / "cn.jpush.android.*" strings that MyJPushReceiver compares against.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static boolean initialized;
    public static boolean stopped;
    public static String alias;
    public static final Set<String> tags = new LinkedHashSet<String>();

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        // The real client sends the alias to the push server and reports the result by sequence
        // number, asynchronously; here it is only stored, and no result is reported.
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }
}
