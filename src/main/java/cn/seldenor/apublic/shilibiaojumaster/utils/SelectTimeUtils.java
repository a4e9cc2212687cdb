/*
 * Builds and shows a three-column picker of day, hour and minute, covering today and the next six
 * days and starting from the next free slot. It then turns the chosen row back into a date string
 * that is checked against the current time. showChooseTimeDialog2 fills the shared lists item1s,
 * item2s and item3s from the set*Items builders, trimming today to the hours and minutes still
 * ahead, and hands them to OptionsPickerView. Its selection callback runs showChooseTime, which
 * reads the labels back from those same lists by index and parses them with TimeUtil. It calls the
 * listener only for a time not before now and then clears the lists, so the next pick needs a
 * fresh showChooseTimeDialog2. getWeekDays is a separate static helper.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.OptionsPickerView;
import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.model.IPickerViewData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择时间帮助类
 */

public class SelectTimeUtils {
    /**
     * Called only for a picked time not earlier than now. While it is null, a valid pick does
     * nothing.
     */
    OnTimeSelectedListener listener;
    /**
     * Read when the dialog is built. Null or empty shows "选择时间".
     */
    String title;
    /**
     * Day labels. Index i lines up with item2s[i] (that day's hour labels) and item3s[i] (one
     * minute list per hour), matching the picker's options1, options2 and options3.
     */
    ArrayList<String> item1s = new ArrayList<>();
    ArrayList<ArrayList<String>> item2s = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<IPickerViewData>>> item3s = new ArrayList<>();

    /**
     * Returns a new list of seven labels: 今天, 明天 and 后天, then "MM月dd日" for three to six days
     * ahead. The local list shadows the field of the same name.
     */
    public ArrayList<String> set1Items() {
        Date date = new Date();
        @SuppressWarnings("deprecation")
        int CurrentMonth = date.getMonth() + 1;
        @SuppressWarnings("deprecation")
        int CurrentDay = date.getDate();
        ArrayList<String> item1s = new ArrayList<>();
       // -------------显示几天-------------
        int i = 6;
        for (int j = 0; j <= i; j++) {
            if (j == 0) {
                item1s.add("今天");
                continue;
            }
            if (j == 1) {
                item1s.add("明天");
                continue;
            }
            if (j == 2) {
                item1s.add("后天");
                continue;
            }
            // A day below 10 gets a leading zero, e.g. day 4 with j = 3 gives "07日".
            if (CurrentDay + j < 10) {
                if (CurrentMonth < 10) {
                    item1s.add("0" + CurrentMonth + "月0" + (CurrentDay + j) + "日");
                } else {
                    item1s.add(CurrentMonth + "月0" + (CurrentDay + j) + "日");
                }
            } else {
                // Past the month's last day, the label moves into the next month. With month 8,
                // day 30, a 31-day month and j = 3: 33 > 31, so the day is 33 − 31 = 2 and the
                // label is "09月02日".
                if (getCurrentMonthLastDay() < CurrentDay + j) {
                    // Below 9 the next month is at most 9, so it still needs a leading zero.
                    if (CurrentMonth < 9) {
                        if (((CurrentDay + j) - getCurrentMonthLastDay()) < 10) {
                            item1s.add("0" + (CurrentMonth + 1) + "月0" + ((CurrentDay + j) - getCurrentMonthLastDay()) + "日");
                        } else {
                            item1s.add("0" + (CurrentMonth + 1) + "月" + ((CurrentDay + j) - getCurrentMonthLastDay()) + "日");
                        }
                    } else {
                        if (((CurrentDay + j) - getCurrentMonthLastDay()) < 10) {
                            item1s.add((CurrentMonth + 1) + "月0" + ((CurrentDay + j) - getCurrentMonthLastDay()) + "日");
                        } else {
                            item1s.add((CurrentMonth + 1) + "月" + ((CurrentDay + j) - getCurrentMonthLastDay()) + "日");
                        }
                    }
                } else {
                    if (CurrentMonth < 10) {
                        item1s.add("0" + CurrentMonth + "月" + (CurrentDay + j) + "日");
                    } else {
                        item1s.add(CurrentMonth + "月" + (CurrentDay + j) + "日");
                    }
                }
            }
        }

        return item1s;
    }

