/*
 * Maps category and city ids to Android string resource ids so their names can be shown in
 * Spanish. The static initializer fills both maps once, before either lookup method can run, and
 * only the private populate methods write to them. Each lookup checks whether the default locale's
 * language is "es". If so, it passes the object's guid through Integer.valueOf, finds a resource
 * id and reads the string through the given Context; otherwise it returns the name the object
 * already carries. An exception inside the try falls back to that carried name, with null turned
 * into an empty string.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.objects.Category;
import com.sellelor.SelleLor.Dev.network.objects.City;

import java.util.HashMap;
import java.util.Locale;

/**
 * Silences the lint hint to use SparseArray, since both maps are plain HashMaps keyed by boxed
 * Integer.
 */
@SuppressLint("UseSparseArrays")
public class LocalizedNames {
    /**
     * City id to string resource id. It is filled by populateCityNames with the contiguous keys 1
     * through 49 and read only by getLocalizedCityName.
     */
    private static final HashMap<Integer, Integer> cityNameResIds = new HashMap<Integer, Integer>();
    /**
     * Category id to string resource id. Keys are 1–68, 109–111, 119–145 and 147–180, so ids such
     * as 69, 118 or 146 have no entry and fall back to the category's own name.
     */
    private static final HashMap<Integer, Integer> categoryNameResIds = new HashMap<Integer, Integer>();

    static {
        //Categories
        populateCategoryNames();

        // Cities
        populateCityNames();

    }

