/*
 * Declares an empty class with no fields or methods.
 */
package com.lannoren.android.fragment;

public class FlashViewFragment {
}
