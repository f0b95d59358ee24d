/*
 * Callback that hands back a loaded result as an untyped object.
 */
package com.lannoren.android.listener;

public interface OnLoadedListener {
     void onLoaded(Object object);
}