    /*
     * In a Spanish locale returns the localized name, falling back to the object's own name.
     * Otherwise returns the object's own name, or "" if it has none.
     */
    public static String getLocalizedCategoryName(final Category cat, final Context ctx)
    {
        // The catch below covers a guid that Integer.valueOf rejects or a getString call that
        // fails; both fall back to the carried name.
        try {
            // Only the language code is compared, so "es" with any country, such as es_MX or
            // es_ES, takes the Spanish path.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
                // Example: a category whose guid is 12 maps to R.string.category_12, while a guid
                // of 100 finds no entry and resId is null.
                Integer resId = categoryNameResIds.get(Integer.valueOf(cat.getCategoryGuid()));
                // In this branch a null name is returned unchanged, unlike the other two branches,
                // which turn null into an empty string.
                if (resId == null)
                    return cat.getCategoryName(); // no ES category found, rely on English one
                else
                    return ctx.getString(resId);
            } else {
                // not ES language -- use English already provided
                return cat.getCategoryName() != null ? cat.getCategoryName() : "";
            }
        } catch (java.lang.Exception e) {
            // Same null-to-empty fallback as the non-Spanish branch, reached after a failed guid
            // conversion or resource lookup.
            return cat.getCategoryName() != null ? cat.getCategoryName() : "";
        }
    }

    /**
     * Same steps as getLocalizedCategoryName, but keyed by the city guid and reading
     * cityNameResIds; every guid from 1 to 49 has a resource.
     */
    public static String getLocalizedCityName(final City city, final Context ctx)
    {
        try {
            // The locale is read on each call rather than cached, so a language change takes
            // effect on the next lookup.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
                // Example: guid 34 yields R.string.city_london, while guid 50 has no entry, so the
                // city's own name is returned.
                Integer resId = cityNameResIds.get(Integer.valueOf(city.getCityGuid()));
                // A null city name passes through unchanged here, while the other branches replace
                // null with "".
                if (resId == null)
                    return city.getCityName(); // no ES city found, rely on English one
                else
                    return ctx.getString(resId);
            } else {
                // not ES language -- use English already provided
                return city.getCityName() != null ? city.getCityName() : "";
            }
        } catch (java.lang.Exception e) {
            // Reached when the guid conversion or getString throws; it returns the carried name or
            // "".
            return city.getCityName() != null ? city.getCityName() : "";
        }
    }

    /**
     * Called only from the static initializer, it fills categoryNameResIds in one pass. Each key k
     * maps to R.string.category_k. The ranges 69–108 and 112–118 and the id 146 are left out, so
     * those ids keep the category's own name even in a Spanish locale.
     */
    private static void populateCategoryNames() {
        // To add a category, put its id here with a matching string resource. A repeated key
        // replaces the earlier resource id, because HashMap.put overwrites.
        categoryNameResIds.put(1, R.string.category_1);
        categoryNameResIds.put(2, R.string.category_2);
        categoryNameResIds.put(3, R.string.category_3);
        categoryNameResIds.put(4, R.string.category_4);
        categoryNameResIds.put(5, R.string.category_5);
        categoryNameResIds.put(6, R.string.category_6);
        categoryNameResIds.put(7, R.string.category_7);
        categoryNameResIds.put(8, R.string.category_8);
        categoryNameResIds.put(9, R.string.category_9);
        categoryNameResIds.put(10, R.string.category_10);
        categoryNameResIds.put(11, R.string.category_11);
        categoryNameResIds.put(12, R.string.category_12);
        categoryNameResIds.put(13, R.string.category_13);
        categoryNameResIds.put(14, R.string.category_14);
        categoryNameResIds.put(15, R.string.category_15);
        categoryNameResIds.put(16, R.string.category_16);
        categoryNameResIds.put(17, R.string.category_17);
        categoryNameResIds.put(18, R.string.category_18);
        categoryNameResIds.put(19, R.string.category_19);
        categoryNameResIds.put(20, R.string.category_20);
        categoryNameResIds.put(21, R.string.category_21);
        categoryNameResIds.put(22, R.string.category_22);
        categoryNameResIds.put(23, R.string.category_23);
        categoryNameResIds.put(24, R.string.category_24);
        categoryNameResIds.put(25, R.string.category_25);
        categoryNameResIds.put(26, R.string.category_26);
        categoryNameResIds.put(27, R.string.category_27);
        categoryNameResIds.put(28, R.string.category_28);
        categoryNameResIds.put(29, R.string.category_29);
        categoryNameResIds.put(30, R.string.category_30);
        categoryNameResIds.put(31, R.string.category_31);
        categoryNameResIds.put(32, R.string.category_32);
        categoryNameResIds.put(33, R.string.category_33);
        categoryNameResIds.put(34, R.string.category_34);
        categoryNameResIds.put(35, R.string.category_35);
        categoryNameResIds.put(36, R.string.category_36);
        categoryNameResIds.put(37, R.string.category_37);
        categoryNameResIds.put(38, R.string.category_38);
        categoryNameResIds.put(39, R.string.category_39);
        categoryNameResIds.put(40, R.string.category_40);
        categoryNameResIds.put(41, R.string.category_41);
        categoryNameResIds.put(42, R.string.category_42);
        categoryNameResIds.put(43, R.string.category_43);
        categoryNameResIds.put(44, R.string.category_44);
        categoryNameResIds.put(45, R.string.category_45);
        categoryNameResIds.put(46, R.string.category_46);
        categoryNameResIds.put(47, R.string.category_47);
        categoryNameResIds.put(48, R.string.category_48);
        categoryNameResIds.put(49, R.string.category_49);
        categoryNameResIds.put(50, R.string.category_50);
        categoryNameResIds.put(51, R.string.category_51);
        categoryNameResIds.put(52, R.string.category_52);
        categoryNameResIds.put(53, R.string.category_53);
        categoryNameResIds.put(54, R.string.category_54);
        categoryNameResIds.put(55, R.string.category_55);
        categoryNameResIds.put(56, R.string.category_56);
        categoryNameResIds.put(57, R.string.category_57);
        categoryNameResIds.put(58, R.string.category_58);
        categoryNameResIds.put(59, R.string.category_59);
        categoryNameResIds.put(60, R.string.category_60);
        categoryNameResIds.put(61, R.string.category_61);
        categoryNameResIds.put(62, R.string.category_62);
        categoryNameResIds.put(63, R.string.category_63);
        categoryNameResIds.put(64, R.string.category_64);
        categoryNameResIds.put(65, R.string.category_65);
        categoryNameResIds.put(66, R.string.category_66);
        categoryNameResIds.put(67, R.string.category_67);
        categoryNameResIds.put(68, R.string.category_68);

        // Numbering resumes after the skipped range 69–108.
        categoryNameResIds.put(109, R.string.category_109);
        categoryNameResIds.put(110, R.string.category_110);
        categoryNameResIds.put(111, R.string.category_111);

        // Numbering resumes after the skipped range 112–118.
        categoryNameResIds.put(119, R.string.category_119);
        categoryNameResIds.put(120, R.string.category_120);
        categoryNameResIds.put(121, R.string.category_121);
        categoryNameResIds.put(122, R.string.category_122);
        categoryNameResIds.put(123, R.string.category_123);
        categoryNameResIds.put(124, R.string.category_124);
        categoryNameResIds.put(125, R.string.category_125);
        categoryNameResIds.put(126, R.string.category_126);
        categoryNameResIds.put(127, R.string.category_127);
        categoryNameResIds.put(128, R.string.category_128);
        categoryNameResIds.put(129, R.string.category_129);
        categoryNameResIds.put(130, R.string.category_130);
        categoryNameResIds.put(131, R.string.category_131);
        categoryNameResIds.put(132, R.string.category_132);

        // Continues straight on from 132; the blank line groups entries but does not change the
        // lookup.
        categoryNameResIds.put(133, R.string.category_133);
        categoryNameResIds.put(134, R.string.category_134);
        categoryNameResIds.put(135, R.string.category_135);
        categoryNameResIds.put(136, R.string.category_136);

        // Continues from 136 with no gap, up to 145.
        categoryNameResIds.put(137, R.string.category_137);
        categoryNameResIds.put(138, R.string.category_138);
        categoryNameResIds.put(139, R.string.category_139);
        categoryNameResIds.put(140, R.string.category_140);
        categoryNameResIds.put(141, R.string.category_141);
        categoryNameResIds.put(142, R.string.category_142);
        categoryNameResIds.put(143, R.string.category_143);
        categoryNameResIds.put(144, R.string.category_144);
        categoryNameResIds.put(145, R.string.category_145);

        // Id 146 is skipped, so a category with that guid shows its own name in a Spanish locale.
        categoryNameResIds.put(147, R.string.category_147);
        categoryNameResIds.put(148, R.string.category_148);
        categoryNameResIds.put(149, R.string.category_149);
        categoryNameResIds.put(150, R.string.category_150);
        categoryNameResIds.put(151, R.string.category_151);
        categoryNameResIds.put(152, R.string.category_152);
        categoryNameResIds.put(153, R.string.category_153);
        categoryNameResIds.put(154, R.string.category_154);
        categoryNameResIds.put(155, R.string.category_155);
        categoryNameResIds.put(156, R.string.category_156);
        categoryNameResIds.put(157, R.string.category_157);
        categoryNameResIds.put(158, R.string.category_158);
        categoryNameResIds.put(159, R.string.category_159);
        categoryNameResIds.put(160, R.string.category_160);
        categoryNameResIds.put(161, R.string.category_161);
        categoryNameResIds.put(162, R.string.category_162);
        categoryNameResIds.put(163, R.string.category_163);
        categoryNameResIds.put(164, R.string.category_164);
        categoryNameResIds.put(165, R.string.category_165);
        categoryNameResIds.put(166, R.string.category_166);
        categoryNameResIds.put(167, R.string.category_167);
        categoryNameResIds.put(168, R.string.category_168);
        categoryNameResIds.put(169, R.string.category_169);
        categoryNameResIds.put(170, R.string.category_170);

        // This last group ends at 180, and any higher id has no entry.
        categoryNameResIds.put(171, R.string.category_171);
        categoryNameResIds.put(172, R.string.category_172);
        categoryNameResIds.put(173, R.string.category_173);
        categoryNameResIds.put(174, R.string.category_174);
        categoryNameResIds.put(175, R.string.category_175);
        categoryNameResIds.put(176, R.string.category_176);
        categoryNameResIds.put(177, R.string.category_177);
        categoryNameResIds.put(178, R.string.category_178);
        categoryNameResIds.put(179, R.string.category_179);
        categoryNameResIds.put(180, R.string.category_180);


    }

    /**
     * Called only from the static initializer. Keys 1–49 are contiguous, and each is paired with a
     * named city string resource instead of a numbered one.
     */
    private static void populateCityNames() {
        // Keys 1 to 23 form the first block and 24 to 49 the second. The split is only a blank
        // line, and lookups treat both blocks the same.
        cityNameResIds.put(1, R.string.city_atlanta);
        cityNameResIds.put(2, R.string.city_austin);
        cityNameResIds.put(3, R.string.city_boston);
        cityNameResIds.put(4, R.string.city_chicago);
        cityNameResIds.put(5, R.string.city_dallas);
        cityNameResIds.put(6, R.string.city_denver);
        cityNameResIds.put(7, R.string.city_detroit);
        cityNameResIds.put(8, R.string.city_houston);
        cityNameResIds.put(9, R.string.city_indianapolis);
        cityNameResIds.put(10, R.string.city_los_angeles);
        cityNameResIds.put(11, R.string.city_las_vegas);
        cityNameResIds.put(12, R.string.city_miami);
        cityNameResIds.put(13, R.string.city_minneapolis);
        cityNameResIds.put(14, R.string.city_new_york);
        cityNameResIds.put(15, R.string.city_philadelphia);
        cityNameResIds.put(16, R.string.city_phoenix);
        cityNameResIds.put(17, R.string.city_portland);
        cityNameResIds.put(18, R.string.city_raleigh);
        cityNameResIds.put(19, R.string.city_san_antonio);
        cityNameResIds.put(20, R.string.city_san_diego);
        cityNameResIds.put(21, R.string.city_sf_bay_area);
        cityNameResIds.put(22, R.string.city_seattle);
        cityNameResIds.put(23, R.string.city_washington_dc);

        // The second block continues numbering from 24 with no gap.
        cityNameResIds.put(24, R.string.city_amsterdam);
        cityNameResIds.put(25, R.string.city_barcelona);
        cityNameResIds.put(26, R.string.city_bangkok);
        cityNameResIds.put(27, R.string.city_beijing);
        cityNameResIds.put(28, R.string.city_berlin);
        cityNameResIds.put(29, R.string.city_buenos_aires);
        cityNameResIds.put(30, R.string.city_dublin);
        cityNameResIds.put(31, R.string.city_glasgow);
        cityNameResIds.put(32, R.string.city_ibiza);
        cityNameResIds.put(33, R.string.city_lisbon);
        cityNameResIds.put(34, R.string.city_london);
        cityNameResIds.put(35, R.string.city_madrid);
        cityNameResIds.put(36, R.string.city_manchester);
        cityNameResIds.put(37, R.string.city_mexico_city);
        cityNameResIds.put(38, R.string.city_moscow);
        cityNameResIds.put(39, R.string.city_paris);
        cityNameResIds.put(40, R.string.city_praque);
        cityNameResIds.put(41, R.string.city_rio);
        cityNameResIds.put(42, R.string.city_rome);
        cityNameResIds.put(43, R.string.city_seoul);
        cityNameResIds.put(44, R.string.city_sydney);
        cityNameResIds.put(45, R.string.city_tel_aviv);
        cityNameResIds.put(46, R.string.city_tokyo);
        cityNameResIds.put(47, R.string.city_toronto);
        cityNameResIds.put(48, R.string.city_melbourne);
        cityNameResIds.put(49, R.string.city_auckland);

    }


}
