/*
 * Stand-in for the Baidu speech SDK's EventManagerFactory, which makes a speech recogniser that
 * listens to the microphone and asks Baidu's speech server. There is no microphone here: the run
 * hands utterances to the stand-in with speak(String) (a test or the start command calls it), and
 * each asr.start takes the next one. The recogniser then emits, on the main thread and STEP ms apart
 * as a recogniser hearing speech does, the events the app parses: asr.ready, asr.begin, asr.volume,
 * asr.partial (partial_result, then final_result), asr.end and asr.finish (error 0). With no
 * utterance waiting it emits asr.ready, asr.end and an asr.finish with error 6 (no speech).
 * asr.cancel drops what is pending and emits asr.cancel at once.
 */
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EventManagerFactory {
    private static final LinkedList<String> UTTERANCES = new LinkedList<>();
    private static final long STEP = 300;

    /** Hands the recogniser an utterance: the next asr.start recognises it. */
    public static synchronized void speak(String utterance) {
        UTTERANCES.add(utterance);
    }

    static synchronized String nextUtterance() {
        return UTTERANCES.poll();
    }

    /**
     * The context and name are ignored, so every call makes a recogniser, whereas the SDK picks
     * the manager by its name ("asr" for recognition).
     */
    public static EventManager create(Context context, String name) {
        return new Recogniser();
    }

    private static final class Recogniser implements EventManager {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final List<EventListener> listeners = new ArrayList<>();
        private final List<Runnable> pending = new ArrayList<>();
        /** When the next event is due, in ms from now. */
        private long due;

        @Override
        public void registerListener(EventListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        /**
         * The params, data, offset and length are ignored, so settings the SDK reads from the
         * asr.start params JSON change nothing here; volume events, for one, are emitted
         * regardless.
         */
        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                dropPending();
                start(nextUtterance());
            } else if ("asr.cancel".equals(name)) {
                if (!pending.isEmpty()) {
                    dropPending();
                    emit("asr.cancel", "{}");
                }
            }
            // asr.stop: the utterance is already whole, so the recognition runs to its end.
        }

        private void start(String utterance) {
            emit("asr.ready", "{}");
            if (utterance == null || utterance.trim().isEmpty()) {
                emit("asr.end", "{}");
                emit("asr.finish", finish(6, "No speech input", null));
                return;
            }
            emit("asr.begin", "{}");
            emit("asr.volume", volume(50));
            if (utterance.length() > 1) {
                emit("asr.partial", result(utterance.substring(0, (utterance.length() + 1) / 2), "partial_result"));
                emit("asr.volume", volume(40));
            }
            emit("asr.partial", result(utterance, "partial_result"));
            emit("asr.end", "{}");
            emit("asr.partial", result(utterance, "final_result"));
            emit("asr.finish", finish(0, "Speech Recognize success.", utterance));
        }

        private void emit(final String name, final String params) {
            Runnable event = new Runnable() {
                @Override
                public void run() {
                    pending.remove(this);
                    for (EventListener l : new ArrayList<>(listeners)) {
                        l.onEvent(name, params, null, 0, 0);
                    }
                }
            };
            pending.add(event);
            mainHandler.postDelayed(event, due);
            due += STEP;
        }

        private void dropPending() {
            for (Runnable r : pending) {
                mainHandler.removeCallbacks(r);
            }
            pending.clear();
            due = 0;
        }

        private static String volume(int percent) {
            try {
                return new JSONObject().put("volume-percent", percent).put("volume", percent * 2).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String result(String text, String type) {
            try {
                JSONObject origin = new JSONObject().put("err_no", 0)
                        .put("result", new JSONObject().put("word", new JSONArray().put(text)));
                return new JSONObject().put("results_recognition", new JSONArray().put(text))
                        .put("result_type", type).put("best_result", text)
                        .put("origin_result", origin).put("error", 0).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String finish(int error, String desc, String text) {
            try {
                JSONObject o = new JSONObject().put("error", error).put("desc", desc);
                if (text != null) {
                    o.put("results_recognition", new JSONArray().put(text));
                }
                return o.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
