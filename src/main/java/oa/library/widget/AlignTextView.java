/*
 * Draws text one character per fixed-width cell and spreads the leftover width into equal gaps so
 * each line spans the full width. onMeasure takes the width, runs drawPlan to filter the text and
 * derive cell width, cells per line, line count and gap, then countHeight sizes the view for
 * maxLines or, when that is 0, for every line. onDraw walks that grid row by row and, when the
 * ellipsis flag is set, puts "..." in the last cell of row maxLines and stops. maxLinesSetting and
 * isColonSetting hold the configured values that drawPlan restores before clamping; setMaxLines
 * and a non-empty setContent request a new layout.
 */
package oa.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import oa.library.R;

/**
 * 两端对齐的TextView
 */

public class AlignTextView extends View {
    /**
     * Source text from XML or setContent; null or empty content measures to zero height.
     */
    private String content;
    private int width;
    private int height;
    private int linesNum;
    private TextPaint paint = new TextPaint();
    //一行显示的字数
    private int lineWordsNum;
    //单个字的宽度
    private int singWordsWith;
    /**
     * Filtered content as characters, one per grid cell; null until the first measure with
     * non-empty content.
     */
    private char[] chars;
    //两个字之间间距
    private float wordSpacing;
    //行间距
    private float lineSpacingExtra;
    //最大显示文字行数
    private int maxLines;
    // 是否需要显示省略号
    private boolean isColon;
    // Configured limit and ellipsis flag, restored on each measure.
    private int maxLinesSetting;
    private boolean isColonSetting;

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults when attributes are absent: black text, size 18 px, maxLines 0 meaning no
        // limit, and no ellipsis.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.alignText);
        int tvColor = typedArray.getColor(R.styleable.alignText_tvColorss, Color.BLACK);
        lineSpacingExtra = typedArray.getDimension(R.styleable.alignText_lineSpacingExtrass,0);
        maxLines = typedArray.getInteger(R.styleable.alignText_maxLinesss,0);
        float tvSize = typedArray.getDimension(R.styleable.alignText_tvSizess, 18);
        isColon = typedArray.getBoolean(R.styleable.alignText_isColonss, false);
        content = typedArray.getString(R.styleable.alignText_contentss);
        typedArray.recycle();
        // Kept so drawPlan can restore them before clamping to the line count.
        maxLinesSetting = maxLines;
        isColonSetting = isColon;
        paint.setColor(tvColor);
        paint.setTextSize(tvSize);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width comes from the spec size in every mode; a size of 0 gives 0 cells per line, and
        // drawPlan then plans a single line.
        if(widthMode == MeasureSpec.EXACTLY){
            width = widthSize;
        }else {
            width = widthSize;
        }
        if(!TextUtils.isEmpty(content)){
            drawPlan(content);
        }
        // maxLines 0 means unlimited, so the height then covers every computed line.
        if(maxLines != 0){
            countHeight(maxLines);
        }else {
            countHeight(linesNum);
        }
        if(TextUtils.isEmpty(content)){
            height = 0;
        }
        setMeasuredDimension(width, height);
    }

    private void countHeight(int lines) {
        // (lines+1)/2 is integer division; with cell 40 and spacing 10, 3 lines give 120+2*10 =
        // 140 and 2 lines give 80+1*10+5 = 95.
        if(lines % 2 == 0){
            height = (int) (singWordsWith * lines + ((lines + 1)/2)*lineSpacingExtra + lineSpacingExtra/2);
        }else {
            height = (int) (singWordsWith * lines + ((lines + 1)/2)*lineSpacingExtra);
        }
    }

    /**
     * 计算规划
     *
     * @param text 要显示的文字
     */
    private void drawPlan(CharSequence text) {
        // Every character, Latin included, gets the width of this one glyph, truncated to an int,
        // as its cell.
        singWordsWith = (int) paint.measureText("一");
        lineWordsNum = width / singWordsWith;
        chars = StringFilter(text.toString()).toCharArray();
        // With width 400 and cell 40 there are 10 cells per line: 25 characters give 2 full lines
        // plus a remainder, so 3 lines, and fewer than 10 characters give 1.
        if (lineWordsNum == 0 || chars.length < lineWordsNum) {
            linesNum = 1;
        } else {
            // The division is done on ints before widening, so restNum holds no fraction.
            float restNum = chars.length / lineWordsNum;
            if (chars.length % lineWordsNum == 0) {
                linesNum = (int) restNum;
            } else {
                linesNum = (int) restNum + 1;
            }
        }
        // When the text needs fewer lines than allowed, maxLines shrinks to fit and no ellipsis is
        // drawn. The configured limit is restored before each measure.
        maxLines = maxLinesSetting;
        isColon = isColonSetting;
        // With a setting of 5 and 3 lines, maxLines becomes 3 and the ellipsis is dropped; a
        // setting of 0 is never above linesNum, so it stays 0.
        if(linesNum < maxLines){
            maxLines =linesNum;
            isColon = false;
        }
        // The leftover width is split across lineWordsNum+1 gaps; a negative leftover keeps the
        // previous wordSpacing.
        float spacing = width - paint.measureText("一") * lineWordsNum;
        if (spacing >= 0) {
            wordSpacing = spacing / (lineWordsNum + 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = 0;
        // Rows are 1-based, so the baseline of row j sits at j*(cell+lineSpacingExtra/2); x
        // advances by cell plus wordSpacing.
        for (int j = 1; j < linesNum + 1; j++) {
            for (int i = 0; i < lineWordsNum; i++) {
                if (count < chars.length) {
                    if (isColon) {
                        if (maxLines == 1) {
                            if (drawTextMode(canvas, count, maxLines, i)) return;
                        } else if (drawTextMode(canvas, count, j, i)) return;
                    } else {
                        // Without the ellipsis flag every computed line is drawn, even past
                        // maxLines and below the measured height.
                        canvas.drawText(String.valueOf(chars[count]), i * (singWordsWith + wordSpacing), j * (singWordsWith + lineSpacingExtra / 2f), paint);
                    }
                }
                // count advances for every cell, so it always equals (j-1)*lineWordsNum+i and
                // stays aligned with chars.
                count++;
            }
        }
    }

    private boolean drawTextMode(Canvas canvas, int count, int j, int i) {
        // With 10 cells per line and maxLines 2, characters 0 to 18 are drawn, "..." takes cell
        // 19, and returning true stops onDraw.
        if (j == maxLines && i == lineWordsNum - 1) {
            canvas.drawText("...", i * (singWordsWith + wordSpacing), j * (singWordsWith + lineSpacingExtra / 2f), paint);
            return true;
        } else {
            canvas.drawText(String.valueOf(chars[count]), i * (singWordsWith + wordSpacing), j * (singWordsWith + lineSpacingExtra / 2f), paint);
        }
        return false;
    }

    /**
     * 是否包含中文字
     */
    private static boolean containChinese(String str) {
        boolean flag = false;
        for (int i = 0; i < str.length(); i++) {
            char charChinese = str.charAt(i);
            if ((charChinese >= 0x4e00) && (charChinese <= 0x9fa5)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 过滤特殊字符的方法
     */
    private String StringFilter(String str) throws PatternSyntaxException {
        // Full-width brackets and exclamation marks become ASCII, newlines are removed, then 『 and
        // 』 are stripped and the ends trimmed, so the line count uses the filtered text.
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replace("\n", "");//替换中文标号
        String regEx = "[『』]";
        return Pattern.compile(regEx).matcher(str).replaceAll("").trim();
    }

    /**
     * 获取该文本段落的行数
     */
    public int getLinesNum() {
        // Value from the last measure; 0 before the first.
        return linesNum;
    }

    /**
     * 设置该文本段落的最大行数,默认为0
     * 设置的行数小于实际行数则显示设置行数
     * 设置的行数大于实际行数，大于的部分设置状态为false
     *
     * @param maxLines 最大行数
     */
    public void setMaxLines(int maxLines) {
        // An ellipsis is shown only when the limit is below the current line count. Before the
        // first measure linesNum is 0, so the ellipsis is enabled and the next measure applies the limit.
        if(maxLines != linesNum){
            if(linesNum == 0 || linesNum >= maxLines ){
                isColon = true;
            }else {
                isColon = false;
            }
        }else {
            isColon = false;
        }
        // The effective limit is clamped to the current line count, so requesting 8 with 5 lines
        // gives 5.
        if (linesNum < maxLines) {
            this.maxLines = linesNum;
        }else {
            this.maxLines = maxLines;
        }
        // The requested value, not the clamped one, is stored, so a later measure re-clamps it
        // against a new line count.
        maxLinesSetting = maxLines;
        isColonSetting = isColon;
        requestLayout();
        invalidate();
    }

    /**
     * 获取文本可显示的最大行数
     *
     * @return maxLines
     */
    public int getMaxLines() {
        // Returns the clamped limit, not the requested one.
        return maxLines;
    }

    /**
     * 设置需要显示的内容
     */
     public void setContent(CharSequence content) {
        // Null or empty content is ignored, so this cannot clear the text.
        if (!TextUtils.isEmpty(content)) {
            this.content = content.toString();
            requestLayout();
            invalidate();
        }
     }

}
