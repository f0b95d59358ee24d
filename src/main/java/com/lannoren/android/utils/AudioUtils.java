package com.lannoren.android.utils;

/**
 * 说明：音频工具类
 */
public class AudioUtils {
}
