/*
 * A footer banner for a conference's images. setData stores a non-empty list, and updateViews
 * decides how to show it. A single image makes the ViewSwitcher show a SimpleDraweeView loaded
 * from local storage. Two or more switch it to the slider, which is rebuilt with one page for each
 * image that has an icon; tapping a page opens its forward URL. Bindings are made again on attach
 * and cleared on detach, so setData needs the view to be bound.
 */
package com.lordavan.android.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.analytics.FlurryKey;
import com.lordavan.android.models.ConfImage;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

public class ConfFooterView extends LinearLayout {

    @InjectView(R.id.slider)
    SliderLayout mSlider;

    @InjectView(R.id.view_image)
    SimpleDraweeView mImageView;

    @InjectView(R.id.view_sliding_switcher)
    ViewSwitcher mSwitcher;

    /**
     * The last non-empty list given to setData; updateViews reads only this field.
     */
    private ArrayList<ConfImage> confImages;

    public ConfFooterView(Context context) {
        this(context, null);
    }

    public ConfFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ButterKnife.inject(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.reset(this);
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_conf_footer, this);
        ButterKnife.inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setData(ArrayList<ConfImage> confImages) {
        // A null or empty list returns early and keeps whatever is already on screen, along with
        // the previously stored list.
        if (confImages == null || confImages.isEmpty()) {
            return;
        }
        this.confImages = confImages;
        updateViews();
    }

    private void updateViews() {
        switch (confImages.size()) {
            case 1:
                // showNext moves to the switcher's next child, so it is called only when the
                // slider is the current child.
                if (mSwitcher.getCurrentView().getId() == R.id.slider) {
                    mSwitcher.showNext();
                }
                // Only the first entry's conference id and icon name are used to find the local
                // file.
                ImageDisplayHelper.displayLocalImage(mImageView, confImages.get(0).confId, confImages.get(0).icon);
                break;
            // Reached for lists of two or more images.
            default:
                if (mSwitcher.getCurrentView().getId() != R.id.slider) {
                    mSwitcher.showNext();
                }
                // Cycling is stopped and the old pages are removed before rebuilding, so repeated
                // setData calls do not stack slides.
                mSlider.stopAutoCycle();
                mSlider.removeAllSliders();
                for (final ConfImage confImage : confImages) {
                    // Images with an empty icon get no page. The number of slides can therefore be
                    // lower than the size of the list.
                    if (!TextUtils.isEmpty(confImage.icon)) {
                        DefaultSliderView textSliderView = new DefaultSliderView(getContext());
                        File file = ImageDisplayHelper.getLocalImagePath(getContext(), confImage.confId, confImage.icon);
                        // When no local file is found, the page is still added but without an
                        // image source.
                        if (file != null) {
                            textSliderView
                                    .image(ImageDisplayHelper.getLocalImagePath(getContext(), confImage.confId, confImage.icon))
                                    .setScaleType(BaseSliderView.ScaleType.CenterInside)
                                    .empty(R.color.windowBackground);
                        }
                        textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView baseSliderView) {
                                // A tap on a page without a forwardUrl does nothing. Otherwise the
                                // click is logged with the conference and image ids, and then
                                // Navigator.startWebActivity opens the URL with the image's title.
                                if (!TextUtils.isEmpty(confImage.forwardUrl)) {
                                    FlurryKey.doFlurryClickConfFooterAds(confImage.confId, confImage.id);
                                    Navigator.startWebActivity(getContext(), confImage.title, confImage.forwardUrl);
                                }
                            }
                        });
                        mSlider.addSlider(textSliderView);
                    }
                }
                mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                mSlider.setCustomAnimation(new DescriptionAnimation());
                // Each slide stays for 10000 milliseconds before the slider advances.
                mSlider.setDuration(10000);
                if (confImages.size() < 2) {
                    mSlider.stopAutoCycle();
                    mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                }
                // Cycling starts again after every rebuild.
                mSlider.startAutoCycle();
                break;
        }
    }

}
