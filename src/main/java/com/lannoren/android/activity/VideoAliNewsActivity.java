/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.lannoren.android.activity;

public class VideoAliNewsActivity {
}
