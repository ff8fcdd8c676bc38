/*
 * Renders the home-screen bracelet card: step count, distance and calories, heart rate and sleep
 * time, plus a suggestion panel with two progress rings, a symptom line, advice text and a consult
 * button. Child views are looked up once in onFinishInflate, and bindData relies on that having
 * happened. setFakeData may be called earlier because onFinishInflate reapplies the stored flag.
 * bindData fills the numbers, then setSuggestDataStyle picks which suggestion to show and colours
 * the rings, then bindConsultContact stores the family record on the consult view's tag. onClick
 * first asks the owning fragment whether clicks are allowed, then reads userId or that tag to open
 * the step, heart or sleep detail screen or a chat.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.BraceletDataBean;
import com.ralnolio.familyhealth.mode.FamilyUserBean;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.home.BraceletHeartActivity;
import com.ralnolio.familyhealth.ui.home.BraceletSleepActivity;
import com.ralnolio.familyhealth.ui.home.BraceletStepNumActivity;
import com.ralnolio.familyhealth.ui.home.fragment.HomeBraceletFragment;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.Random;

/**
 * 首页手环子控件
 */

public class HomeBraceletLayout extends LinearLayout implements View.OnClickListener {

    /**
     * The heart ring shows the reading as a percentage of this ceiling; for example 88 gives
     * 88*100/220 = 40.
     */
    private static final int HEART_RATE_MAX = 220;
    /**
     * This is the sleep ring's ceiling in minutes (840 = 14 hours); 420 minutes fills 420*100/840
     * = 50 percent.
     */
    private static final int SLEEP_MAX_MINUTES = 840;
    private TextView stepNumText;
    private TextView stepKmText;
    private TextView stepKcalText;
    private TextView heartRateText;
    private TextView sleepText;
    private CircleProgressBar heartProgressBar;
    private CircleProgressBar sleepProgressBar;
    private ViewGroup stepLayout;
    private ViewGroup heartLayout;
    private ViewGroup sleepLayout;
    private TextView suggestTitleText;
    private ViewGroup suggestLayout;
    private ViewGroup circleProgressLayout;
    private TextView symptomText;
    private TextView suggestOneText;
    /**
     * Holds the user whose data was bound last; it is set by bindData and passed as "user_id" to
     * every detail screen onClick opens.
     */
    private int userId;
    private TextView symptomLabel;
    private TextView suggestLabel;
    private TextView consultView;
    /**
     * onClick calls canClick on this fragment without a null check, so it must be set before the
     * user can tap the card.
     */
    private HomeBraceletFragment homeBraceletFragment;
    private FamilyUserBean.DataListBean currentUser;
    private int randomIndex;
    private static final String ZERO_VALUE = "0";
    /**
     * The flag is kept separately so that a value set before inflation still takes effect once the
     * placeholder views exist.
     */
    private boolean fakeData;
    private View commaIcon;
    private View fakeView1;
    private View fakeView2;
    private TextView stepKmLabel;
    private TextView stepKcalLabel;
    /**
     * These are the colour resources for the two ring states; setSuggestDataStyle uses the same
     * ids directly, red when a suggestion's showType is not 3 and green otherwise.
     */
    private static final int COLOR_GREEN = R.color.color_00BBAA;
    private static final int COLOR_RED = R.color.color_FF6944;
    /**
     * These are the background drawables for the quote icon: green when only advice is shown, red
     * when a symptom accompanies it.
     */
    private static final int ICON_COMMA_GREEN = R.drawable.ic_comma_green;
    private static final int ICON_COMMA_RED = R.drawable.ic_comma_red;

    public HomeBraceletLayout(Context context) {
        super(context);
    }

    public HomeBraceletLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBraceletLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeBraceletFragment getHomeBraceletFragment() {
        return homeBraceletFragment;
    }

    public void setHomeBraceletFragment(HomeBraceletFragment homeBraceletFragment) {
        this.homeBraceletFragment = homeBraceletFragment;
    }

    public boolean isFakeData() {
        return fakeData;
    }

