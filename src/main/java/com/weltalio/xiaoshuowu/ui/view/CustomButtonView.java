/*
 * Builds a button on a LinearLayout that inflates its own inner layout and paints itself with a
 * GradientDrawable background. It reads cbv_* XML attributes for text, padding, colors, border,
 * corner radius and flags. Both attribute-reading constructors follow the same order: read and
 * recycle the attributes, inflate through initView, build the background, resolve the padding,
 * wire the inner text and clickable views, then call the overridden setEnabled. setEnabled is the
 * only place that attaches or removes the inner view's click handler. That handler forwards taps
 * to the listener stored by this class's own setOnClickListener. The setters update fields as well
 * as views, so later enable toggles reapply the current values.
 */
package com.weltalio.xiaoshuowu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltalio.xiaoshuowu.R;

public class CustomButtonView extends LinearLayout {

    /** 自定义按钮(View)*/
    private CustomButtonView customButtonView = this;
    /** 按钮文本 */
    private TextView textView;
    /** 按钮内容边距 */
    private int padding;
    /** 按钮背景色 */
    private int backgroundColor;
    /** 按钮内容边距 */
    private int paddingLeft;
    /** 按钮内容边距 */
    private int paddingTop;
    /** 按钮内容边距 */
    private int paddingRight;
    /** 按钮内容边距 */
    private int paddingBottom;
    /** 按钮文本色 */
    private int textColor;
    /** 按钮文字大小 */
    private int textSize;
    /** 按钮描边色 */
    private int borderColor;
    /** 按钮描边尺寸  */
    private int borderSize;
    /** 按钮圆角*/
    private int cornerRadius;
    /** 可点击的View  */
    private View clickableView;
    /**
     * Read at click time by the wrapper that setEnabled installs, so it can be set before or after
     * construction. While it is null, taps do nothing.
     */
    private OnClickListener onclickListener;
    /** 按钮的Context  */
    private Context context;
    /** 按钮的是否可用  */
    private boolean enabled;
    /** 按钮的文字是否默认大写  */
    private boolean textAllCaps;
    /** 按钮的宽是否包裹内容  */
    private boolean wrapContent;

