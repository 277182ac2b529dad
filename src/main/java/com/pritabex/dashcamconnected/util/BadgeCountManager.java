package com.pritabex.dashcamconnected.util;

import android.content.Context;
import android.text.TextUtils;

import com.pritabex.dashcamconnected.DartNBIOTApplication;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Keeps the launcher badge (the unchecked shock count) in step with the stored count, through
 * ShortcutBadger. The count is stored as a string under KEY_BADGE_COUNT.
 */
public class BadgeCountManager {

    private static BadgeCountManager instance;

    public static synchronized BadgeCountManager getInstance() {
        if (instance == null) {
            instance = new BadgeCountManager();
        }
        return instance;
    }

    /**
     * Starts from no badge (first run).
     */
    public void init() {
        removeCount(DartNBIOTApplication.getContext());
    }

    /**
     * "0" where no count is stored (before the first shock push, after removeCount).
     */
    public String getBadgeCount() {
        return SharedPreferenceUtil.getSharedPreferenceDefault(DartNBIOTApplication.getContext(), SharedPreferenceKeys.KEY_BADGE_COUNT, "0");
    }

    /**
     * Stores count and shows it on the launcher icon; a count that is not a number is stored only.
     */
    public void syncCount(Context context, String count) {
        SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_BADGE_COUNT, count);
        if (!TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count)) {
            ShortcutBadger.applyCount(context, Integer.parseInt(count));
        }
    }

    public void removeCount(Context context) {
        SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_BADGE_COUNT, "");
        ShortcutBadger.removeCount(context);
    }
}