    /**
     * Views may not be inflated yet, so the null checks skip them; onFinishInflate applies the
     * stored flag later.
     */
    public void setFakeData(boolean fakeData) {
        this.fakeData = fakeData;
        if (fakeView1 != null) fakeView1.setVisibility(fakeData ? VISIBLE : GONE);
        if (fakeView2 != null) fakeView2.setVisibility(fakeData ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        // Every child view is resolved once here; bindData and onClick assume these lookups
        // succeeded, so the layout must contain every id.
        stepNumText = (TextView) findViewById(R.id.tvStepNum);
        stepKmText = (TextView) findViewById(R.id.tvStepKm);
        stepKcalText = (TextView) findViewById(R.id.tvStepKcal);
        stepKmLabel = (TextView) findViewById(R.id.tvStepKmLabel);
        stepKcalLabel = (TextView) findViewById(R.id.tvStepKcalLabel);
        heartRateText = (TextView) findViewById(R.id.tvHeartRateData);
        sleepText = (TextView) findViewById(R.id.tvSleepData);
        stepLayout = (ViewGroup) findViewById(R.id.vgStep);
        heartLayout = (ViewGroup) findViewById(R.id.vgHeart);
        sleepLayout = (ViewGroup) findViewById(R.id.vgSleep);
        suggestTitleText = (TextView) findViewById(R.id.tvSuggestTitle);
        heartProgressBar = (CircleProgressBar) findViewById(R.id.circleProgressHeart);
        sleepProgressBar = (CircleProgressBar) findViewById(R.id.circleProgressSleep);
        suggestLayout = (ViewGroup) findViewById(R.id.vgSuggest);
        circleProgressLayout = (ViewGroup) findViewById(R.id.vgCircleProgress);
        symptomText = (TextView) findViewById(R.id.tvSymptom);
        suggestOneText = (TextView) findViewById(R.id.tvSuggestOne);
        symptomLabel = (TextView) findViewById(R.id.tvSymptomLabel);
        suggestLabel = (TextView) findViewById(R.id.tvSuggestLabel);
        consultView = (TextView) findViewById(R.id.tvConsult);
        commaIcon = findViewById(R.id.ivComma);
        fakeView1 = findViewById(R.id.ivFake1);
        fakeView2 = findViewById(R.id.ivFake2);

        fakeView1.setVisibility(fakeData ? VISIBLE : GONE);
        fakeView2.setVisibility(fakeData ? VISIBLE : GONE);

        // The icons above the distance and calorie values get fixed pixel sizes converted from dp,
        // so they keep the same physical size across screen densities.
        ImageUtils.setTopDrawable(stepKmText, R.drawable.ic_home_bracelet_data_km, DensityUtils.dp2px(getContext(), 23), DensityUtils.dp2px(getContext(), 24));
        ImageUtils.setTopDrawable(stepKcalText, R.drawable.ic_home_bracelet_data_kcal, DensityUtils.dp2px(getContext(), 18), DensityUtils.dp2px(getContext(), 24));
        // Each label keeps its first two characters at normal size; from index 2 to the end it
        // shrinks to 86 percent and turns gray, so each label needs at least two characters.
        setStepSpan(stepKmLabel, stepKmLabel.getText().toString(), 0.86f, 2, stepKmLabel.getText().length());
        setStepSpan(stepKcalLabel, stepKcalLabel.getText().toString(), 0.86f, 2, stepKcalLabel.getText().length());
        int iconWidth = DensityUtils.dp2px(getContext(), 18);
        ImageUtils.setLeftDrawable(suggestTitleText, R.drawable.ic_home_suggest, iconWidth, iconWidth);
        // The consult button is not wired here; bindConsultContact sets its listener once a family
        // record is bound.
        stepLayout.setOnClickListener(this);
        heartLayout.setOnClickListener(this);
        sleepLayout.setOnClickListener(this);
        randomIndex = new Random().nextInt(2);
    }

    @Override
    public void onClick(View v) {
        // Each tap first asks the fragment whether clicks are allowed; returning early drops the
        // tap entirely.
        if (!getHomeBraceletFragment().canClick()) return;
        switch (v.getId()) {
            case R.id.vgStep:
                // Each detail screen receives the same "user_id" extra, so it loads the user bound
                // last.
                Bundle bundle = new Bundle();
                bundle.putInt("user_id", userId);
                startActivityWithBundle(BraceletStepNumActivity.class, bundle);
                break;
            case R.id.vgHeart:
                bundle = new Bundle();
                bundle.putInt("user_id", userId);
                startActivityWithBundle(BraceletHeartActivity.class, bundle);
                break;
            case R.id.vgSleep:
                bundle = new Bundle();
                bundle.putInt("user_id", userId);
                startActivityWithBundle(BraceletSleepActivity.class, bundle);
                break;
            case R.id.tvConsult:
                // bindConsultContact stored this tag; without a non-empty IM account id the tap
                // does nothing.
                final FamilyUserBean familyUserBean = (FamilyUserBean) v.getTag();
                if (!StringUtils.isNullOrEmpty(familyUserBean.getImId())) {
                    MyP2PMessageActivity.start(getContext(), familyUserBean.getImId(), NimUIKitImpl.getCommonP2PSessionCustomization(), null);
                }
                break;
        }
    }

    /**
     * A null bundle starts the screen with no extras.
     */
    protected void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getContext().startActivity(intent);
    }

