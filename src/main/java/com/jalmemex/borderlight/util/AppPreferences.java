/*
 * Wraps one private SharedPreferences file named BorderLight in a lazily created shared object.
 * init must run first; until it does, every getter and setter throws a NullPointerException with
 * the same message. Getters differ only in the default they return for a missing key. Setters all
 * write with apply, which updates memory at once and saves to disk in the background. Paired names
 * fix only defaults: any setter can write any key, and reading a key with a getter of another type
 * throws ClassCastException.
 */
package com.jalmemex.borderlight.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public final class AppPreferences {
    private static AppPreferences instance;
    /**
     * Name of the preferences file; the same name opens the same data from any Context.
     */
    private String preferencesName = "BorderLight";
    /**
     * Null until init runs. It is public, so callers can also read or edit the file directly.
     */
    public SharedPreferences preferences;

    AppPreferences() {
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Only the first call opens the file, and later calls ignore their Context. Returns the shared
     * instance, so calls can chain as getInstance().init(ctx).getIntTen(key).
     */
    public final AppPreferences init(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * Returns 20 when the key is absent; a stored value, even 0, wins over the default.
     */
    public final int getIntTwenty(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 20);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Same lookup and default of 20 as getIntTwenty, so either name reads a key the same way.
     */
    public final int getIntTwentyAlt(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 20);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as false.
     */
    public final boolean getBoolFalse(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(str, false);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as 82.
     */
    public final int getIntEightyTwo(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 82);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as true, so a flag stays on until something stores false.
     */
    public final boolean getBoolTrue(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(str, true);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Default 50, the same as getIntFifty and getIntFiftyB.
     */
    public final int getIntFiftyAlt(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 50);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Returns the text BorderLight when the key has no value.
     */
    public final String getStringDefault(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getString(str, "BorderLight");
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Returns before the disk write ends, but a getter called right after already sees the new
     * value.
     */
    public final void putIntTwenty(String str, int i) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(str, i).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as 10.
     */
    public final int getIntTen(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 10);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Stores a boolean under any key; the default a later read gets depends only on which getter
     * reads it.
     */
    public final void putBool(String str, boolean z) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(str, z).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Same write as putIntTwenty; the name links it to getIntTwentyAlt and does not check the
     * value.
     */
    public final void putIntTwentyAlt(String str, int i) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(str, i).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Writes z as given; the word False in the name does not force the stored value.
     */
    public final void putBoolFalse(String str, boolean z) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(str, z).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Stores an ARGB color int. When nothing is stored, getColorRed falls back to opaque red,
     * -65536.
     */
    public final void putColorRed(String str, int i) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(str, i).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Same write as putBool.
     */
    public final void putBoolTrueAlt(String str, boolean z) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(str, z).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Pairs with getIntNinetySix, whose default is 96.
     */
    public final void putIntNinetySix(String str, int i) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(str, i).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Pairs with getIntSeventySix, whose default is 76.
     */
    public final void putIntSeventySix(String str, int i) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(str, i).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Pairs with getIntTen, so storing 10 and storing nothing read back the same.
     */
    public final void putIntTen(String str, int i) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(str, i).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Stores str2 under str; getStringDefault reads it back.
     */
    public final void putString2(String str, String str2) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(str, str2).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Same write as putBool and putBoolTrueAlt.
     */
    public final void putBoolTrue2(String str, boolean z) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(str, z).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as 1.
     */
    public final int getIntOne(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 1);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as 50.
     */
    public final int getIntFiftyB(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 50);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as 0, which cannot be told apart from a stored 0.
     */
    public final int getIntZero(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 0);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Same lookup and default as getIntZero.
     */
    public final int getIntZeroAlt(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 0);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as 40.
     */
    public final int getIntForty(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 40);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as 100.
     */
    public final int getIntHundred(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 100);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as 158.
     */
    public final int getIntOneFiftyEight(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 158);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Same lookup and default as getBoolFalse.
     */
    public final boolean getBoolFalseAlt(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(str, false);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as 28.
     */
    public final int getIntTwentyEight(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 28);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as 80.
     */
    public final int getIntEighty(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 80);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as 76.
     */
    public final int getIntSeventySix(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 76);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as 50.
     */
    public final int getIntFifty(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 50);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Missing keys read as 96.
     */
    public final int getIntNinetySix(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, 96);
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Color.parseColor gives six-digit colors full alpha, so #FF0000 becomes 0xFFFF0000, which is
     * -65536 as an int.
     */
    public final int getColorRed(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, Color.parseColor("#FF0000"));
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Pairs with getColorGreen.
     */
    public final void putColorGreen(String str, int i) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(str, i).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Default is opaque green, 0xFF00FF00, which is -16711936 as an int.
     */
    public final int getColorGreen(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, Color.parseColor("#00FF00"));
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Pairs with getColorBlue.
     */
    public final void putColorBlue(String str, int i) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(str, i).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Default is opaque blue, 0xFF0000FF, which is -16776961 as an int.
     */
    public final int getColorBlue(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, Color.parseColor("#0000FF"));
        }
        throw new NullPointerException("sharedPreferences null found.");
    }


    /**
     * Same write as putColorRed; the name links it to getColorRedAlt.
     */
    public final void putColorRedAlt(String str, int i) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(str, i).apply();
            return;
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Same default red, -65536, as getColorRed.
     */
    public final int getColorRedAlt(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, Color.parseColor("#FF0000"));
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Same default green, -16711936, as getColorGreen.
     */
    public final int getColorGreenAlt(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, Color.parseColor("#00FF00"));
        }
        throw new NullPointerException("sharedPreferences null found.");
    }

    /**
     * Same default blue, -16776961, as getColorBlue.
     */
    public final int getColorBlueAlt(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(str, Color.parseColor("#0000FF"));
        }
        throw new NullPointerException("sharedPreferences null found.");
    }
}
