/*
 * Compound view for one irrigation area, built in one of two modes chosen once at inflation by the
 * selectMode attribute. In select mode only the name shows and a tap anywhere on the view toggles
 * the view's own selected state. Otherwise name and time taps go to the CustomAreaONClick listener
 * and switch taps go to CustomSwitchONClick with the requested new state, while setSwitchON
 * records and shows the state the caller confirms.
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
 * 灌区控件：灌区名称、时间、开关。
 * 监控界面点击名称或时间为灌区设置，点击开关为灌区开关；
 * 选择界面（selectMode）只显示名称，点击切换选中状态。
 */
public class CustomAreaSelView extends LinearLayout {
    private TextView tvAreaName;
    private TextView tvAreaTime;
    private TextView tvAreaSwitch;
    /**
     * Last state given to setSwitchON; a switch tap asks for its inverse but does not change it.
     */
    private boolean isSwitchON;
    private CustomAreaONClick customAreaONClick;
    private CustomSwitchONClick customSwitchONClick;

    public CustomAreaSelView(Context context) {
        this(context, null);
    }

    public CustomAreaSelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.selector_irrigation_state);
        LayoutInflater.from(context).inflate(R.layout.view_custom_area_sel, this, true);
        tvAreaName = findViewById(R.id.tv_area_name);
        tvAreaTime = findViewById(R.id.tv_area_time);
        tvAreaSwitch = findViewById(R.id.tv_area_switch);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomAreaSelView);
        tvAreaName.setText(typedArray.getString(R.styleable.CustomAreaSelView_areaName));
        // Read before recycle; the mode cannot change later because the listeners are set only
        // here.
        boolean selectMode = typedArray.getBoolean(R.styleable.CustomAreaSelView_selectMode, false);
        typedArray.recycle();
        if (selectMode) {
            tvAreaTime.setVisibility(GONE);
            tvAreaSwitch.setVisibility(GONE);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In select mode the selection lives on the whole view, not on tvAreaSwitch,
                    // which is hidden.
                    setSwitchSelected(!isSwitchSelected());
                }
            });
        } else {
            OnClickListener areaClick = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners may be set after construction, so the null check drops taps that
                    // arrive before then.
                    if (customAreaONClick != null) {
                        customAreaONClick.onAreaClick(CustomAreaSelView.this);
                    }
                }
            };
            tvAreaName.setOnClickListener(areaClick);
            tvAreaTime.setOnClickListener(areaClick);
            tvAreaSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customSwitchONClick != null) {
                        // The view's state is not flipped here: with isSwitchON false the listener
                        // gets true, and the display changes only once setSwitchON(true) is
                        // called.
                        customSwitchONClick.onSwitchClick(CustomAreaSelView.this, !isSwitchON);
                    }
                }
            });
        }
    }

    public void setTimeText(String text, int color) {
        tvAreaTime.setText(text);
        tvAreaTime.setTextColor(color);
    }

    public void setSwitchON(boolean isON) {
        isSwitchON = isON;
        tvAreaSwitch.setSelected(isON);
        tvAreaSwitch.setText(isON ? R.string.irrigation_switch_on : R.string.irrigation_switch_off);
    }

    //是否有该灌区
    public void setHave(boolean isHave) {
        // INVISIBLE rather than GONE keeps the area's slot, so neighbouring areas stay in place.
        setVisibility(isHave ? VISIBLE : INVISIBLE);
    }

    public void setAllEnable(boolean enable) {
        tvAreaName.setEnabled(enable);
        tvAreaTime.setEnabled(enable);
        tvAreaSwitch.setEnabled(enable);
    }

    //自动模式下灌区开关不可点击
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Guards calls that arrive before tvAreaSwitch is assigned in the constructor.
        if (tvAreaSwitch != null) {
            // Only the switch follows the flag; name and time taps stay active.
            tvAreaSwitch.setClickable(clickable);
        }
    }

    public void setSwitchSelected(boolean selected) {
        // Switch selection here is the view's own selected state, separate from isSwitchON and the
        // switch label, which setSwitchON sets.
        setSelected(selected);
    }

    public boolean isSwitchSelected() {
        return isSelected();
    }

    public void setCustomAreaONClick(CustomAreaONClick customAreaONClick) {
        this.customAreaONClick = customAreaONClick;
    }

    public void setCustomSwitchONClick(CustomSwitchONClick customSwitchONClick) {
        this.customSwitchONClick = customSwitchONClick;
    }

    public interface CustomAreaONClick {
        void onAreaClick(CustomAreaSelView view);
    }

    public interface CustomSwitchONClick {
        void onSwitchClick(CustomAreaSelView view, boolean isON);
    }
}
