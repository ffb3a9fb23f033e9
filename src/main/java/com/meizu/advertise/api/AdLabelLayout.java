/*
 * A LinearLayout that hands control of the ad label and the close button to a
 * LabelLayoutControllerProxy. Each constructor ends in init, which builds the proxy and attaches
 * it to this layout. So bindData, the close listener and the two view getters always reach a
 * controller that has already been set up.
 */
package com.meizu.advertise.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.advertise.proxy.LabelLayoutControllerProxy;

/**
 *
 * AdLabelLayout接管了广告特殊标识(ad label)和关闭按钮(close)的显示和控制，为了使广告尽量不被特殊处理，建议统一使用AdLabelLayout包裹来使用，
 *  不建议通过其他方式进行关闭按钮的显示
 * 和控制。
 */
public class AdLabelLayout extends LinearLayout {

    private LabelLayoutControllerProxy mAdLabelViewProxy;

    public AdLabelLayout(Context context) {
        super(context);
        init(context);
    }

    public AdLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This four-argument constructor calls the LinearLayout constructor added in API 21, so it is
     * only for callers on Lollipop or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdLabelLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs from every constructor after the superclass constructor, so the proxy is given a
     * LinearLayout that is already built to manage.
     */
    private void init(Context context){
        mAdLabelViewProxy = new LabelLayoutControllerProxy(context);
        mAdLabelViewProxy.init(context, this);
    }

    /**
     * 将广告数据和LabelLayout进行绑定，方便LabelLayout对广告的特殊标识（label）和关闭按钮进行控制
     * @param adData 广告数据
     */
    public void bindData(AdData adData) {
        mAdLabelViewProxy.bindData(adData);
    }

    /**
     * 设置关闭按钮的回调
     * @param listener 关闭按钮回调
     */
    public void setOnCloseListener(OnCloseListener listener) {
        mAdLabelViewProxy.setOnCloseListener(listener);
    }

    /**
     * 获取广告特殊标识 {@link TextView}
     * @return {@link TextView}
     */
    public TextView getLabelView(){
        return mAdLabelViewProxy.getLabelView();
    }

    /**
     * 获取广告关闭按钮 {@link ImageView}
     * @return {@link ImageView}
     */
    public ImageView getCloseView() {
        return mAdLabelViewProxy.getCloseView();
    }

}
