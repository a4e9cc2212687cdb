package cn.seldenor.thirdlibrary.shilibiaojumaster.pickview;

import android.content.Context;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.adapter.ArrayWheelAdapter;
import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.lib.WheelView;

/**
 * Date and time picker. The wheels follow the Type; MONTH_DAY_HOUR_MIN shows month, day, hour and
 * minute, and the year of the time last set is kept. The day wheel follows the length of the
 * chosen month. Confirm reports the picked time with seconds at 0.
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        MONTH_DAY_HOUR_MIN
    }

    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHour;
    private final WheelView wvMin;
    private final Calendar calendar = Calendar.getInstance();
    private int minuteStep = 1;
    private OnTimeSelectListener timeSelectListener;
    private OnTimeSelectListener2 timeSelectListener2;

    public TimePickerView(Context context, Type type) {
        super(context);
        wvMonth = addWheel();
        wvDay = addWheel();
        wvHour = addWheel();
        wvMin = addWheel();
        wvMonth.setCyclic(false);
        wvDay.setCyclic(false);
        wvMonth.setAdapter(new ArrayWheelAdapter<String>(numbers(1, 12, 1)));
        wvHour.setAdapter(new ArrayWheelAdapter<String>(numbers(0, 23, 1)));
        wvMonth.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshDays();
            }
        });
        setTime(new Date(), 1);
    }

    /**
     * Shows the given time. The minute wheel lists minutes in steps of minuteStep (1 lists every
     * minute); a minute between steps shows the step below it.
     */
    public void setTime(Date date, int minuteStep) {
        this.minuteStep = Math.max(1, minuteStep);
        calendar.setTime(date);
        wvMin.setAdapter(new ArrayWheelAdapter<String>(numbers(0, 59, this.minuteStep)));
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        refreshDays();
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMin.setCurrentItem(calendar.get(Calendar.MINUTE) / this.minuteStep);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void setOnTimeSelectListener2(OnTimeSelectListener2 timeSelectListener2) {
        this.timeSelectListener2 = timeSelectListener2;
    }

    @Override
    protected void onSubmit() {
        if (timeSelectListener == null) {
            return;
        }
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(calendar.get(Calendar.YEAR), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1,
                wvHour.getCurrentItem(), wvMin.getCurrentItem() * minuteStep, 0);
        try {
            timeSelectListener.onTimeSelect(picked.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDismissed() {
        if (timeSelectListener2 == null) {
            return;
        }
        try {
            timeSelectListener2.onDismiss();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the day wheel with the days of the chosen month in the kept year. A day past the
     * month's end moves to its last day.
     */
    private void refreshDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(calendar.get(Calendar.YEAR), wvMonth.getCurrentItem(), 1);
        wvDay.setAdapter(new ArrayWheelAdapter<String>(
                numbers(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), 1)));
    }

    private static ArrayList<String> numbers(int from, int to, int step) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i += step) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date) throws ParseException;
    }

    /**
     * Told each time the picker closes, after a confirm too.
     */
    public interface OnTimeSelectListener2 {
        void onDismiss() throws ParseException;
    }
}
