/*
 * Compound view for the monitoring-item picker: a bucket label and a switch label, each toggling
 * its own selected state on tap, with setters and getters so a screen can preset and read both.
 * The bucket label's text comes from the bucketName XML attribute.
 */
package com.norvotia.sfytj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotia.sfytj.R;

/**
 * 监测项选择界面的搅拌桶：点击搅拌桶或电磁阀切换选中状态（选中为绿色）
 */
public class CostumBucketSelView extends LinearLayout {
    private TextView tvBucket;
    private TextView tvSwitch;

    public CostumBucketSelView(Context context) {
        this(context, null);
    }

    public CostumBucketSelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true puts the layout's children under this LinearLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_costum_bucket_sel, this, true);
        tvBucket = findViewById(R.id.tv_bucket);
        tvSwitch = findViewById(R.id.tv_switch);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CostumBucketSelView);
        tvBucket.setText(typedArray.getString(R.styleable.CostumBucketSelView_bucketName));
        // Recycled right after the single read, as TypedArray instances are pooled.
        typedArray.recycle();
        tvBucket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only flips the selected state and fires no callback, so screens read the
                // result through isBucketSelected.
                tvBucket.setSelected(!tvBucket.isSelected());
            }
        });
        tvSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the switch label, read back through isSwitchSelected.
                tvSwitch.setSelected(!tvSwitch.isSelected());
            }
        });
    }

    public void setBucketSelected(boolean selected) {
        tvBucket.setSelected(selected);
    }

    public boolean isBucketSelected() {
        return tvBucket.isSelected();
    }

    public void setSwitchSelected(boolean selected) {
        tvSwitch.setSelected(selected);
    }

    public boolean isSwitchSelected() {
        return tvSwitch.isSelected();
    }
}
