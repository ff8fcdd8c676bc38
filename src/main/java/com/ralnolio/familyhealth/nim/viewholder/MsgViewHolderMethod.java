/*
 * Shows a plan chat message as a card whose title, image, status label, plan-type label, price and
 * details all come from the MethodAttachment. bindContentView copies the attachment values into
 * fields. onItemClick reads planType, serviceNo and planDetails from those fields, so a click acts
 * on the message bound last.
 */
package com.ralnolio.familyhealth.nim.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.nim.extension.MethodAttachment;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.mine.serviceOrder.ServiceOrderDetailsActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.widget.RoundImage;

/**
 * 服务方案
 */
public class MsgViewHolderMethod extends MsgViewHolderBase {
    private TextView tvMethodTitle;
    private TextView tvMethodDesc;
    private TextView tvMethodPrice;
    private TextView tvServiceStatus;
    private TextView tvMethod;
    private RoundImage ivIcon;
    /**
     * Values 1, 2 and 3 each pick a status label; any other value leaves tvServiceStatus showing
     * whatever text it held before.
     */
    private int status;
    private String planImg;
    private String planTitle;
    private String planDetails;
    private int planType;
    private double price;
    private String serviceNo;
    private String serviceOrderId;

    public MsgViewHolderMethod(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvMethodTitle = (TextView) findViewById(R.id.tvMethodTitle);
        tvMethodDesc = (TextView) findViewById(R.id.tvMethodDesc);
        tvServiceStatus = (TextView) findViewById(R.id.tvServiceStatus);
        tvMethodPrice = (TextView) findViewById(R.id.tvMethodPrice);
        ivIcon = (RoundImage) findViewById(R.id.ivIcon);
        tvMethod = (TextView) findViewById(R.id.tvMethod);

    }

    @Override
    protected void bindContentView() {
        // Every field is refreshed on each bind because onItemClick reads these fields rather than
        // the message.
        MethodAttachment attachment = (MethodAttachment) message.getAttachment();
        serviceNo = attachment.getServiceNo();
        planTitle = attachment.getPlanTitle();
        planDetails = attachment.getPlanDetails();
        price = attachment.getPrice();
        planImg = attachment.getPlanImg();
        planType = attachment.getPlanType();
        status = attachment.getStatus();
        serviceOrderId = attachment.getServiceOrderId();

        tvMethodTitle.setText(planTitle);
        ImageUtils.loadImageWithPlaceholder(ivIcon, planImg);
        //状态,1:服务中,2:关闭,3:失效
        if (status == 1) {
            tvServiceStatus.setText("状态：服务中");
        } else if (status == 2) {
            tvServiceStatus.setText("状态：已关闭");
        } else if (status == 3) {
            tvServiceStatus.setText("状态：已失效");
        }

        //方案类型,1:顾问方案 2：推荐方案 3：服务方案
        if (planType == 1) {
            tvMethod.setText("顾问方案");
        } else if (planType == 2) {
            tvMethod.setText("推荐方案");
        } else if (planType == 3) {
            tvMethod.setText("服务方案");
        }

        // The price is shown by plain concatenation of the double, so 99 gives "￥99.0" and 12.5
        // gives "￥12.5". Type 3 clears both views so that a recycled row keeps no old text.
        if (planType != 3) {
            tvMethodPrice.setText("￥" + price);
            tvMethodDesc.setText(planDetails);
        } else {
            tvMethodPrice.setText("");
            tvMethodDesc.setText("");
        }

    }


    @Override
    protected void onItemClick() {
        super.onItemClick();
        // Type 3 opens the order details screen by serviceNo. Any other type passes planDetails to
        // BaseWebViewActivity with an empty second argument.
        if (planType == 3) {
            ServiceOrderDetailsActivity.start(context, serviceNo);
        } else {
            BaseWebViewActivity.startActivity(context, planDetails, "");
        }


    }

    @Override
    protected int getContentResId() {
        // Layout inflated as this row's content; inflateContentView looks up its views by id.
        return R.layout.msg_method;
    }


    @Override
    protected int rightBackground() {
        return 0;
    }
}