    /**
     * Twenty-four labels for hours 0 to 23. Each starts with a two-character period name (凌晨, 早上,
     * 中午, 下午, 晚上), which showChooseTime strips with substring(2). Only hours below 10 need zero
     * padding.
     */
    public ArrayList<String> set2Items() {
        ArrayList<String> item2s = new ArrayList<>();
        // -------------显示时间-----------
        int j = 23;
        for (int i = 0; i <= j; i++) {
            if (i < 5) {
                item2s.add("凌晨0" + i + "时");
            } else if (i >= 5 && i < 11) {
                if (i < 10) {
                    item2s.add("早上0" + i + "时");
                } else {
                    item2s.add("早上" + i + "时");
                }
            } else if (i >= 11 && i < 15) {
                item2s.add("中午" + i + "时");
            } else if (i >= 15 && i < 18) {
                item2s.add("下午" + i + "时");
            } else if (i >= 18 && i <= 23) {
                item2s.add("晚上" + i + "时");
            }
        }
        return item2s;
    }

    /**
     * Twelve labels from "00分" to "55分" in 5-minute steps. Each call returns a new list, so no two
     * hours share one instance.
     */
    public ArrayList<IPickerViewData> set3Items1() {
        ArrayList<IPickerViewData> item3s = new ArrayList<>();
        // -------------显示分钟-----------
        for (int i = 0; i <= 55; i += 5) {
            if (i < 10) {
                item3s.add(new PickerViewData("0" + i + "分"));
            } else {
                item3s.add(new PickerViewData(i + "分"));

            }
        }
        return item3s;
    }