    /**
     * Expects the bracelet bean to carry non-null step, heart-rate and sleep parts and a non-null
     * current user, because none of them is checked.
     */
    public void bindData(BraceletDataBean bean, FamilyUserBean.DataListBean currentUserDataBean, FamilyUserBean familyUserBean) {
        userId = currentUserDataBean.getUserId();
        BraceletDataBean.BraceletStepBean entity = bean.getBraceletStep();
        // Non-positive counts show "0" rather than a negative number.
        if (entity.getStep() > 0) {
            stepNumText.setText(entity.getStep() + "");
        } else {
            stepNumText.setText(ZERO_VALUE);
        }
        // Distance and calories arrive as strings and are shown verbatim when they parse above
        // zero, for example "3.25". Null, unparsable or non-positive text falls back to "0".
        if (parseFloatSafe(bean.getBraceletStep().getStepKm()) > 0) {
            stepKmText.setText(entity.getStepKm());
        } else {
            stepKmText.setText(ZERO_VALUE);
        }
        if (parseFloatSafe(bean.getBraceletStep().getStepOutCalory()) > 0) {
            stepKcalText.setText(entity.getStepOutCalory());
        } else {
            stepKcalText.setText(ZERO_VALUE);
        }
        BraceletDataBean.BraceletHeartRateBean heartRateBean = bean.getBraceletHeartRate();
        String text;
        if (heartRateBean.getNums() > 0) {
            text = getContext().getString(R.string.heart_rate_home_format, heartRateBean.getNums() + "");
        } else {
            text = getContext().getString(R.string.heart_rate_home_format, ZERO_VALUE);
        }
        // The styled range starts after the number's digits, so 72 styles from index 2 to the end;
        // this relies on the format string starting with the number.
        setHeartRateSpan(heartRateText, text, 0.47f, (heartRateBean.getNums() + "").length(), text.length());
        BraceletDataBean.BraceletSleepBean sleepBean = bean.getBraceletSleep();
        String sleepText;
        // Integer division splits the total into whole hours and leftover minutes; for example 450
        // gives "7" and "30".
        if (sleepBean.getTotalMinutes() > 0) {
            sleepText = (sleepBean.getTotalMinutes() / 60) + "";
            text = getContext().getString(R.string.sleep_home_format, sleepText, sleepBean.getTotalMinutes() % 60 + "");
        } else {
            sleepText = ZERO_VALUE;
            text = getContext().getString(R.string.sleep_home_format, ZERO_VALUE, ZERO_VALUE);
        }
        // style the unit after the hours and the trailing unit after the minutes
        setSleepSpan(HomeBraceletLayout.this.sleepText, text, 0.47f, sleepText.length(), sleepText.length() + 3, text.length() - 1, text.length());
        //不管是否已经绑定, 默认都加载建议
        setSuggestDataStyle(bean);
        // The consult button is bound on every call, whatever state the suggestion panel ends up
        // in.
        bindConsultContact(currentUserDataBean, familyUserBean);
    }

