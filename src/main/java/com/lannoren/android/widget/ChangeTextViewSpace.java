package com.lannoren.android.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 功能说明：在字符之间插入不换行空格并缩放其宽度，以调整字间距。
 */
public class ChangeTextViewSpace extends TextView {

    /**
     * Spacing value feeds the scale factor (spacing + 1) / 10, so NORMAL (0) gives each scaled
     * character one tenth of its normal width.
     */
    private float spacing = Spacing.NORMAL;
    /**
     * Left without an initializer: TextView's constructor already sets it through setText, and an
     * initializer would run after that and wipe the layout's text.
     */
    private CharSequence originalText;

    public ChangeTextViewSpace(Context context) {
        super(context);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The unspaced text is kept so getText returns it without the inserted no-break spaces.
        originalText = text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return originalText;
    }

    private void applySpacing() {
        if (originalText == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if (i + 1 < originalText.length()) {
                //两个相邻字符中至少有一个不是英文字母时，插入空格
                String f1 = "" + originalText.charAt(i), f2 = "" + originalText.charAt(i + 1);
                if (!isEnglish(f1) || !isEnglish(f2))
                    builder.append('\u00a0');
            }
        }

        SpannableString finalText = new SpannableString(builder.toString());
        // Text of zero or one character gets no width spans. Only the inserted spaces are scaled,
        // since adjacent English letters get none between them.
        if (builder.toString().length() > 1) {
            for (int i = 1; i < builder.toString().length(); i++) {
                if (builder.charAt(i) == '\u00a0')
                    finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }
    public class Spacing {
        public static final float NORMAL = 0f;
    }

    public static boolean isEnglish(String str) {

        // matches() needs the whole string to fit, and * also lets an empty string count as
        // English.
        String regex = "^[a-zA-Z]*";
        return str.matches(regex);
    }

}
