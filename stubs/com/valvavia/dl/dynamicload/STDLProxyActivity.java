package com.valvavia.dl.dynamicload;

import android.app.Activity;

/**
 * Stand-in for the dynamic-load framework's proxy activity, the game-side Activity that hosts a
 * plug-in screen. Here plug-in screens run as real Activities, so the proxy is a plain Activity.
 */
public class STDLProxyActivity extends Activity {
}
