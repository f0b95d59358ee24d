/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.lannoren.android.fragment;

public class YoukuVideoPlayerFragment {
}
