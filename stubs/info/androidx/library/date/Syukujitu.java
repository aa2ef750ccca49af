// Stand-in for the maker's holiday library (info.androidx.library.date): Japanese national holidays computed from their rules (post-2020).
package info.androidx.library.date;

import android.content.Context;

import java.util.Calendar;

public class Syukujitu {

    /** 祝日名(英語)、祝日でなければ "" 。hiduke は yyyy-MM-dd */
    public static String getSyukuName(Context context, String hiduke) {
        int y, m, d;
        try {
            y = Integer.parseInt(hiduke.substring(0, 4));
            m = Integer.parseInt(hiduke.substring(5, 7));
            d = Integer.parseInt(hiduke.substring(8, 10));
        } catch (RuntimeException e) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(y, m - 1, d);
        if (cal.get(Calendar.MONTH) != m - 1) {
            return "";
        }
        String name = getName(cal);
        if (!name.equals("")) {
            return name;
        }
        // 振替休日: 日曜の祝日から続く祝日の次の日
        Calendar prev = (Calendar) cal.clone();
        prev.add(Calendar.DAY_OF_MONTH, -1);
        while (!getName(prev).equals("")) {
            if (prev.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                return "Substitute Holiday";
            }
            prev.add(Calendar.DAY_OF_MONTH, -1);
        }
        // 国民の休日: 前日と翌日が祝日
        Calendar before = (Calendar) cal.clone();
        before.add(Calendar.DAY_OF_MONTH, -1);
        Calendar after = (Calendar) cal.clone();
        after.add(Calendar.DAY_OF_MONTH, 1);
        if (!getName(before).equals("") && !getName(after).equals("")) {
            return "Citizens' Holiday";
        }
        return "";
    }

    /** 国民の祝日そのもの(振替・国民の休日を除く) */
    private static String getName(Calendar cal) {
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        boolean monday = cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        int nth = (d - 1) / 7 + 1;
        switch (m) {
            case 1:
                if (d == 1) return "New Year's Day";
                if (monday && nth == 2) return "Coming of Age Day";
                break;
            case 2:
                if (d == 11) return "National Foundation Day";
                if (d == 23) return "Emperor's Birthday";
                break;
            case 3:
                if (d == equinox(y, 20.8431)) return "Vernal Equinox Day";
                break;
            case 4:
                if (d == 29) return "Showa Day";
                break;
            case 5:
                if (d == 3) return "Constitution Memorial Day";
                if (d == 4) return "Greenery Day";
                if (d == 5) return "Children's Day";
                break;
            case 7:
                if (monday && nth == 3) return "Marine Day";
                break;
            case 8:
                if (d == 11) return "Mountain Day";
                break;
            case 9:
                if (monday && nth == 3) return "Respect for the Aged Day";
                if (d == equinox(y, 23.2488)) return "Autumnal Equinox Day";
                break;
            case 10:
                if (monday && nth == 2) return "Sports Day";
                break;
            case 11:
                if (d == 3) return "Culture Day";
                if (d == 23) return "Labour Thanksgiving Day";
                break;
        }
        return "";
    }

    /** 春分・秋分の日(1980～2099年の近似式) */
    private static int equinox(int y, double base) {
        return (int) Math.floor(base + 0.242194 * (y - 1980) - Math.floor((y - 1980) / 4.0));
    }
}
