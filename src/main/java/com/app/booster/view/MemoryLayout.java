/*
 * Compound view that inflates memory_relativelayout and shows a memory figure as a number, a unit
 * and a label. setMemUsage writes the raw megabyte count, a fixed unit and the memory-used label.
 * setMemorySize puts SizeFormatter output into the number view, switches the label to clean-up and
 * leaves the unit text as it was. Every constructor runs initView, which the setters need for
 * their three TextViews.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.booster.R;

import app.util.DebugConfig;
import app.util.StringDecoder;
import app.util.SizeFormatter;

public class MemoryLayout extends RelativeLayout {
    private static final String TAG = StringDecoder.decode("");
    private TextView textview;
    private TextView memorySize, memoryUnit;
    private Context context;

    public MemoryLayout(Context context) {
        super(context);
        initView(context);
    }

    public MemoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MemoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The typeface loaded from assets goes on the number and the unit only; the label keeps its
     * layout font.
     */
    private void initView(Context context) {
        this.context = context;
        RelativeLayout.inflate(getContext(), R.layout.memory_relativelayout, this);

        textview = (TextView) findViewById(R.id.textview);
        memorySize = (TextView) findViewById(R.id.memory_size);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),StringDecoder.decode(""));
        memorySize.setTypeface(typeface);
        memoryUnit = (TextView) findViewById(R.id.memory_unit);
        memoryUnit.setTypeface(typeface);
    }

    /**
     * The log call runs only when DebugConfig.DEBUG is set.
     */
    public void setMemUsage(int memUsageInMb) {
        if (DebugConfig.DEBUG) Log.d(TAG, StringDecoder.decode("") + memUsageInMb);
        memorySize.setText(memUsageInMb + "");
        memoryUnit.setText(StringDecoder.decode(""));
        textview.setText(R.string.memory_used);
    }

    /**
     * The unit view is not updated here, so it keeps whatever text an earlier setMemUsage call put
     * there.
     */
    public void setMemorySize(int memorySizeInMb){
        String memoryStr = SizeFormatter.format(memorySizeInMb);
        memorySize.setText(memoryStr);
        textview.setText(R.string.clean_up);
    }
}
