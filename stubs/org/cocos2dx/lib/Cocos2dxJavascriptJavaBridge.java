// Stand-in for the Cocos2d-x engine's Java-to-script bridge: there is no JS engine here, so each
// script is written to the Android log under the tag "Cocos2dxJS", where runs and tests read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJS";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
