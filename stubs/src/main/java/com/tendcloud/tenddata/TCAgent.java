// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent), a host service that is not
// rebuilt here. Nothing is sent anywhere: the events and page starts/ends are kept in a list a run can read.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TCAgent {

    /** Every call, in order, as "event|id|label", "pageStart|name" or "pageEnd|name". */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context) {
    }

    /**
     * Both init overloads ignore their arguments here, while the TalkingData SDK uses appId and
     * channelId to register the app.
     */
    public static void init(Context context, String appId, String channelId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add("event|" + eventId + "|" + label);
    }

    public static void onPageStart(Context context, String pageName) {
        EVENTS.add("pageStart|" + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        EVENTS.add("pageEnd|" + pageName);
    }
}
