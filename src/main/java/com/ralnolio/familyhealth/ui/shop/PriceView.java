/*
 * Shows a price through a layout holding a main text and a second price text; only the main text
 * is filled, by setData, after all three constructors inflate the layout and find both views.
 */
package com.ralnolio.familyhealth.ui.shop;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

public class PriceView extends ConstraintLayout {
    private TextView priceText;
    private TextView floatPriceView;

    public PriceView(Context context) {
        super(context);
        initViews();
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_price, this);
        priceText = findViewById(R.id.v_price1);
        floatPriceView = findViewById(R.id.v_price_float);
    }
    /**
     * Any exception from setText is caught and dropped, so this call never throws to its caller.
     */
    public void setData(String priceText) {
        try {
            this.priceText.setText(priceText);
        } catch (Exception e) {

        }
    }
}