    /**
     * Builds a cascade of 7 days, then hours, then 5-minute slots. Today starts at the current
     * hour, or at the next hour once the minute is 55 or more, since no later slot remains. At
     * 14:57 today starts at 15时. From 23:55 on, today is left out and tomorrow comes first.
     */
    public void showChooseTimeDialog2(final Context context) {
        Date date = new Date();
        // The field list is refilled in place, so the same object is kept between dialogs.
        if ((item1s == null)) {
            item1s = set1Items();
        } else {
            item1s.clear();
            item1s.addAll(set1Items());
        }
        item2s.clear();
        item3s.clear();
        int currentHour = 0;
        ArrayList<String> strings = new ArrayList<>();
        int hour = date.getHours();   //小时
        int minute = date.getMinutes();    //分钟
        if (minute >= 55) {
            currentHour = hour + 1;   //整点
        } else {
            currentHour = hour;
        }
        Log.i("SelectTimeUtil", "-->" + hour + ":" + minute);
        // These labels have to match set2Items word for word, because showChooseTime strips the
        // first two characters of whichever label is picked.
        for (int i = currentHour; i <= 23; i++) {  //当前剩余的时刻
            if (i < 5) {
                strings.add("凌晨0" + i + "时");
            } else if (i >= 5 && i < 11) {
                if (i < 10) {
                    strings.add("早上0" + i + "时");
                } else {
                    strings.add("早上" + i + "时");
                }
            } else if (i >= 11 && i < 15) {
                strings.add("中午" + i + "时");
            } else if (i >= 15 && i < 18) {
                strings.add("下午" + i + "时");
            } else if (i >= 18 && i <= 23) {
                strings.add("晚上" + i + "时");
            }
        }
        // From 23:55 no slot is left today, so the days start with tomorrow.
        if (strings.isEmpty()) {
            item1s.remove(0);
        } else {
            item2s.add(strings);
        }
        // Six full days of hours follow. This keeps item2s as long as item1s: seven entries, or
        // six once today is removed.
        for (int j = 0; j <= 5; j++) {
            item2s.add(set2Items()); //之后的时刻
        }

        // Today's minute lists, one for each hour label in item2s[0], in the same order.
        ArrayList<ArrayList<IPickerViewData>> ss = new ArrayList<>();
        // Only the current hour gets a partial list. At 14:37, i = 37 / 5 + 1 = 8, so the list
        // starts at 40 and holds 40分, 45分, 50分 and 55分. At 14:52 only 55分 is left. From minute 55
        // the current hour was already dropped, so no partial list is added.
        if (date.getMinutes() < 55) {
            ArrayList<IPickerViewData> first = new ArrayList<>();
            int i = date.getMinutes() / 5 + 1;
            if (date.getMinutes() >= 50) {
                first.add(new PickerViewData("55分"));
            } else {
                for (int j = i * 5; j <= 55; j += 5) {
                    if (j < 10) {
                        first.add(new PickerViewData("0" + j + "分"));
                    } else {
                        first.add(new PickerViewData(j + "分"));

                    }
                }
            }
            ss.add(first);
        }
        // Full minute lists for the hours after the partial one. Because showChooseTime indexes by
        // hour position, the partial list pairs with the first hour label of today.
        for (int j = currentHour; j <= 23; j++) {
            ss.add(set3Items1()); //第一天分钟
        }
        // ss is empty only from 23:55 on, which is the same case that removes today from item1s.
        if (!ss.isEmpty()) {
            item3s.add(ss);
        }
        // Each later day gets 24 full minute lists, one per hour of set2Items.
        for (int j = 1; j <= 6; j++) {
            ArrayList<ArrayList<IPickerViewData>> second = new ArrayList<>();//第二天开始
            for (int i = 1; i <= 24; i++) {
                second.add(set3Items1()); //第二天后分钟
            }
            item3s.add(second);
        }
        OptionsPickerView pickerView = new OptionsPickerView<IPickerViewData>(context);
        pickerView.setPicker(item1s, item2s, item3s, true); // 时间选择器
        pickerView.setTitle(TextUtils.isEmpty(title) ? "选择时间" : title);
        pickerView.setCyclic(false, false, false);
        // Opens on the earliest slot still ahead.
        pickerView.setSelectOptions(0, 0, 0);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3) {
                showChooseTime(context, options1, option2, option3);
            }
        });
        pickerView.show();
    }

    /**
     * Rebuilds "yyyy年MM月dd日 " from the day label. For 今天, 明天 and 后天 it adds 0, 1 or 2 to today's
     * date and moves into the next month past getCurrentMonthLastDay. Other labels already carry
     * "MM月dd日". The hour and minute labels are then appended, and the result is parsed and
     * compared with the current time.
     */
    @SuppressWarnings("deprecation")
    private void showChooseTime(final Context context, int option1, int option2, int option3) {
        Date date = new Date();

        String bStart = "";
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        int dayOfMonth = date.getDate();
        // All three labels come from the lists built in showChooseTimeDialog2, so those lists must
        // be unchanged until the selection arrives.
        String day = item1s.get(option1);
        String words1 = item2s.get(option1).get(option2);
        String words2 = item3s.get(option1).get(option2).get(option3).getPickerViewText();
        if (day.contains("今天")) {
            if (dayOfMonth < 10) {
                if (month < 10) {
                    bStart = year + "年" + "0" + month + "月" +
                            "0" + (dayOfMonth) + "日" + " ";
                } else {
                    bStart = year + "年" + month + "月" +
                            "0" + (dayOfMonth) + "日" + " ";
                }
            } else {
                if (month < 10) {
                    bStart = year + "年" + "0" + month + "月" +
                            (dayOfMonth) + "日" + " ";
                } else {
                    bStart = year + "年" + month + "月" +
                            (dayOfMonth) + "日" + " ";
                }
            }
        } else if (day.contains("明天")) {
            // dayOfMonth < 9 means tomorrow's day, dayOfMonth + 1, is still one digit and needs a leading zero.
            if (dayOfMonth < 9) {
                if (month < 10) {
                    bStart = year + "年" + "0" + month + "月" +
                            "0" + (dayOfMonth + 1) + "日" + " ";
                } else {
                    bStart = year + "年" + month + "月" +
                            "0" + (dayOfMonth + 1) + "日" + " ";
                }
            } else {
                // For example, on day 31 of a 31-day month: 32 > 31, so tomorrow is day 32 − 31 =
                // 1 of the next month, padded to "01".
                if (getCurrentMonthLastDay() < dayOfMonth + 1) {
                    if (month < 9) {
                        if ((dayOfMonth + 1) - getCurrentMonthLastDay() < 10) {
                            bStart = year + "年" + "0" + (month + 1) + "月" +
                                    "0" + ((dayOfMonth + 1) - getCurrentMonthLastDay()) + "日" + " ";
                        } else {
                            bStart = year + "年" + "0" + (month + 1) + "月" +
                                    ((dayOfMonth + 1) - getCurrentMonthLastDay()) + "日" + " ";
                        }
                    } else {
                        if ((dayOfMonth + 1) - getCurrentMonthLastDay() < 10) {
                            bStart = year + "年" + (month + 1) + "月" +
                                    "0" + ((dayOfMonth + 1) - getCurrentMonthLastDay()) + "日" + " ";
                        } else {
                            bStart = year + "年" + (month + 1) + "月" +
                                    ((dayOfMonth + 1) - getCurrentMonthLastDay()) + "日" + " ";
                        }
                    }

                } else {
                    if (month < 10) {
                        bStart = year + "年" + "0" + month + "月" +
                                (dayOfMonth + 1) + "日" + " ";
                    } else {
                        bStart = year + "年" + month + "月" +
                                (dayOfMonth + 1) + "日" + " ";
                    }
                }
            }
        } else if (day.contains("后天")) {
            // dayOfMonth < 8 means dayOfMonth + 2 is still one digit.
            if (dayOfMonth < 8) {
                if (month < 10) {
                    bStart = year + "年" + "0" + month + "月" +
                            "0" + (dayOfMonth + 2) + "日" + " ";
                } else {
                    bStart = year + "年" + month + "月" +
                            "0" + (dayOfMonth + 2) + "日" + " ";
                }
            } else {
                if (getCurrentMonthLastDay() < dayOfMonth + 2) {
                    if (month < 9) {
                        if ((dayOfMonth + 2) - getCurrentMonthLastDay() < 10) {
                            bStart = year + "年" + "0" + (month + 1) + "月" +
                                    "0" + ((dayOfMonth + 2) - getCurrentMonthLastDay()) + "日" + " ";
                        } else {
                            bStart = year + "年" + "0" + (month + 1) + "月" +
                                    ((dayOfMonth + 2) - getCurrentMonthLastDay()) + "日" + " ";
                        }
                    } else {
                        if ((dayOfMonth + 2) - getCurrentMonthLastDay() < 10) {
                            bStart = year + "年" + (month + 1) + "月" +
                                    "0" + ((dayOfMonth + 2) - getCurrentMonthLastDay()) + "日" + " ";
                        } else {
                            bStart = year + "年" + (month + 1) + "月" +
                                    ((dayOfMonth + 2) - getCurrentMonthLastDay()) + "日" + " ";
                        }
                    }

                } else {
                    if (month < 10) {
                        bStart = year + "年" + "0" + month + "月" +
                                (dayOfMonth + 2) + "日" + " ";
                    } else {
                        bStart = year + "年" + month + "月" +
                                (dayOfMonth + 2) + "日" + " ";
                    }
                }
            }
        } else {
            // The label is already "MM月dd日" from set1Items, e.g. "09月02日", and is given the
            // current year.
            bStart = year +"年" + day +" ";
        }

        // Used only if the minute label is blank: the current minute plus 10, with no "分".
        if (TextUtils.isEmpty(words2.trim())) {
            words2 = "" + (date.getMinutes() + 10);
        }

        // Drops the period name, so "早上09时" becomes "09时". With "40分" this gives "09时40分", which
        // completes the "yyyy年MM月dd日 HH时mm分" pattern.
        words1 = words1.substring(2);
        String bStart3 = words1 + words2;
        try {
            Date time = TimeUtil.stringToDate(bStart+bStart3 ,"yyyy年MM月dd日 HH时mm分");
            long timeInSeconds = TimeUtil.dateToLong(time);   //选择的该时刻毫秒
            long currentTimeInSeconds = TimeUtil.dateToLong(new Date());   //当前时刻毫秒
            // A time equal to now is accepted. An earlier one shows a toast and the listener is
            // not called.
            if (timeInSeconds >= currentTimeInSeconds) {
                bStart3 = TimeUtil.formatDateWithoutSecond(time);
                if (listener != null) {
                    listener.onTimeSelected(timeInSeconds, bStart3);
                }
            }else{
                ToastSingleUtil.showShort(context,"选择的时间不能早于当前时间");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }finally {
            // Runs whether parsing succeeded or not, leaving the lists empty until the dialog is
            // built again.
            item1s.clear();
            item2s.clear();
            item3s.clear();
        }

    }


    /**
     * roll changes only the DATE field and wraps inside the same month, so rolling back one day
     * from the 1st lands on the last day. In a 30-day month it gives 30, where add would have
     * moved into the previous month.
     */
    public static int getCurrentMonthLastDay() {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        // 计算当月最后一天
        return maxDate;
    }



    /**
     * Receives the value from TimeUtil.dateToLong and the text from
     * TimeUtil.formatDateWithoutSecond for the picked time.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(long timeInSeconds, String str);
    }

    /**
     * Takes effect only for a dialog built after this call.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one fixed label as a picker item. The label is also the text that showChooseTime
     * parses.
     */
    private static class PickerViewData implements IPickerViewData {

        private final String data;

        public PickerViewData(final String data) {
            this.data = data;
        }

        @Override
        public String getPickerViewText() {
            return data;
        }
    }

    /**
     * Returns "yyyy-MM-dd——yyyy-MM-dd", Monday to Sunday, for the week i weeks from the current
     * one: 0 is this week, −1 the previous week and 1 the next. A Sunday counts as part of the
     * week that began the Monday before it.
     */
    public static String getWeekDays(int i) {
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);    //设置一周起点，AMERICA默认为周日，CHINA默认为周一
        if (Calendar.SUNDAY == c.get(Calendar.DAY_OF_WEEK)){
            c.add(Calendar.DAY_OF_MONTH, -1);//当为周日时需要改为下周为当前周以达到排除周日的效果
        }
        int dayWeek = c.get(Calendar.DAY_OF_WEEK);
        // Moving by whole weeks keeps the weekday, so dayWeek, read before this step, is still
        // correct.
        c.add(Calendar.DAY_OF_MONTH, i*7);
        // For a Wednesday (DAY_OF_WEEK 4) this adds 2 − 4 = −2 and lands on Monday. A Sunday
        // already moved back to Saturday (7) adds 2 − 7 = −5.
        c.add(Calendar.DAY_OF_MONTH, c.getFirstDayOfWeek() - dayWeek);
        String monday = mdformat.format(c.getTime());
        // Six days after the Monday is the Sunday that closes the range.
        c.add(Calendar.DATE, 6);

        String sunday = mdformat.format(c.getTime());
        return monday+"——"+sunday;
    }

}
