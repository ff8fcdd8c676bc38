/*
 * Renders a feed of FindNewsInfo items in a RecyclerView with three row layouts chosen by each
 * item's layType: 1 gives item_find_items1 with one picture and a summary, 2 gives
 * item_find_items2 with one picture, and any other value gives item_find_items3 with three
 * pictures. getItemViewType maps layType to a view type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder casts the holder back by reading layType again, so these
 * methods must keep the same mapping. Pictures and the type icon load through Glide with options
 * built once in the constructor. Tapping a row opens either LoginActivity or the item's content
 * page in WebViewActivity; the second case also reports the click through saveClickNum.
 */
package com.ralnolio.yjkapp.ui.find.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.FindArticleListInfo.FindNewsInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.auth.LoginActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

/**
 * Uses the untyped RecyclerView.Adapter because it returns three unrelated holder classes, which
 * onBindViewHolder casts back.
 */
public class FindItemsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Shared by every content picture: center-crop, then round the corners by 4 dp, converted to
     * pixels for the context's density.
     */
    private RequestOptions options;
    /**
     * Used only for the type icon; it shows icon_type_interest when loading fails.
     */
    private RequestOptions typeIconOptions;
    private List<FindNewsInfo> mDatas;

    /**
     * These values equal the layType numbers read from FindNewsInfo, so getItemViewType passes 1
     * and 2 straight through and turns anything else into TYPE_THREE_IMAGE.
     */
    public static final int TYPE_RIGHT_IMAGE = 1; //右图
    public static final int TYPE_PULL_IMAGE = 2; //下图
    public static final int TYPE_THREE_IMAGE = 3; //3图

    public FindItemsAdapter(Context context, List<FindNewsInfo> datas) {
        mContext = context;
        mDatas = datas;
        //圆角
        options = RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(mContext, 4))));
        typeIconOptions = RequestOptions.errorOf(R.drawable.icon_type_interest);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_RIGHT_IMAGE) {
            View view = View.inflate(parent.getContext(), R.layout.item_find_items1, null);
            holder = new FindNewsHolder1(view);
        } else if (viewType == TYPE_PULL_IMAGE) {
            View view = View.inflate(parent.getContext(), R.layout.item_find_items2, null);
            holder = new FindNewsHolder2(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_find_items3, null);
            holder = new FindNewsHolder3(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Made final so the anonymous click listener can reach it; each bind sets a new listener,
        // which replaces the one from the holder's previous item.
        final FindNewsInfo findNewsInfo = mDatas.get(position);
        int type = findNewsInfo.getLayType();

        // The branch is chosen by reading layType again rather than by the holder's view type.
        // Because getItemViewType derives the view type from the same field, the cast below
        // matches the holder that onCreateViewHolder built.
        if (type == TYPE_RIGHT_IMAGE) {
            final FindNewsHolder1 findNewsHolder1 = (FindNewsHolder1) holder;
            // Only the first URL is loaded; with an empty list no request is made for this
            // ImageView.
            if (findNewsInfo.getImgUrlList().size() >= 1) {
                Glide.with(mContext).load(findNewsInfo.getImgUrlList().get(0)).apply(options).into(findNewsHolder1.pictureIv);
            }

            findNewsHolder1.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored userId equal to the literal "123" sends the user to LoginActivity
                    // instead of the article; any other value opens the content URL with the title
                    // and reports the click.
                    if (PreUtils.getInstance().getString("userId").equals("123")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        WebViewActivity.openWebView(mContext, findNewsInfo.getContentUrl(), findNewsInfo.getTitle());
                        saveClickNum(findNewsInfo.getId());
                    }
                }
            });

            findNewsHolder1.titleTv.setText(findNewsInfo.getTitle());
            findNewsHolder1.createTime.setText(findNewsInfo.getCreateTime());
            findNewsHolder1.fromTv.setText(findNewsInfo.getName());
            findNewsHolder1.typeNameTv.setText(findNewsInfo.getTypeName());
            findNewsHolder1.contentTv.setText(findNewsInfo.getSummary());
            // The type icon is loaded with typeIconOptions rather than options, so it gets no crop
            // or rounding, only the fallback drawable on error.
            Glide.with(mContext).load(findNewsInfo.getTypeIcon()).apply(typeIconOptions).into(findNewsHolder1.typeIconIv);
        } else if (type == TYPE_PULL_IMAGE) {
            // Same flow as the right-image branch, except this layout has no summary view.
            final FindNewsHolder2 findNewsHolder2 = (FindNewsHolder2) holder;
            if (findNewsInfo.getImgUrlList().size() >= 1) {
                Glide.with(ToastUtils.getContext()).load(findNewsInfo.getImgUrlList().get(0)).apply(options).into(findNewsHolder2.pictureIv);
            }

            findNewsHolder2.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreUtils.getInstance().getString("userId").equals("123")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        WebViewActivity.openWebView(mContext, findNewsInfo.getContentUrl(), findNewsInfo.getTitle());
                        saveClickNum(findNewsInfo.getId());
                    }
                }
            });

            findNewsHolder2.titleTv.setText(findNewsInfo.getTitle());
            findNewsHolder2.createTime.setText(findNewsInfo.getCreateTime());
            findNewsHolder2.fromTv.setText(findNewsInfo.getName());
            findNewsHolder2.typeNameTv.setText(findNewsInfo.getTypeName());
            Glide.with(mContext).load(findNewsInfo.getTypeIcon()).apply(typeIconOptions).into(findNewsHolder2.typeIconIv);
        } else {
            final FindNewsHolder3 findNewsHolder3 = (FindNewsHolder3) holder;
            // The pictures are filled only when exactly three URLs are present; two or four URLs
            // leave all three ImageViews without a new request.
            if (findNewsInfo.getImgUrlList().size() == 3) {
                Glide.with(ToastUtils.getContext()).load(findNewsInfo.getImgUrlList().get(0)).apply(options).into(findNewsHolder3.pictureIv1);
                Glide.with(ToastUtils.getContext()).load(findNewsInfo.getImgUrlList().get(1)).apply(options).into(findNewsHolder3.pictureIv2);
                Glide.with(ToastUtils.getContext()).load(findNewsInfo.getImgUrlList().get(2)).apply(options).into(findNewsHolder3.pictureIv3);
            }

            findNewsHolder3.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreUtils.getInstance().getString("userId").equals("123")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        WebViewActivity.openWebView(mContext, findNewsInfo.getContentUrl(), findNewsInfo.getTitle());
                        saveClickNum(findNewsInfo.getId());
                    }
                }
            });

            findNewsHolder3.titleTv.setText(findNewsInfo.getTitle());
            findNewsHolder3.createTime.setText(findNewsInfo.getCreateTime());
            findNewsHolder3.fromTv.setText(findNewsInfo.getName());
            findNewsHolder3.typeNameTv.setText(findNewsInfo.getTypeName());
            Glide.with(mContext).load(findNewsInfo.getTypeIcon()).apply(typeIconOptions).into(findNewsHolder3.typeIconIv);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * RecyclerView calls this for a position before onCreateViewHolder; the value returned is the
     * viewType that onCreateViewHolder receives and the key under which holders are recycled.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_THREE_IMAGE;
        FindNewsInfo findNewsInfo = mDatas.get(position);

        int listType = findNewsInfo.getLayType();
        if (listType == 1) {
            type = TYPE_RIGHT_IMAGE;
        } else if (listType == 2) {
            type = TYPE_PULL_IMAGE;
        } else {
            type = TYPE_THREE_IMAGE;
        }

        return type;
    }

    /**
     * Static, unlike the other two holders, so it holds no reference to the adapter instance; all
     * three holders only cache view lookups.
     */
    public static class FindNewsHolder1 extends RecyclerView.ViewHolder {

        LinearLayout itemLl;
        ImageView pictureIv;
        TextView titleTv;
        TextView contentTv;
        TextView createTime;
        TextView fromTv;
        TextView typeNameTv;
        ImageView typeIconIv;

        public FindNewsHolder1(View itemView) {
            super(itemView);

            // The three layouts share ll_item for the clickable root and the same ids for the
            // title, time, source and type views, because each holder looks them up by those
            // names.
            itemLl = (LinearLayout) itemView.findViewById(R.id.ll_item);
            pictureIv = (ImageView) itemView.findViewById(R.id.iv_picture);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            contentTv = (TextView) itemView.findViewById(R.id.tv_content);
            createTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            fromTv = (TextView) itemView.findViewById(R.id.tv_from);
            typeNameTv = (TextView) itemView.findViewById(R.id.tv_type_name);
            typeIconIv = (ImageView) itemView.findViewById(R.id.iv_type_icon);
        }
    }

    public class FindNewsHolder2 extends RecyclerView.ViewHolder {

        LinearLayout itemLl;
        ImageView pictureIv;
        TextView titleTv;
        TextView createTime;
        TextView fromTv;
        TextView typeNameTv;
        ImageView typeIconIv;

        public FindNewsHolder2(View itemView) {
            super(itemView);

            itemLl = (LinearLayout) itemView.findViewById(R.id.ll_item);
            pictureIv = (ImageView) itemView.findViewById(R.id.iv_picture);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            createTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            fromTv = (TextView) itemView.findViewById(R.id.tv_from);
            typeNameTv = (TextView) itemView.findViewById(R.id.tv_type_name);
            typeIconIv = (ImageView) itemView.findViewById(R.id.iv_type_icon);
        }
    }

    public class FindNewsHolder3 extends RecyclerView.ViewHolder {

        LinearLayout itemLl;
        ImageView pictureIv1;
        ImageView pictureIv2;
        ImageView pictureIv3;
        TextView titleTv;
        TextView createTime;
        TextView fromTv;
        TextView typeNameTv;
        ImageView typeIconIv;

        public FindNewsHolder3(View itemView) {
            super(itemView);

            itemLl = (LinearLayout) itemView.findViewById(R.id.ll_item);
            // These three slots are filled from imgUrlList entries 0, 1 and 2 in onBindViewHolder.
            pictureIv1 = (ImageView) itemView.findViewById(R.id.iv_picture1);
            pictureIv2 = (ImageView) itemView.findViewById(R.id.iv_picture2);
            pictureIv3 = (ImageView) itemView.findViewById(R.id.iv_picture3);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            createTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            fromTv = (TextView) itemView.findViewById(R.id.tv_from);
            typeNameTv = (TextView) itemView.findViewById(R.id.tv_type_name);
            typeIconIv = (ImageView) itemView.findViewById(R.id.iv_type_icon);
        }
    }

    /**
     * Sends the tapped article's id to InterfaceAPI.saveClickNum together with
     * AppUtils.getDeviceUniqueId(mContext); the user sees nothing on either outcome.
     */
    private void saveClickNum(int id) {

        PackageManager pkgManager = mContext.getPackageManager();

        // 仅在已获得读取手机状态权限时上报点击数
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // The grant is checked through PackageManager for this package, so a missing grant skips
        // the report without prompting.
        if (sdCardWritePermission) {
            InterfaceAPI.getInstance().saveClickNum(AppUtils.getDeviceUniqueId(mContext), id, new ReqCallBack<String>() {
                // Both callbacks are empty: the result is ignored, and a failed report is neither
                // retried nor shown.
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {

                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

                }
            });
        }
    }
}