    /**
     * Decides what the suggestion panel shows. It is hidden when neither heart nor sleep has a
     * suggestion; otherwise it shows two rings plus symptom and advice text taken from one of the
     * two suggestions. A showType of 3 gets the green style with advice only; any other value gets
     * the red style with a symptom and two advice lines.
     */
    private void setSuggestDataStyle(BraceletDataBean bean) {
        BraceletDataBean.BraceletHeartRateBean heartRateBean = bean.getBraceletHeartRate();
        BraceletDataBean.BraceletSleepBean sleepBean = bean.getBraceletSleep();
        BraceletDataBean.BraceletSleepBean.SuggestBean heartSuggest = heartRateBean.getSuggest();
        BraceletDataBean.BraceletSleepBean.SuggestBean sleepSuggest = sleepBean.getSuggest();
        // This early return leaves the ring and text views from the previous bind untouched.
        if (heartSuggest == null && sleepSuggest == null) {
            suggestLayout.setVisibility(GONE);
            return;
        } else {
            suggestLayout.setVisibility(VISIBLE);
            circleProgressLayout.setVisibility(VISIBLE);
        }
        if (heartSuggest != null) {
            setProgressText(heartProgressBar, heartSuggest.getShowDesc());
            // Integer arithmetic truncates; a reading above the 220 ceiling makes the value exceed
            // 100.
            heartProgressBar.setProgress(heartRateBean.getNums() * 100 / HEART_RATE_MAX);
        } else {
            // Without a suggestion the ring shows "--" and stays empty.
            setProgressText(heartProgressBar, "--");
            heartProgressBar.setProgress(0);
        }
        if (heartSuggest != null && heartSuggest.getShowType() != 3) {
            heartProgressBar.setProgressStartColor(getResources().getColor(R.color.color_FF6944));
            heartProgressBar.setProgressEndColor(getResources().getColor(R.color.color_FF6944));
        } else {
            heartProgressBar.setProgressStartColor(getResources().getColor(R.color.color_00BBAA));
            heartProgressBar.setProgressEndColor(getResources().getColor(R.color.color_00BBAA));
        }
        if (sleepSuggest != null) {
            setProgressText(sleepProgressBar, sleepSuggest.getShowDesc());
            // For example 450 minutes gives 450*100/840 = 53.57, truncated to 53.
            sleepProgressBar.setProgress(sleepBean.getTotalMinutes() * 100 / SLEEP_MAX_MINUTES);
        } else {
            setProgressText(sleepProgressBar, "--");
            sleepProgressBar.setProgress(0);
        }
        if (sleepSuggest != null && sleepSuggest.getShowType() != 3) {
            sleepProgressBar.setProgressStartColor(getResources().getColor(R.color.color_FF6944));
            sleepProgressBar.setProgressEndColor(getResources().getColor(R.color.color_FF6944));
        } else {
            sleepProgressBar.setProgressStartColor(getResources().getColor(R.color.color_00BBAA));
            sleepProgressBar.setProgressEndColor(getResources().getColor(R.color.color_00BBAA));
        }
        String suggestStr = "";
        String symptomStr = "";
        // Reaching here means at least one suggestion exists, so when the heart one is null the
        // sleep one is non-null and can be read without a check.
        if (heartSuggest == null) {
            // When sleep is in the showType 3 state, the rings are hidden and only its second
            // advice line appears.
            if (sleepSuggest.getShowType() == 3) {
                suggestStr = buildSuggestDesc(sleepSuggest.getSuggestionsTwo(), "");
                circleProgressLayout.setVisibility(GONE);
                commaIcon.setBackgroundResource(ICON_COMMA_GREEN);
            } else {
                suggestStr = buildSuggestDesc(sleepSuggest.getSuggestionsOne(), sleepSuggest.getSuggestionsTwo());
                symptomStr = buildSuggestDesc(sleepSuggest.getSymptom(), "");
                commaIcon.setBackgroundResource(ICON_COMMA_RED);
            }
        } else {
            // A showType 3 heart result defers to a sleep result of any other type. Only when
            // sleep is also type 3 or absent does the heart's second advice line show, with the
            // rings hidden.
            if (heartSuggest != null && heartSuggest.getShowType() == 3) {
                if (sleepSuggest != null && sleepSuggest.getShowType() != 3) {
                    suggestStr = buildSuggestDesc(sleepSuggest.getSuggestionsOne(), sleepSuggest.getSuggestionsTwo());
                    symptomStr = buildSuggestDesc(sleepSuggest.getSymptom(), "");
                    commaIcon.setBackgroundResource(ICON_COMMA_RED);
                } else {
                    suggestStr = buildSuggestDesc(heartSuggest.getSuggestionsTwo(), "");
                    circleProgressLayout.setVisibility(GONE);
                    commaIcon.setBackgroundResource(ICON_COMMA_GREEN);
                }
            } else if (heartSuggest != null && heartSuggest.getShowType() != 3) {
                suggestStr = buildSuggestDesc(heartSuggest.getSuggestionsOne(), heartSuggest.getSuggestionsTwo());
                symptomStr = buildSuggestDesc(heartSuggest.getSymptom(), "");
                commaIcon.setBackgroundResource(ICON_COMMA_RED);
            }
        }
        // An empty string hides the label and the text together, so the green cases show no
        // symptom row.
        if (TextUtils.isEmpty(symptomStr)) {
            symptomLabel.setVisibility(GONE);
            symptomText.setVisibility(GONE);
        } else {
            symptomLabel.setVisibility(VISIBLE);
            symptomText.setVisibility(VISIBLE);
            symptomText.setText(symptomStr);
        }
        if (TextUtils.isEmpty(suggestStr)) {
            suggestLabel.setVisibility(GONE);
            symptomText.setVisibility(GONE);
        } else {
            suggestLabel.setVisibility(VISIBLE);
            suggestOneText.setVisibility(VISIBLE);
            suggestOneText.setText(suggestStr);
        }
    }