    /**
     * 构造函数
     * @param context Context
     * @param attrs 配置的XML
     * @param defStyle 使用的样式
     */
    public CustomButtonView(Context context, AttributeSet attrs, int defStyle) {
        // The steps below must stay in this order, because the setEnabled call at the end uses
        // textView, clickableView and the background, so all three must already be set.
        super(context, attrs, defStyle);
        this.context = context;
        // Each attribute missing from attrs falls back to the default passed in its read below:
        // white for background, border and text color, 0 for sizes, true for enabled, false for
        // caps and wrapContent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomButtonView);
        String text = ta.getString(R.styleable.CustomButtonView_cbv_text);
        this.paddingLeft = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_paddingLeft, 0);
        this.paddingTop = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_paddingTop, 0);
        this.paddingRight = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_paddingRight, 0);
        this.paddingBottom = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_paddingBottom, 0);
        this.padding = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_padding, 0);
        this.backgroundColor = ta.getColor(R.styleable.CustomButtonView_cbv_backgroundColor, Color.WHITE);
        this.borderColor = ta.getColor(R.styleable.CustomButtonView_cbv_borderColor, Color.WHITE);
        this.borderSize = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_borderSize, 0);
        this.cornerRadius = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_cornerRadius, 0);
        this.textSize = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_textSize, 0);
        this.enabled = ta.getBoolean(R.styleable.CustomButtonView_cbv_enabled, true);
        this.textAllCaps = ta.getBoolean(R.styleable.CustomButtonView_cbv_capitalize, false);
        this.wrapContent = ta.getBoolean(R.styleable.CustomButtonView_cbv_wrapContent, false);
        this.textColor = ta.getColor(R.styleable.CustomButtonView_cbv_textColor, Color.WHITE);
        // Returns the TypedArray to the shared pool, so no ta read can follow this line.
        ta.recycle();

        // Runs after wrapContent is read because it picks the inner view's width from that flag.
        // It also runs before the getChildAt(0) lookups below, which expect the inflated layout.
        initView();

        // 创建 Drawable
        GradientDrawable gradientDrawable = new GradientDrawable();

        // 按钮背景色
        gradientDrawable.setColor(this.backgroundColor);

        // 按钮圆角
        gradientDrawable.setCornerRadius(this.cornerRadius);

        // 按钮的描边
        gradientDrawable.setStroke(this.borderSize, this.borderColor);
        // setBackground exists only from API 16 (Jelly Bean). Older platforms use
        // setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(gradientDrawable);
        } else {
            this.setBackgroundDrawable(gradientDrawable);
        }

        // 设了通用边距时，它用于四边
        if (this.padding > 0) {
            // Example: cbv_padding=8px with cbv_paddingLeft=16px gives 8px on every side. With
            // cbv_padding at 0, the four per-side values are kept.
            this.paddingLeft = this.paddingTop = this.paddingRight = this.paddingBottom = this.padding;
        }

        // 获取可点击的View
        this.clickableView = this.getChildAt(0).findViewById(R.id.main_view);
        // Padding is applied to the inner clickable view rather than to this layout, so the padded
        // area is part of the view that receives taps.
        this.clickableView.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);

        // 获取TextView
        this.textView = (TextView) this.getChildAt(0).findViewById(R.id.text_view);
        this.textView.setText(text);
        this.textView.setAllCaps(this.textAllCaps);
        this.textView.setTextColor(this.textColor);

        // 更改文字大小
        if (this.textSize > 0) {
            // getDimensionPixelSize has already converted the size to pixels, so it is applied as
            // COMPLEX_UNIT_PX. For example, 16sp at a scale of 2.0 arrives as 32 and is applied as
            // 32px. A value of 0 keeps the size from the inflated layout.
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        }

        // 更改按钮是否可用
        this.setEnabled(this.enabled);
    }

    public CustomButtonView(Context context, AttributeSet attrs) {
        // Same steps and ordering rules as the three-argument constructor. The one-argument
        // constructor reaches this one with null attrs.
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomButtonView);
        String text = ta.getString(R.styleable.CustomButtonView_cbv_text);
        this.paddingLeft = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_paddingLeft, 0);
        this.paddingTop = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_paddingTop, 0);
        this.paddingRight = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_paddingRight, 0);
        this.paddingBottom = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_paddingBottom, 0);
        this.padding = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_padding, 0);
        this.backgroundColor = ta.getColor(R.styleable.CustomButtonView_cbv_backgroundColor, Color.WHITE);
        this.borderColor = ta.getColor(R.styleable.CustomButtonView_cbv_borderColor, Color.WHITE);
        this.borderSize = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_borderSize, 0);
        this.cornerRadius = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_cornerRadius, 0);
        this.textSize = ta.getDimensionPixelSize(R.styleable.CustomButtonView_cbv_textSize, 0);
        this.enabled = ta.getBoolean(R.styleable.CustomButtonView_cbv_enabled, true);
        this.textAllCaps = ta.getBoolean(R.styleable.CustomButtonView_cbv_capitalize, false);
        this.wrapContent = ta.getBoolean(R.styleable.CustomButtonView_cbv_wrapContent, false);
        this.textColor = ta.getColor(R.styleable.CustomButtonView_cbv_textColor, Color.WHITE);
        ta.recycle();

        initView();

        // 创建 Drawable
        GradientDrawable gradientDrawable = new GradientDrawable();

        // 按钮背景色
        gradientDrawable.setColor(this.backgroundColor);

        // 按钮圆角
        gradientDrawable.setCornerRadius(this.cornerRadius);

        // 按钮的描边
        gradientDrawable.setStroke(this.borderSize, this.borderColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(gradientDrawable);
        } else {
            this.setBackgroundDrawable(gradientDrawable);
        }

        // 设了通用边距时，它用于四边
        if (this.padding > 0) {
            this.paddingLeft = this.paddingTop = this.paddingRight = this.paddingBottom = this.padding;
        }

        // 获取可点击的View
        this.clickableView = this.getChildAt(0).findViewById(R.id.main_view);
        this.clickableView.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);

        // 获取TextView
        this.textView = (TextView) this.getChildAt(0).findViewById(R.id.text_view);
        this.textView.setText(text);
        this.textView.setAllCaps(this.textAllCaps);
        this.textView.setTextColor(this.textColor);

        // 更改文字大小
        if (this.textSize > 0) {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        }

        // 更改按钮是否可用
        this.setEnabled(this.enabled);
    }

    public CustomButtonView(Context context) {
        // With null attrs, each attribute takes the default passed in the attribute reads of the
        // two-argument constructor.
        this(context, null);
    }

    /**
     * 初始化View
     */
    private void initView() {

        // 获取资源View
        View view = inflate(this.context, R.layout.custom_button_view, null);
        // The width follows cbv_wrapContent (wrap or fill) and the height always wraps. The root
        // was inflated with a null parent, so addView gives it this layout's default params.
        view.findViewById(R.id.main_view).setLayoutParams(
                new RelativeLayout.LayoutParams(
                        this.wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(view);
    }

    /**
     * 设置按钮的点击事件
     * @param onclickListener 点击事件
     */
    public void setOnClickListener(OnClickListener onclickListener) {
        // Inside this class, OnClickListener means the nested interface, so this method overloads
        // View.setOnClickListener instead of overriding it. It only stores the listener.
        this.onclickListener = onclickListener;
    }

    /**
     * 设置按钮的文本
     * @param text 文本内容
     */
    public void setText(String text) {
        this.textView.setText(text);
    }

    /**
     * 设置按钮是否可用
     * @param enabled 是否可用
     */
    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so that isEnabled() below reflects the new state.
        super.setEnabled(enabled);
        if (this.isEnabled()) {
            this.textView.setTextColor(this.textColor);
            this.getBackground().setAlpha(255);
            // A new wrapper replaces any earlier one on clickableView, so repeated toggling never
            // stacks handlers. The wrapper passes this button, not the tapped inner view, to the
            // caller's listener.
            this.clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CustomButtonView.this.onclickListener != null) {
                        CustomButtonView.this.onclickListener.onClick(CustomButtonView.this.customButtonView);
                    }
                }
            });
        } else {
            // Disabled state uses a fixed text color and an alpha of 200 out of 255 (about 78%
            // opacity). The textColor field is left unchanged so that re-enabling restores it.
            this.textView.setTextColor(0xfff6f6f6);
            this.getBackground().setAlpha(200);
            // Clearing the handler leaves taps on the inner view unhandled, without changing the
            // stored onclickListener.
            this.clickableView.setOnClickListener(null);
        }
    }

    /**
     * 设置按钮的背景色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Overrides View.setBackgroundColor so that a color change rebuilds the rounded, bordered
        // GradientDrawable from the stored radius and stroke, instead of setting a flat color.
        backgroundColor = color;
        // 创建 Drawable
        GradientDrawable gradientDrawable = new GradientDrawable();

        // 按钮背景色
        gradientDrawable.setColor(this.backgroundColor);

        // 按钮圆角
        gradientDrawable.setCornerRadius(this.cornerRadius);

        // 按钮的描边
        gradientDrawable.setStroke(this.borderSize, this.borderColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(gradientDrawable);
        } else {
            this.setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * 设置按钮的文本色
     */
    public void setTextColor(int color) {
        // Stored so that a later setEnabled(true) reapplies it. The TextView takes the color
        // immediately even while the button is disabled.
        textColor = color;
        this.textView.setTextColor(this.textColor);
    }

    /**
     * 点击事件接口
     */
    public interface OnClickListener {
        /**
         * Receives this CustomButtonView itself, not the inner view that was tapped.
         */
        void onClick(View v);
    }
}
