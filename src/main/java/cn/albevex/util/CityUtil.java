package cn.albevex.util;

/**
 * The cities to pick: the city's name, its site flag ("" when it has no local site of its own), its
 * id and the site's name. Every place without a site belongs to the main site "mmq".
 */
public class CityUtil {

    private static final String[][] CITIES = {
            {"广州", "gz", "1", "广州妈妈网"},
            {"深圳", "sz", "2", "深圳妈妈网"},
            {"东莞", "dg", "3", "东莞妈妈网"},
            {"佛山", "fs", "4", "佛山妈妈网"},
            {"北京", "bj", "5", "北京妈妈网"},
            {"上海", "sh", "6", "上海妈妈网"},
            {"天津", "tj", "7", "天津妈妈网"},
            {"重庆", "cq", "8", "重庆妈妈网"},
            {"杭州", "hz", "9", "杭州幸福树"},
            {"南京", "", "10", "南京"},
            {"成都", "", "11", "成都"},
            {"武汉", "", "12", "武汉"},
            {"西安", "", "13", "西安"},
    };

    /** Sites of the four municipalities, whose pages list their districts. */
    private static final String[] MUNICIPALITIES = {"bj", "sh", "tj", "cq"};

    private static String[] find(String cityName) {
        if (cityName != null) {
            for (String[] city : CITIES) {
                if (cityName.startsWith(city[0])) {
                    return city;
                }
            }
        }
        return null;
    }

    /** The site flag of the city, "" when it has no site of its own. */
    public static String getSite(String cityName) {
        String[] city = find(cityName);
        return city == null ? "" : city[1];
    }

    /** The name of the city's site, e.g. "广州妈妈网"; other places keep their own name. */
    public static String getCityName(String cityName) {
        String[] city = find(cityName);
        return city == null ? (cityName == null ? "" : cityName) : city[3];
    }

    public static boolean isCitySite(String site) {
        if (!StringUtil.isEmpty(site)) {
            for (String[] city : CITIES) {
                if (city[1].equals(site)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isMunicipality(String site) {
        for (String municipality : MUNICIPALITIES) {
            if (municipality.equals(site)) {
                return true;
            }
        }
        return false;
    }

    /** Stores the id of the chosen city as "cityId" ("" for a place not in the list). */
    public static void updateCurrentCity(String cityName) {
        String[] city = find(cityName);
        PrefsUtil.put(MMApplication.getContext(), "cityId", city == null ? "" : city[2]);
    }
}
