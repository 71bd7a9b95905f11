/*
 * TextView that reads its own styleable attributes and may swap in a typeface from FontHelper.
 * Every constructor runs the three-argument one, which reads attributes and then calls setFontType
 * with the attribute's type, or 1 if that attribute is absent. The typeface is applied only when
 * forceFont is set or FontHelper reports custom fonts enabled for the context.
 */
package com.app.booster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.booster.R;

import app.util.FontHelper;

public class NBTextView extends AppCompatTextView {

    private int spacing = 50;
    /**
     * Starts at -1 so the first setFontType call is not skipped by its equality check.
     */
    private int fontType = -1;
private int extraSpacing = 70;
    private boolean enabledFlag = false;
    private boolean forceFont = false;

    public NBTextView(Context context) {
        this(context, null, 0);
    }

    public NBTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * With null attrs it returns before setFontType, so a view built in code gets no FontHelper
     * typeface. Indexes 0 to 4 are positions in the NBTextView styleable array. Because forceFont
     * is read inside the loop and setFontType runs after it, the declaration order of attributes
     * does not matter.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if(attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NBTextView);
        int n = typedArray.getIndexCount();
        int type = 1;

        for(int i = 0; i < n; i++){
            int index = typedArray.getIndex(i);
            if(index == 3){
                type = typedArray.getInteger(index, type);
            }else if(index == 0){
                enabledFlag = typedArray.getBoolean(index, enabledFlag);
            }else if(index == 1){
                spacing = typedArray.getDimensionPixelSize(index, spacing);
            }else if(index == 2){
                extraSpacing = typedArray.getDimensionPixelSize(index, extraSpacing);
            }else if(index == 4){
                forceFont = typedArray.getBoolean(index, forceFont);
            }
        }
        typedArray.recycle();
        setFontType(type);
    }

    public int getFontType(){
        return fontType;
    }

    /**
     * A type equal to the current fontType returns at once. A null typeface from FontHelper leaves
     * the current face in place.
     */
    public void setFontType(int type){
        if(type == fontType){
            return;
        }
        if(!forceFont && !FontHelper.isCustomFontEnabled(getContext())){
            return;
        }

        Typeface typeface = FontHelper.getTypeface(type);
        if (typeface != null) {
            // 修改字体样式
            setTypeface(typeface);
        }
    }
}