    /**
     * Joins the advice items as bullet lines; ("Rest", "Walk") gives "* Rest\n* Walk", and an
     * empty or null second item yields just "* Rest".
     */
    private String buildSuggestDesc(String one, String two) {
        if (!TextUtils.isEmpty(two)) {
            return "* " + one + "\n" + "* " + two;
        }
        return "* " + one;
    }

    /**
     * Replaces the ring's formatter so it displays the given text instead of a number, whatever
     * the progress value. The text is final so the anonymous class can capture it.
     */
    private void setProgressText(CircleProgressBar circleProgressBar, final String text) {
        circleProgressBar.setProgressFormatter(new CircleProgressBar.ProgressFormatter() {
            @Override
            public CharSequence format(int progress, int max) {
                return text;
            }
        });
    }


    /**
     * Null input throws NullPointerException and non-numeric text throws NumberFormatException;
     * both are caught and read as 0, so callers treat them like zero.
     */
    private float parseFloatSafe(String s) {
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Shrinks and grays the range from startIndex to endIndex of the source;
     * SpannableStringBuilder.setSpan throws if the range lies outside the text.
     */
    private void setStepSpan(TextView textView, String source, float proportion, int startIndex, int endIndex) {
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        builder.setSpan(new
                        RelativeSizeSpan(proportion),
                startIndex, endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new
                        ForegroundColorSpan(getResources().getColor(R.color.color_999999)),
                startIndex, endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Applies the same styling as setStepSpan, here to the part after the heart-rate number.
     */
    private void setHeartRateSpan(TextView textView, String source, float proportion, int startIndex, int endIndex) {
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        builder.setSpan(new
                        RelativeSizeSpan(proportion),
                startIndex, endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new
                        ForegroundColorSpan(getResources().getColor(R.color.color_999999)),
                startIndex, endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Applies the same size and gray styling to two separate ranges, one for each unit in the
     * sleep text.
     */
    private void setSleepSpan(TextView textView, String source, float proportion, int startIndex, int endIndex, int startIndex2, int endIndex2) {
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        builder.setSpan(new
                        RelativeSizeSpan(proportion),
                startIndex, endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new
                        ForegroundColorSpan(getResources().getColor(R.color.color_999999)),
                startIndex, endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new
                        RelativeSizeSpan(proportion),
                startIndex2, endIndex2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new
                        ForegroundColorSpan(getResources().getColor(R.color.color_999999)),
                startIndex2, endIndex2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Puts the family bean on the consult view's tag, where onClick reads it back, and makes the
     * button visible and clickable.
     */
    private void bindConsultContact(FamilyUserBean.DataListBean currentUserDataBean, FamilyUserBean familyUserBean) {
        currentUser = currentUserDataBean;
        consultView.setTag(familyUserBean);
        consultView.setOnClickListener(this);
        consultView.setVisibility(VISIBLE);
    }

    /**
     * Shows a two-button dialog whose confirm action opens the dialer with the number filled in;
     * ACTION_DIAL does not place the call itself. A failure to start the dialer is caught and its
     * stack trace printed.
     */
    private void showCallDialog(final String phoneNumber, String msg, String title) {
        TipsDialog.createTwoButton(getContext(), msg, title, getContext().getString(R.string.call), getContext().getString(R.string.cancel), new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }
}
