/*
 * Shows the user's uploaded health reports grouped by upload date. Each date row holds a nested
 * list of reports, and each report holds a three-column grid of its images. loadPage asks
 * MineViewModel to load, and showReportList parses the observed result, whose "data" object maps
 * each date key to an array of report records. bindViewHolder builds a row's nested adapters,
 * bindReportInfo splits a report's picture URLs, and bindReportImage opens the details screen for
 * a tapped image. An upload event resets to page one and reloads.
 */
package com.ralnolio.familyhealth.ui.mine;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.ReportListBean;
import com.ralnolio.familyhealth.mode.event.UploadReportSucceedEven;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.CommonViewHolder;
import com.ralnolio.familyhealth.ui.base.SimpleAdapter;
import com.ralnolio.familyhealth.ui.mine.mineMode.MineViewModel;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReportListActivity extends BaseRecyclerActivity<ReportListBean.UploadTime> implements View.OnClickListener {

    private MineViewModel viewModel;
    private Button uploadReportButton;/*上传报告*/

    /**
     * Holds the groups built from the latest response. It is cleared together with dataList when
     * pageIndex is 1 and copied into dataList after parsing.
     */
    private List<ReportListBean.UploadTime> uploadTimes = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_report;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.my_report), "", true);
        View view= LayoutInflater.from(this).inflate(R.layout.report_list_head,null);/*列表头部*/
        uploadReportButton = (Button) findViewById(R.id.btnUploadReport);
        uploadReportButton.setOnClickListener(this);
        // Load-more is switched off because loadPage ignores its page argument and always fetches
        // the whole report set.
        recyclerView.setLoadingMoreEnabled(false);
        // report_list_head becomes a header row above the date groups.
        recyclerView.addHeaderView(view);
    }

    @Override
    protected void initData() {
        viewModel = BaseViewModel.create(this, MineViewModel.class);
        // Both observers are registered before the first load, so the first result or error
        // reaches showReportList or showError.
        viewModel.getErrorMsg().observe(this, throwable -> showError(throwable));
        viewModel.getUserInfoResult().observe(this, response -> showReportList(response));
        // This dialog is hidden by whichever of showReportList or showError receives the outcome.
        showLoadingDialog();
        loadPage(pageIndex);
    }

    /**
     * 展示上传列表
     *
     * @param response
     */
    private void showReportList(JsonResponse response) {
        hideLoadingDialog();
        // On page one the adapter data, the group buffer and the pull-to-refresh indicator are all
        // reset before new rows are built.
        if (pageIndex == 1) {
            dataList.clear();
            uploadTimes.clear();
            recyclerView.refreshComplete();
        }
        try {
            // The response text is parsed again with org.json to reach "data", whose keys are
            // dates and whose values are arrays of reports.
            JSONObject data = new JSONObject(response.toString()).getJSONObject("data");
            String jsonString = data.toString();
            // fastjson parses the same object into a LinkedHashMap only for its keys, so the date
            // groups keep the key order of the JSON. Each entry's array is then read from data by
            // key, not from the map value.
            LinkedHashMap<String,String> map=JSON.parseObject(jsonString,new TypeReference<LinkedHashMap<String,String>>(){},new Feature[0]);
            // An empty "data" object such as {} gives a size-0 map and shows the no-data text
            // instead of rows.
            if (map != null && map.size() > 0) {
                nodataLayout.setVisibility(View.GONE);
                for (Map.Entry<String,String> entry : map.entrySet()) {
                    // UploadTime and ReportInfo are inner classes, so each needs an enclosing
                    // instance, which is built here just to create them.
                    ReportListBean.UploadTime reportList=new ReportListBean().new UploadTime();
                    reportList.setTimes(entry.getKey());
                    JSONArray collectionArray=data.getJSONArray(entry.getKey());
                    List<ReportListBean.UploadTime.ReportInfo> reportInfos=new ArrayList<>();
                    for (int i=0;i<collectionArray.length();i++){
                        JSONObject jsonObject=collectionArray.getJSONObject(i);
                        ReportListBean.UploadTime.ReportInfo info=new ReportListBean().new UploadTime().new ReportInfo();
                        // The opt getters fall back to defaults when a field is missing: empty
                        // text for ctime and picUrl, and 0 for id and reportType. A record without
                        // reportType therefore shows the label for type 0.
                        info.setCtime(jsonObject.optString("ctime"));
                        info.setId(jsonObject.optLong("id"));
                        info.setPicUrl(jsonObject.optString("picUrl"));
                        info.setReportType(jsonObject.optInt("reportType"));
                        reportInfos.add(info);
                    }
                    reportList.setReportInfos(reportInfos);
                    uploadTimes.add(reportList);
                }
                dataList.addAll(uploadTimes);
                adapter.notifyDataSetChanged();
            } else {/*没有上传的记录*/
                nodataLayout.setVisibility(View.VISIBLE);
                nodataText.setText("您暂无健康报告记录！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showError(Throwable throwable) {
        hideLoadingDialog();
        ToastUtils.showToast(throwable.getMessage());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnUploadReport:/*点击上传健康报告*/
                openActivityNotClose(UploadReportActivity.class, null);
                break;
        }
    }

    /**
     * The page number is ignored; every call reloads the full set through the view model, and the
     * result arrives in showReportList.
     */
    @Override
    public void loadPage(int page) {
        viewModel.loadUserInfo();
    }

    class ReportHoder extends RecyclerView.ViewHolder {
        private View lineSpaceView;/*上下线间的距离*/
        private TextView dayView;/*月.日*/
        private TextView yearView;/*年份*/
        private RelativeLayout listItemLayout;/*列表整体布局*/
        private RecyclerView contentRecyclerView;
        private ViewTreeObserver treeObserver;

        public ReportHoder(@NonNull View itemView) {
            super(itemView);
            lineSpaceView = itemView.findViewById(R.id.vLineSpace);
            dayView = (TextView) itemView.findViewById(R.id.tvReportDay);
            yearView = (TextView) itemView.findViewById(R.id.tvReportYear);
            listItemLayout = (RelativeLayout) itemView.findViewById(R.id.rlReportList);
            contentRecyclerView = (RecyclerView) itemView.findViewById(R.id.rvReportContent);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new ReportHoder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_report_record_list;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportHoder reportHolder = (ReportHoder) holder;
        ReportListBean.UploadTime uploadTime = dataList.get(position);
        bindReportDate(uploadTime.getTimes(), reportHolder.yearView, reportHolder.dayView);/*绑定日期*/
        List<ReportListBean.UploadTime.ReportInfo> reportInfos = uploadTime.getReportInfos();
        // A new adapter and layout manager are created on every bind, so a recycled row fully
        // replaces its nested report list.
        SimpleAdapter adapter = new SimpleAdapter<ReportListBean.UploadTime.ReportInfo>(reportInfos, R.layout.item_report_info_list, (holder2, dataList1, position1) -> bindReportInfo(uploadTime, holder2, dataList1, position1));
        reportHolder.contentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reportHolder.contentRecyclerView.setAdapter(adapter);
        reportHolder.treeObserver=reportHolder.listItemLayout.getViewTreeObserver();
        // The spacer's height is copied from listItemLayout after layout, when getHeight returns
        // the measured size. The cast requires the spacer's parent to be a LinearLayout.
        reportHolder.treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) reportHolder.lineSpaceView.getLayoutParams();
                if (params.height == reportHolder.listItemLayout.getHeight()) {
                    return; // already laid out: setting it again would lay the list out again after every layout
                }
                params.height=reportHolder.listItemLayout.getHeight();
                reportHolder.lineSpaceView.setLayoutParams(params);
            }
        });
    }

    private void bindReportInfo(ReportListBean.UploadTime uploadTime, CommonViewHolder holder, List<ReportListBean.UploadTime.ReportInfo> dateList, int pos) {
        ReportListBean.UploadTime.ReportInfo info = dateList.get(pos);
        int reportType=info.getReportType();
        // reportType 0 and 1 map to their own labels; any other value, such as 2, keeps the
        // fallback label.
        String type="其他";
        if(reportType==0)
            type="病例";
        else if(reportType==1)
            type="健康报告";
        holder.setText(R.id.tvreportType,type);
        RecyclerView reporPicList = (RecyclerView) holder.findView(R.id.report_list_item_rv);
        // Images are laid out three per row, so five pictures take two rows.
        reporPicList.setLayoutManager(new GridLayoutManager(this, 3));
        String url = info.getPicUrl();
        List<String> picUrls=new ArrayList<>();
        // A comma-separated picUrl such as "a.jpg,b.jpg" becomes two cells, and a single URL
        // becomes one. Null or empty text gives an empty grid. split drops trailing empty pieces,
        // so "a.jpg," still gives one cell.
        if (!StringUtils.isNullOrEmpty(url) && url.contains(",")) {
            String[] urls = url.split(",");
            for (int i = 0; i < urls.length; i++) {
                picUrls.add(urls[i]);
            }
        } else if (!StringUtils.isNullOrEmpty(url)) {
            picUrls.add(url);
        }
        reporPicList.setAdapter(new SimpleAdapter<String>(picUrls, R.layout.item_report_image_list, (holder1, dataList1, position1) -> bindReportImage(picUrls,info, uploadTime, holder1, dataList1, position1)));
    }

    private void bindReportImage(List<String> picList,ReportListBean.UploadTime.ReportInfo info,ReportListBean.UploadTime uploadTime, CommonViewHolder holder, List<String> dateList, int pos) {
        ImageView reportPicView = (ImageView) holder.findView(R.id.ivReportImage);
        ImageUtils.loadImageWithPlaceholder(reportPicView, String.valueOf(picList.get(pos)));
        reportPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The whole picture list and the tapped index are passed so the details screen can
              // open at that image. The cast holds because picList is built as an ArrayList in
              // bindReportInfo.
              ReportDetailsActivity.start(MyReportListActivity.this,info.getId(), (ArrayList<String>) picList,pos,uploadTime.getTimes(),info.getReportType());
            }
        });
    }


    /**
     * 绑定上传报告的时间
     *
     * @param date
     * @param yearView
     * @param dayView
     */
    private void bindReportDate(String date, TextView yearView, TextView dayView) {
        // Group keys are read as yyyy-MM-dd. A key with month 03 and day 05 shows "3.5" in
        // dayView, with the year in yearView.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date1);
        yearView.setText(calendar.get(Calendar.YEAR) + "");
        // MONTH is zero-based, hence the +1. Java adds the two ints before concatenating with ".",
        // so March gives 2 + 1 = 3, not "21". DATE is not zero-padded.
        dayView.setText(calendar.get(Calendar.MONTH)+1 + "." + calendar.get(Calendar.DATE));
    }

    @Subscribe
    public void onUpdateList(UploadReportSucceedEven uploadReportSucceedEven){/*上传后更新数据*/
        pageIndex=1;
        loadPage(pageIndex);
    }
}
