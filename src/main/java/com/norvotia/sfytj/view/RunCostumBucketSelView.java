/*
 * A vertical compound view, inflated from a layout, that shows one bucket's name, capacity and
 * flow, plus a switch text. Two boolean setters store an on/off flag and mark the matching
 * TextView selected, so the layout decides how "on" looks. A click never changes that state
 * itself: it passes the opposite of the stored flag to the registered callback, and the view
 * changes only when setBucketisON or setSwitchisON is called afterwards. The "have" setters hide
 * parts with INVISIBLE and record the choice for the getters.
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
 * 监控界面的搅拌桶：搅拌机与电磁阀的开关状态（开为绿色，关为灰色）、总流量、流量
 */
public class RunCostumBucketSelView extends LinearLayout {
    private TextView tvBucket;
    private TextView tvCapacity;
    private TextView tvFlow;
    private TextView tvSwitch;
    /**
     * The last states pushed in through the setters; the click handlers read them to work out
     * which state to request.
     */
    private boolean isBucketON;
    private boolean isSwitchON;
    /**
     * Default true; the getters report only what setHaveBucket and setHaveSwitch stored, not the
     * current visibility of the texts.
     */
    private boolean isHaveBucket = true;
    private boolean isHaveSwitch = true;
    private CustomBucketClick customBucketClick;
    private CustomSwitchClick customSwitchClick;

    public RunCostumBucketSelView(Context context) {
        this(context, null);
    }

    public RunCostumBucketSelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_run_costum_bucket_sel, this, true);
        tvBucket = findViewById(R.id.tv_bucket);
        tvCapacity = findViewById(R.id.tv_capacity);
        tvFlow = findViewById(R.id.tv_flow);
        tvSwitch = findViewById(R.id.tv_switch);
        // The bucket name can come only from the bucketName XML attribute; the array is recycled
        // as soon as that one value is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RunCostumBucketSelView);
        tvBucket.setText(typedArray.getString(R.styleable.RunCostumBucketSelView_bucketName));
        typedArray.recycle();
        tvBucket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customBucketClick != null) {
                    // Requests the opposite of the current state without applying it, e.g. while
                    // off it reports true. A click is ignored when no callback is set.
                    customBucketClick.onBucketClick(RunCostumBucketSelView.this, !isBucketON);
                }
            }
        });
        tvSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customSwitchClick != null) {
                    customSwitchClick.onBucketSwitchClick(RunCostumBucketSelView.this, !isSwitchON);
                }
            }
        });
    }

    public void setBucketisON(boolean isON) {
        isBucketON = isON;
        // The selected flag is what the layout's styling uses to show on or off.
        tvBucket.setSelected(isON);
    }

    public void setSwitchisON(boolean isON) {
        isSwitchON = isON;
        tvSwitch.setSelected(isON);
    }

    public void setCapacityString(String capacity) {
        tvCapacity.setText(capacity);
    }

    public void setFlowString(String flow) {
        tvFlow.setText(flow);
    }

    public void setHaveBucket(boolean isHave) {
        isHaveBucket = isHave;
        // INVISIBLE rather than GONE keeps the texts' space, so neighbouring views don't shift
        // when a bucket is hidden.
        tvBucket.setVisibility(isHave ? VISIBLE : INVISIBLE);
        tvCapacity.setVisibility(isHave ? VISIBLE : INVISIBLE);
        tvFlow.setVisibility(isHave ? VISIBLE : INVISIBLE);
    }

    public boolean isHaveBucket() {
        return isHaveBucket;
    }

    public void setHaveSwitch(boolean isHave) {
        isHaveSwitch = isHave;
        tvSwitch.setVisibility(isHave ? VISIBLE : INVISIBLE);
    }

    public boolean isHaveSwitch() {
        return isHaveSwitch;
    }

    public void setBucketClickable(boolean clickable) {
        tvBucket.setClickable(clickable);
    }

    public void setSwitchClickable(boolean clickable) {
        tvSwitch.setClickable(clickable);
    }

    /**
     * Disabling the two clickable texts stops their clicks from reaching the callbacks; capacity
     * and flow are display only and are not touched.
     */
    public void setAllEnable(boolean enable) {
        tvBucket.setEnabled(enable);
        tvSwitch.setEnabled(enable);
    }

    public void setCustomBucketClick(CustomBucketClick customBucketClick) {
        this.customBucketClick = customBucketClick;
    }

    public void setCustomSwitchClick(CustomSwitchClick customSwitchClick) {
        this.customSwitchClick = customSwitchClick;
    }

    /**
     * The callback gets the view itself, so one listener can serve several bucket views and tell
     * them apart.
     */
    public interface CustomBucketClick {
        void onBucketClick(RunCostumBucketSelView bucketSelView, boolean isON);
    }

    public interface CustomSwitchClick {
        void onBucketSwitchClick(RunCostumBucketSelView bucketSelView, boolean isON);
    }
}
