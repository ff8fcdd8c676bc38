/*
 * Shows one month as a seven-column grid of day cells, padded with days from the neighbouring
 * months so every row runs Sunday to Saturday, with header buttons to step back or forward a month
 * and a close button. buildMonthDays produces the cell list and also records the shown month in
 * currentMonth; the month handlers shift that value, and getCurrentYear and getCurrentMonth read
 * it back for the header. The shared dates list is refilled in place and the adapter refreshed
 * after each rebuild. Child views are looked up in onFinishInflate, so inflation must finish
 * before setDefaultDate is called. Taps on the close button and on cells that are not in the
 * future go to the registered OnClickListener.
 */
package com.ralnolio.familyhealth.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("all")
public class CalendarView extends LinearLayout implements View.OnClickListener {

    private TextView tvMonth; //年月文本
    private View ivPrev; //上一月
    private View ivNext; //下一月
    private TextView tvClose; //关闭按钮
    private RecyclerView recyclerView; // 日历列表

    private OnClickListener listener; //日历点击事件
    private ArrayList<DateEntity> dates; //日期列表
    private MyAdapter adapter; //适配器
    /**
     * Index into dates of the last cell whose yyyy-MM-dd text matched the string passed to
     * buildMonthDays; it keeps its old value when no cell matches.
     */
    private int selectPosition = -1;
    /**
     * Zero or negative means no default, and cells then mark the real current day as today; a
     * positive value makes the cell on that calendar day the highlighted one.
     */
    private long defaultDate; //默认选择日期
    /**
     * Instance formatter used to parse cell dates in isToday and isFutureDate, alongside the
     * static per-thread formatter that has the same pattern.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds either yyyy-MM (current or default month) or yyyy-MM-dd (day one, after a month
     * shift); every reader parses it with the yyyy-MM pattern, which reads only the leading year
     * and month.
     */
    private String currentMonth; //当前日期的月

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so lookups and listener wiring happen here, and
        // initRecycler must come after them because loadCurrentMonth writes to tvMonth.
        tvMonth = findViewById(R.id.tvMonth);
        ivPrev = findViewById(R.id.ivPrev);
        ivNext = findViewById(R.id.ivNext);
        tvClose = findViewById(R.id.tvClose);
        recyclerView = findViewById(R.id.recyclerView);

        tvClose.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivNext.setOnClickListener(this);

