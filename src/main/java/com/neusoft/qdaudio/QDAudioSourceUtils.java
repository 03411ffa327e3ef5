/*
 * Wraps Android audio-focus requests for each audio use and remembers, in one static int shared by
 * all callers, the QDAudioGrade code that last won focus. VR, Navi and GroupChat always ask for
 * transient exclusive focus and record the caller's code when it is granted. Chat and Music first
 * refuse with 0 while a group recording or group chat playback holds the state; otherwise they
 * request focus and return 1 or -1. abandonAudio releases focus and resets the state to 0.
 */
package com.neusoft.qdaudio;

import android.media.AudioManager;
import android.util.Log;

public class QDAudioSourceUtils {

    private static final String TAG = "QDAudioSourceUtils";

    /**
     * SUCCESS is also compared with the return value of AudioManager, where 1 is
     * AUDIOFOCUS_REQUEST_GRANTED.
     */
    private static final int SUCCESS = 1;
    private static final int APP_RULE_FAILED = 0;
    private static final int FAILED = -1;

    /**
     * Holds the code of the last granted request, and 0 before any request or after abandonAudio.
     */
    private static int QDAudioSourceState;

    public static class VR {
        public static boolean requestAudioFocus(@QDAudioType int QDAudio, AudioManager audioService, AudioManager.OnAudioFocusChangeListener afChangeListener) {
            boolean focus = requestRecordAudio(audioService, afChangeListener);
            if (focus) {
                QDAudioSourceState = QDAudio;
            }
            return focus;
        }
    }

    public static class Navi {
        public static boolean requestAudioFocus(@QDAudioType int QDAudio, AudioManager audioService, AudioManager.OnAudioFocusChangeListener afChangeListener) {
            boolean focus = requestRecordAudio(audioService, afChangeListener);
            if (focus) {
                QDAudioSourceState = QDAudio;
            }
            return focus;
        }
    }

    public static class Chat {
        public static int requestAudioFocus(@QDAudioType int QDAudio, AudioManager audioService, AudioManager.OnAudioFocusChangeListener afChangeListener) {
            // For example, if the state is GROUP_CHAT_PLAY (0x0301), the method returns 0 without
            // asking the system, and the state stays unchanged.
            if (QDAudioSourceState != QDAudioGrade.GROUP_RECORD_MIC &&
                    QDAudioSourceState != QDAudioGrade.GROUP_CHAT_PLAY) {
                boolean focus = requestRecordAudio(audioService, afChangeListener);
                if (focus) {
                    QDAudioSourceState = QDAudio;
                }
                return focus ? SUCCESS : FAILED;
            } else {
                return APP_RULE_FAILED;
            }
        }
    }

    public static class Music {
        public static int requestAudioFocus(AudioManager audioService, AudioManager.OnAudioFocusChangeListener afChangeListener) {
            if (QDAudioSourceState != QDAudioGrade.GROUP_RECORD_MIC &&
                    QDAudioSourceState != QDAudioGrade.GROUP_CHAT_PLAY) {
                boolean focus = requestAudio(audioService, afChangeListener);
                if (focus) {
                    // Music takes no code argument, always records MUSIC_PLAY and asks for
                    // permanent AUDIOFOCUS_GAIN rather than transient focus.
                    QDAudioSourceState = QDAudioGrade.MUSIC_PLAY;
                }
                return focus ? SUCCESS : FAILED;
            } else {
                return APP_RULE_FAILED;
            }
        }
    }

    public static class GroupChat {
        /**
         * GroupChat runs no state check, so it can take focus over any current holder.
         */
        public static boolean requestAudioFocus(@QDAudioType int QDAudio, AudioManager audioService, AudioManager.OnAudioFocusChangeListener afChangeListener) {
            boolean focus = requestRecordAudio(audioService, afChangeListener);
            if (focus) {
                QDAudioSourceState = QDAudio;
            }
            return focus;
        }

    }

    public static boolean abandonAudio(AudioManager audioService, AudioManager.OnAudioFocusChangeListener afChangeListener){
        Log.e(TAG, "QDLinkVRManager abandonAudio");
        boolean focus = audioService.abandonAudioFocus(afChangeListener) == SUCCESS;
        // The state is cleared even when the system does not grant the abandon request.
        QDAudioSourceState = 0;
        return focus;
    }

    private static boolean requestRecordAudio(AudioManager audioService, AudioManager.OnAudioFocusChangeListener afChangeListener) {
        // Despite its name, this asks for focus on STREAM_MUSIC with a transient exclusive gain.
        return requestAudio(audioService, afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
    }

    private static boolean requestAudio(AudioManager audioService, AudioManager.OnAudioFocusChangeListener afChangeListener) {
        return requestAudio(audioService, afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private static boolean requestAudio(AudioManager audioService, AudioManager.OnAudioFocusChangeListener afChangeListener, int streamType,int durationHint) {
        Log.e(TAG, "QDLinkVRManager requestAudio");
        // Only a grant (1) gives true; a delayed (2) or failed (0) request gives false.
        return audioService.requestAudioFocus(afChangeListener, streamType, durationHint) == SUCCESS;
    }
}