        initRecycler();
    }

    private void initRecycler() {
        // Seven spans give one column per weekday, matching the Sunday-first padding that
        // buildMonthDays adds.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        loadCurrentMonth();
    }

    private void loadCurrentMonth() {
        // An empty string makes buildMonthDays fall back to the device's current month; the list
        // assigned here is the one the adapter reads and that later rebuilds clear and refill.
        adapter.setFilter("");
        dates = new ArrayList<>();
        ArrayList<DateEntity> mode = buildMonthDays("");
        dates.addAll(mode);
        adapter.notifyDataSetChanged();

        //显示年月
        Calendar calendar = Calendar.getInstance();
        // The header comes from the clock here, and buildMonthDays also used the current time, so
        // both name the same month.
        int year = calendar.get(Calendar.YEAR);
        int mo = calendar.get(Calendar.MONTH) + 1;
        tvMonth.setText(formatYearMonth(year, mo));
    }

    //设置默认选择日期
    public void setDefaultDate(long millis) {
        // Stored before the rebuild because createDateEntity reads it to decide which cell is
        // marked today; formatMonth turns the millis into yyyy-MM, so the grid shows that date's
        // month.
        defaultDate = millis;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int mo = calendar.get(Calendar.MONTH) + 1;
        tvMonth.setText(formatYearMonth(year, mo));
        dates.clear();
        dates.addAll(buildMonthDays(formatMonth(millis)));
        adapter.notifyDataSetChanged();
    }

    //显示上个月
    private void showPrevMonth() {
        // shiftMonth returns day one of the previous month, and buildMonthDays stores it in
        // currentMonth, so the header read afterwards shows the new month; setting the header
        // first would show the old one.
        dates.clear();
        dates.addAll(buildMonthDays(shiftMonth(currentMonth, -1)));
        adapter.notifyDataSetChanged();
        tvMonth.setText(formatYearMonth(getCurrentYear(), getCurrentMonth()));
    }

    //显示下个月
    private void showNextMonth() {
        // Same order as showPrevMonth, one month forward; December rolls into January of the next
        // year through the lenient Calendar.
        dates.clear();
        dates.addAll(buildMonthDays(shiftMonth(currentMonth, 1)));
        adapter.notifyDataSetChanged();
        tvMonth.setText(formatYearMonth(getCurrentYear(), getCurrentMonth()));
    }

    @Override
    public void onClick(View v) {
        // Only the three header views registered in onFinishInflate reach this handler; day cells
        // use listeners set in the adapter.
        switch (v.getId()) {
            case R.id.ivPrev:
                showPrevMonth();
                break;
            case R.id.ivNext:
                showNextMonth();
                break;
            case R.id.tvClose:
                if (listener != null) {
                    listener.onCloseClick();
                }
                break;
        }
    }

    /**
     * Overloads View.setOnClickListener with the nested OnClickListener type: it only stores the
     * calendar callback and does not register a click on the view itself.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    private int getSelectPosition() {
        return selectPosition;
    }

    @SuppressLint("SimpleDateFormat")
    private ArrayList<DateEntity> buildMonthDays(String date) {
        ArrayList<DateEntity> dateList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Empty input means the current month; the parsed calendar sits at midnight on day one
        // because the pattern carries only year and month, and a parse failure is only logged,
        // leaving the calendar at the current instant.
        if (TextUtils.isEmpty(date)) {
            date = formatNow("yyyy-MM");
        }
        currentMonth = date;
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //获取一个月的总天数
        int monthDays = calendar.getActualMaximum(Calendar.DATE);
        //获取整月日期
        int lx = 1;
        // One cell per day, advancing a day after each, so afterwards the calendar points at day
        // one of the next month.
        for (int i = lx; i <= monthDays; i++) {
            DateEntity dateEntity = createDateEntity(calendar, true);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dateList.add(dateEntity);
        }
        //获取第一天星期，从而确定前补集
        DateEntity first = dateList.get(0);
        // weekNum is Calendar.DAY_OF_WEEK, Sunday 1 to Saturday 7, so the leading pad is the
        // weekday minus one: a month starting on Wednesday (4) gets three cells for Sunday to
        // Tuesday, and one starting on Sunday gets none.
        int weekNum = first.weekNum;
        if (weekNum != lx) {
            weekNum = weekNum - lx;
        } else {
            weekNum = 0;
        }
        // Rewinds to day one, then steps back a day per pad cell and inserts at the front, so the
        // earliest padding day ends up first.
        calendar.add(Calendar.DAY_OF_MONTH, -monthDays);
        for (int i = 0; i < weekNum; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            DateEntity dateEntity = createDateEntity(calendar, false);
            dateList.add(0, dateEntity);
        }
        //获取最后一天星期，从而确定后补集
        DateEntity last = dateList.get(dateList.size() - 1);
        // The trailing pad fills the last row up to Saturday: a month ending on Thursday (5) gets
        // 7 - 5 = 2 cells, and one ending on Saturday gets none.
        int endWeekNum = last.weekNum;
        if (endWeekNum != 7) {
            endWeekNum = 7 - endWeekNum;
        } else {
            endWeekNum = 0;
        }
        // After the leading loop the calendar is weekNum days before day one, so adding monthDays
        // + weekNum lands on day one of the next month; for a 31-day month with 3 leading cells it
        // moves 34 days forward.
        calendar.add(Calendar.DAY_OF_MONTH, monthDays + weekNum);
        for (int i = 0; i < endWeekNum; i++) {
            DateEntity dateEntity = createDateEntity(calendar, false);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dateList.add(dateEntity);
        }
        // A yyyy-MM argument equals no cell's yyyy-MM-dd text, so only a full day string can
        // change selectPosition.
        for (int i = 0; i < dateList.size(); i++) {
            if (date.equals(dateList.get(i).date)) {
                selectPosition = i;
            }
        }
        return dateList;
    }

    @SuppressLint("SimpleDateFormat")
    private DateEntity createDateEntity(Calendar calendar, boolean inMonth) {
        // Every field comes from the calendar's current position, which the caller advances
        // between calls; inMonth separates real days from padding.
        DateEntity dateEntity = new DateEntity();
        dateEntity.date = dateFormat.get().format(calendar.getTime());
        dateEntity.millis = calendar.getTimeInMillis();
        dateEntity.weekNum = calendar.get(Calendar.DAY_OF_WEEK);
        // Day of month without padding, so the fifth reads 5 rather than 05.
        dateEntity.day = "" + calendar.get(Calendar.DATE);
        // With no default date the highlight follows the real current day; otherwise it follows
        // the default date, both compared as yyyy-MM-dd text in the default time zone.
        if (defaultDate <= 0) {
            dateEntity.today = isToday(dateEntity.date);
        } else {
            dateEntity.today = isSameDay(calendar.getTime().getTime(), defaultDate);
        }
        // Future means the day's midnight is after now, so the current day is not future and the
        // next day is.
        dateEntity.future = isFutureDate(dateEntity.date);
        dateEntity.inMonth = inMonth;
        return dateEntity;
    }

    @SuppressLint("SimpleDateFormat")
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormatter();
        }

        protected SimpleDateFormat createFormatter() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    private String formatYearMonth(int year, int month) {
        // Month numbers are not zero-padded, so month 3 is written as 3, not 03.
        return year + "年" + month + "月";
    }

    @SuppressLint("SimpleDateFormat")
    private boolean isToday(String date) {
        // Parses the cell text back to that day's midnight and compares both days as yyyy-MM-dd
        // text; a parse failure leaves data null and gives false.
        Date data = null;
        try {
            data = dayFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date curData = new Date();
        return (data != null && dateFormat.get().format(curData).equals(dateFormat.get().format(data)) ? true : false);
    }

    @SuppressLint("SimpleDateFormat")
    private boolean isFutureDate(String date) {
        Date data = null;
        try {
            data = dayFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date curData = new Date();
        return data.after(curData);
    }

    @SuppressLint("SimpleDateFormat")
    private boolean isSameDay(long millis, long defaultDate) {
        Date date = new Date(millis);
        Date dateSelect = new Date(defaultDate);
        return dateFormat.get().format(date).equals(dateFormat.get().format(dateSelect)) ? true : false;
    }

    private String formatDay(int day) {
        // Both branches yield the plain decimal digits, so 5 gives "5" and 12 gives "12".
        return String.valueOf(day > 9 ? day : "" + day);
    }

    /**
     * Binds the shared dates list; each cell's text, style and clickability come only from its
     * DateEntity flags.
     */
    private class MyAdapter extends RecyclerView.Adapter {

        private String filter;
        private int selectedPosition = -1;
        /**
         * Used for the cell flagged today, whether or not it is a padding cell.
         */
        private int selectedBackground = R.drawable.bg_green_00bbaa_circle;
        private int normalBackground = R.drawable.selector_green_00bbaa_circle;

        public void setFilter(String filter) {
            this.filter = filter;
        }

        public void setSelectedPosition(int pos) {
            selectedPosition = pos;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ViewHolder vh = (ViewHolder) holder;
            // Every path sets background, text colour, enabled state and click listener, because a
            // recycled holder keeps whatever the previous cell set.
            final DateEntity entity = dates.get(position);
            vh.title.setText(entity.day);
            // 设置选中背景和颜色
            if (entity.inMonth) {
                if (entity.today) {
                    vh.title.setBackground(getResources().getDrawable(selectedBackground));
                    vh.title.setTextColor(getResources().getColor(R.color.white));
                } else {
                    vh.title.setBackground(getResources().getDrawable(normalBackground));
                    vh.title.setTextColor(getResources().getColor(R.color.color_666666));
                }
            } else {
                // Padding cells use the lighter colour unless flagged today, which happens when
                // the highlighted day falls in a neighbouring month's padding.
                if (entity.today) {
                    vh.title.setBackground(getResources().getDrawable(selectedBackground));
                    vh.title.setTextColor(getResources().getColor(R.color.white));
                } else {
                    vh.title.setBackground(getResources().getDrawable(normalBackground));
                    vh.title.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                }
            }
            // 判断是否是未来日期，是未来日期则点击不可用
            if (!entity.future) {
                // The entity captured for this bind lets the callback receive the tapped cell's
                // own data.
                vh.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDateSelected(entity);
                        }
                    }
                });
                vh.title.setEnabled(true);
            } else {
                // Future cells are disabled and restyled last, which overrides any today highlight
                // applied above.
                vh.title.setOnClickListener(null);
                vh.title.setEnabled(false);
                vh.title.setBackground(getResources().getDrawable(normalBackground));
                vh.title.setTextColor(getResources().getColor(R.color.color_CCCCCC));
            }
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            // The day TextView is both the label and the tap target.
            title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Values for one grid cell: millis and date give the day (at midnight when the month text
     * parses), weekNum is Calendar.DAY_OF_WEEK, day is the unpadded day of month, and today,
     * future and inMonth drive styling and clickability.
     */
    public class DateEntity {
        public long millis;
        public String weekName;
        public int weekNum;
        public String date;
        public boolean today;
        public boolean future;
        public String day;
        public String luna;
        public boolean inMonth;

        @Override
        public String toString() {
            return "DateEntity{" +
                    "million=" + millis +
                    ", weekName='" + weekName + '\'' +
                    ", weekNum=" + weekNum +
                    ", date='" + date + '\'' +
                    ", isToday=" + today +
                    ", day='" + day + '\'' +
                    ", luna='" + luna + '\'' +
                    '}';
        }
    }

    /**
     * onCloseClick comes from the close button and onDateSelected from a tap on any cell that is
     * not in the future, padding cells included.
     */
    public interface OnClickListener {
        void onCloseClick();

        void onDateSelected(DateEntity dateEntity);
    }

    //年月字符串格式
    @SuppressLint("SimpleDateFormat")
    private String formatNow(String pattern) {
        // Builds a fresh formatter on each call; with yyyy-MM it gives the current month text that
        // buildMonthDays falls back to.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    //获取当前月
    private int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        try {
            // Reads the month shown by the grid, not the clock; a parse failure falls back to the
            // current month, and Calendar months start at 0, hence the plus one.
            calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(currentMonth));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.get(Calendar.MONTH) + 1;
    }

    //获取当前年
    private int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        try {
            // Same parse as getCurrentMonth, returning the year part.
            calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(currentMonth));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.get(Calendar.YEAR);
    }

    //格式年月
    @SuppressLint("SimpleDateFormat")
    private String formatMonth(long date) {
        // DateFormat.format accepts a Number as epoch millis, so the boxed long is formatted
        // directly to year-month text.
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    //获取上/下月，count==-1时获得到上个月，count==1时获取下个月
    private String shiftMonth(String date, int count) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar is lenient by default, so an out-of-range month rolls over: index 0 minus one
        // becomes index 11 of the previous year, and 11 plus one becomes 0 of the next; the day
        // stays at one because the parsed text had none.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + count);//加减月数
        Date myDate_add = calendar.getTime();
        // Returns yyyy-MM-dd for day one of the new month; buildMonthDays and the header getters
        // read only its year and month.
        String newDate = new SimpleDateFormat("yyyy-MM-dd").format(myDate_add);
        return newDate;
    }
}
