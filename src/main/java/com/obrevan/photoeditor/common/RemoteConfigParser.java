/*
 * Copies the "control" object of a remote JSON reply into PrefDatabase through one static method
 * that returns whether the reply parsed. It checks a fixed list of JSON keys in order. For each
 * key it reads the value as an int or a string, turns it into text, passes a fixed setting name
 * and that text through UpdateCheckTask.encrypt, and saves the pair with putString. When a key is
 * absent and emptyResponse is false, it removes the matching setting instead. Three link keys work
 * differently: a value equal to a built-in default URL removes the stored link rather than saving
 * it.
 */
package com.obrevan.photoeditor.common;

import android.content.Context;

import com.obrevan.photoeditor.c.AppLogger;
import com.obrevan.photoeditor.c.PrefDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "control" object of a remote config reply into settings. Every setting name and every
 * value goes through UpdateCheckTask.encrypt before it reaches PrefDatabase. Code that reads these
 * settings must encode the same name to find them, and it gets back encoded text. Numbers are
 * stored as decimal text, not as ints.
 */
class RemoteConfigParser {
    /**
     * Saves the values of the "control" object of the remote config into the settings db.
     * Unless emptyResponse is set, settings missing from the config are deleted.
     * @param context App context
     * @param text Remote text config data from server
     * @return true if remote text contains valid data and data is successfully parsed otherwise return false
     */
    static boolean saveRemoteConfig(Context context, String text, boolean emptyResponse) {
        // The instance is fetched on every call, so the class holds nothing between calls; every
        // write and delete below goes to this one object.
        PrefDatabase prefs;
        prefs = PrefDatabase.getInstance(context);

        // The whole reply is written to the info log under the tag "AAA" before any parsing, so a
        // reply that fails to parse still appears there.
        AppLogger.logInfo("AAA", "text=" + text);
        try {
            // Throws JSONException, caught below, if text is not a JSON object or has no object
            // under "control". In that case nothing has been written yet and false is returned.
            // Every later lookup reads only from json_data, so keys at the top level of the reply
            // are ignored.
            JSONObject json_data=new JSONObject(text).getJSONObject("control");

            // if the link is the server main link, clear the saved link
            if (json_data.has("new_message_link")) {
                // getString coerces a non-string value to its text form, so a number here is
                // compared and stored as text too.
                String tmpStr = json_data.getString("new_message_link");
                // The comparison is exact and case-sensitive. Any variation of the default URL,
                // such as an added trailing slash, does not match and is stored as a custom link.
                if (tmpStr.equals("http://config.example/remote/photoeditor/push_google.txt")) {
                    // Unlike the keys further down, a missing new_message_link key never deletes
                    // anything. Deletion depends only on the value matching the default and
                    // emptyResponse being false; with emptyResponse true, a matching value leaves
                    // any stored link as it was.
                    if (!emptyResponse)
                    {
                        // The default URL itself is never stored; a match only removes a custom
                        // link saved by an earlier reply.
                        prefs.deleteSetting(UpdateCheckTask.encrypt("NewMessageLink"));
                    }
                }
                else
                    prefs.putString(UpdateCheckTask.encrypt("NewMessageLink"),UpdateCheckTask.encrypt(tmpStr));
            }
            // if the link is the server main link, clear the saved link
            if (json_data.has("app_direct_download_link")) {
                // Follows the same rule as new_message_link, against its own default URL. The
                // setting name NewAppDirectDownloadLink carries a New prefix that the JSON key
                // lacks, so code reading it must use the setting name.
                String tmpStr = json_data.getString("app_direct_download_link");
                if (tmpStr.equals("http://config.example/download/")) {
                    if (!emptyResponse)
                    {
                        prefs.deleteSetting(UpdateCheckTask.encrypt("NewAppDirectDownloadLink"));
                    }
                }
                else
                    prefs.putString(UpdateCheckTask.encrypt("NewAppDirectDownloadLink"),UpdateCheckTask.encrypt(tmpStr));
            }

            // if the link is the server main link, clear the saved link
            if (json_data.has("new_update_link")) {
                // This is the third and last key that uses the default-URL rule; every key after
                // it uses the present-write, absent-delete pattern.
                String tmpStr = json_data.getString("new_update_link");
                if (tmpStr.equals("http://config.example/remote/photoeditor/setting_google.txt")) {
                    if (!emptyResponse)
                    {
                        prefs.deleteSetting(UpdateCheckTask.encrypt("NewUpdateLink"));
                    }
                }
                else
                    prefs.putString(UpdateCheckTask.encrypt("NewUpdateLink"),UpdateCheckTask.encrypt(tmpStr));
            }
            // From here on, each key follows one pattern: present means write, absent means delete
            // unless emptyResponse is true. For example, a "control" object of {} with
            // emptyResponse false deletes every setting from SendStat onward and still returns
            // true. The same reply with emptyResponse true changes nothing.
            if (json_data.has("send_stat")) {
                // getInt accepts a JSON number or a string holding one, and a number such as 2.9
                // comes back as 2. Anything else throws JSONException, which ends the whole method
                // with false.
                int value= json_data.getInt("send_stat");
                // "" + value gives the decimal text, so 1 becomes "1" and -5 becomes "-5"; that
                // text, not the int, is what encrypt receives.
                prefs.putString(UpdateCheckTask.encrypt("SendStat"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                // Reached only when send_stat is absent and emptyResponse is false. A SendStat
                // stored from an earlier reply is dropped, so a key removed on the server does not
                // linger here.
                prefs.deleteSetting(UpdateCheckTask.encrypt("SendStat"));
            }
            if (json_data.has("fetch_setting_start_app")) {
                // The setting name FetchSettingInStartApp differs from the JSON key
                // fetch_setting_start_app, so code reading it must use the setting name.
                int value= json_data.getInt("fetch_setting_start_app");
                prefs.putString(UpdateCheckTask.encrypt("FetchSettingInStartApp"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("FetchSettingInStartApp"));
            }
            if (json_data.has("app_publish_version")) {
                // Stored as decimal text, so a reader comparing it with an int version code must
                // parse it back after decoding.
                int value= json_data.getInt("app_publish_version");
                prefs.putString(UpdateCheckTask.encrypt("AppPublishVersion"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AppPublishVersion"));
            }
            if (json_data.has("ads_rotate_period")) {
                // Any int is accepted, including zero and negative values; no range check happens
                // here.
                int value= json_data.getInt("ads_rotate_period");
                prefs.putString(UpdateCheckTask.encrypt("AdsRotatePeriod"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdsRotatePeriod"));
            }
            if (json_data.has("edit_image_banner")) {
                // This method only copies the int, so it gives no meaning to 0, 1 or any other
                // value.
                int value= json_data.getInt("edit_image_banner");
                prefs.putString(UpdateCheckTask.encrypt("EditImageBanner"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("EditImageBanner"));
            }
            if (json_data.has("reward_video_evtetia")) {
                // The reward_video_* keys are read with getString, so any JSON value is kept as
                // text. Here "" + value leaves the string unchanged, and the block matches the int
                // blocks in shape.
                String value= json_data.getString("reward_video_evtetia");
                prefs.putString(UpdateCheckTask.encrypt("RewardVideoEvtetia"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("RewardVideoEvtetia"));
            }
            if (json_data.has("reward_video_google_interstitial")) {
                // The setting name puts its words in a different order from the JSON key, so the
                // two spellings must not be swapped when reading it back.
                String value= json_data.getString("reward_video_google_interstitial");
                prefs.putString(UpdateCheckTask.encrypt("RewardVideoInterstitialGoogle"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("RewardVideoInterstitialGoogle"));
            }
            if (json_data.has("reward_video_google")) {
                String value= json_data.getString("reward_video_google");
                prefs.putString(UpdateCheckTask.encrypt("RewardVideoGoogle"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("RewardVideoGoogle"));
            }
            if (json_data.has("reward_video_magnet")) {
                String value= json_data.getString("reward_video_magnet");
                prefs.putString(UpdateCheckTask.encrypt("RewardVideoMagnet"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("RewardVideoMagnet"));
            }
            if (json_data.has("reward_video_tapsell")) {
                String value= json_data.getString("reward_video_tapsell");
                prefs.putString(UpdateCheckTask.encrypt("RewardVideoTapsell"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("RewardVideoTapsell"));
            }
            if (json_data.has("reward_video_no_fill")) {
                // This is the last of the six string reward_video_* keys. Each is written or
                // deleted on its own, so one reply can update some of them and clear others.
                String value= json_data.getString("reward_video_no_fill");
                prefs.putString(UpdateCheckTask.encrypt("RewardVideoNoFill"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("RewardVideoNoFill"));
            }
            if (json_data.has("adad_control")) {
                // The *_control keys below are all read with getInt. A string such as "on" in any
                // of them raises JSONException and stops processing: settings handled above are
                // already changed, and those below are left untouched.
                int value= json_data.getInt("adad_control");
                prefs.putString(UpdateCheckTask.encrypt("AdadControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdadControl"));
            }
            if (json_data.has("magnet_control")) {
                int value= json_data.getInt("magnet_control");
                prefs.putString(UpdateCheckTask.encrypt("MagnetControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("MagnetControl"));
            }
            if (json_data.has("magnet_control1")) {
                // The numbered keys 1 to 3 map to settings with the same suffix. The unnumbered
                // key just above is a separate setting and is not affected by these.
                int value= json_data.getInt("magnet_control1");
                prefs.putString(UpdateCheckTask.encrypt("MagnetControl1"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("MagnetControl1"));
            }
            if (json_data.has("magnet_control2")) {
                int value= json_data.getInt("magnet_control2");
                prefs.putString(UpdateCheckTask.encrypt("MagnetControl2"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("MagnetControl2"));
            }
            if (json_data.has("magnet_control3")) {
                int value= json_data.getInt("magnet_control3");
                prefs.putString(UpdateCheckTask.encrypt("MagnetControl3"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("MagnetControl3"));
            }
            if (json_data.has("magnet_native_banner_id1")) {
                // Banner ids are strings. The JSON key is lower case, while the setting name uses
                // capitals, underscores and an upper-case ID, so the exact spelling matters when
                // reading it back.
                String value= json_data.getString("magnet_native_banner_id1");
                prefs.putString(UpdateCheckTask.encrypt("Magnet_Native_Banner_ID1"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("Magnet_Native_Banner_ID1"));
            }
            if (json_data.has("magnet_native_banner_id2")) {
                String value= json_data.getString("magnet_native_banner_id2");
                prefs.putString(UpdateCheckTask.encrypt("Magnet_Native_Banner_ID2"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("Magnet_Native_Banner_ID2"));
            }
            if (json_data.has("magnet_native_banner_id3")) {
                String value= json_data.getString("magnet_native_banner_id3");
                prefs.putString(UpdateCheckTask.encrypt("Magnet_Native_Banner_ID3"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("Magnet_Native_Banner_ID3"));
            }
            if (json_data.has("admob_control")) {
                int value= json_data.getInt("admob_control");
                prefs.putString(UpdateCheckTask.encrypt("AdMobControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdMobControl"));
            }

            if (json_data.has("google_admob_control")) {
                int value= json_data.getInt("google_admob_control");
                prefs.putString(UpdateCheckTask.encrypt("GoogleAdMobControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("GoogleAdMobControl"));
            }

            if (json_data.has("appbrain_control")) {
                int value= json_data.getInt("appbrain_control");
                // The setting name adds an Ads prefix that the JSON key does not have.
                prefs.putString(UpdateCheckTask.encrypt("AdsAppBrainControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdsAppBrainControl"));
            }

            if (json_data.has("evtetia_control")) {
                int value= json_data.getInt("evtetia_control");
                prefs.putString(UpdateCheckTask.encrypt("EvtetiaControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("EvtetiaControl"));
            }
            if (json_data.has("tapsell_std_control")) {
                int value= json_data.getInt("tapsell_std_control");
                // The setting name adds the words Std and Banner, which the JSON key lacks.
                prefs.putString(UpdateCheckTask.encrypt("TapsellStdBannerControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("TapsellStdBannerControl"));
            }
            if (json_data.has("tapsell_control1")) {
                // Four numbered keys, 1 to 4, are each stored under the setting with the same
                // number. When emptyResponse is false, a reply carrying only some of them deletes
                // the rest.
                int value= json_data.getInt("tapsell_control1");
                prefs.putString(UpdateCheckTask.encrypt("TapsellControl1"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("TapsellControl1"));
            }
            if (json_data.has("tapsell_control2")) {
                int value= json_data.getInt("tapsell_control2");
                prefs.putString(UpdateCheckTask.encrypt("TapsellControl2"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("TapsellControl2"));
            }
            if (json_data.has("tapsell_control3")) {
                int value= json_data.getInt("tapsell_control3");
                prefs.putString(UpdateCheckTask.encrypt("TapsellControl3"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("TapsellControl3"));
            }
            if (json_data.has("tapsell_control4")) {
                int value= json_data.getInt("tapsell_control4");
                prefs.putString(UpdateCheckTask.encrypt("TapsellControl4"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("TapsellControl4"));
            }
            if (json_data.has("no_fill_control")) {
                // The setting name again adds an Ads prefix, AdsNoFillControl, to the JSON key's
                // words.
                int value= json_data.getInt("no_fill_control");
                prefs.putString(UpdateCheckTask.encrypt("AdsNoFillControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdsNoFillControl"));
            }
            if (json_data.has("exit_ads_magnet_control")) {
                // The exit_ads_* run that starts here maps each key to a setting with an ExitAds
                // prefix; all nine are read as ints.
                int value= json_data.getInt("exit_ads_magnet_control");
                prefs.putString(UpdateCheckTask.encrypt("ExitAdsMagnetControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("ExitAdsMagnetControl"));
            }
            if (json_data.has("exit_ads_adad_control")) {
                int value= json_data.getInt("exit_ads_adad_control");
                prefs.putString(UpdateCheckTask.encrypt("ExitAdsAdadControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("ExitAdsAdadControl"));
            }

            if (json_data.has("exit_ads_evtetia_control")) {
                int value= json_data.getInt("exit_ads_evtetia_control");
                prefs.putString(UpdateCheckTask.encrypt("ExitAdsEvtetiaControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("ExitAdsEvtetiaControl"));
            }

            if (json_data.has("exit_ads_google_admob_control")) {
                int value= json_data.getInt("exit_ads_google_admob_control");
                prefs.putString(UpdateCheckTask.encrypt("ExitAdsGoogleAdMobControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("ExitAdsGoogleAdMobControl"));
            }

            if (json_data.has("exit_ads_google_video_admob_control")) {
                // The video key gets its own setting, separate from the key just above, even
                // though the names share most of their words.
                int value= json_data.getInt("exit_ads_google_video_admob_control");
                prefs.putString(UpdateCheckTask.encrypt("ExitAdsGoogleVideoAdMobControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("ExitAdsGoogleVideoAdMobControl"));
            }

            if (json_data.has("exit_ads_appbrain_control")) {
                int value= json_data.getInt("exit_ads_appbrain_control");
                prefs.putString(UpdateCheckTask.encrypt("ExitAdsAppBrainControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("ExitAdsAppBrainControl"));
            }

            if (json_data.has("exit_ads_tapsell_control")) {
                int value= json_data.getInt("exit_ads_tapsell_control");
                prefs.putString(UpdateCheckTask.encrypt("ExitAdsTapsellControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("ExitAdsTapsellControl"));
            }

            if (json_data.has("exit_ads_tapsellvideo_control")) {
                // This is also a separate setting from the non-video key just above; sharing a
                // prefix does not link the two.
                int value= json_data.getInt("exit_ads_tapsellvideo_control");
                prefs.putString(UpdateCheckTask.encrypt("ExitAdsTapsellVideoControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("ExitAdsTapsellVideoControl"));
            }

            if (json_data.has("exit_ads_no_fill_control")) {
                int value= json_data.getInt("exit_ads_no_fill_control");
                prefs.putString(UpdateCheckTask.encrypt("ExitAdsNoFillControl"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("ExitAdsNoFillControl"));
            }
            if (json_data.has("ads_onback_period")) {
                // The setting name AdsOnBackPressPeriod differs from the JSON key
                // ads_onback_period.
                int value= json_data.getInt("ads_onback_period");
                prefs.putString(UpdateCheckTask.encrypt("AdsOnBackPressPeriod"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdsOnBackPressPeriod"));
            }
            if (json_data.has("update_period")) {
                // Read with getString although named a period, so a JSON number 12 arrives as "12"
                // and a string like "abc" is stored without complaint. The setting name UpTime
                // shares no words with the JSON key.
                String value= json_data.getString("update_period");
                // Unlike most blocks, value goes to encrypt without the "" + step; for a String
                // the result is the same.
                prefs.putString(UpdateCheckTask.encrypt("UpTime"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("UpTime"));
            }
            if (json_data.has("show_update_notify")) {
                String value= json_data.getString("show_update_notify");
                // This setting name starts with a lower-case s, unlike the other settings, so a
                // lookup of ShowUpdateNotify would not find it.
                prefs.putString(UpdateCheckTask.encrypt("showUpdateNotify"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("showUpdateNotify"));
            }
            if (json_data.has("show_notify")) {
                String value= json_data.getString("show_notify");
                // The show_notify value is logged in plain form under "AAA" before it is encoded.
                AppLogger.logInfo("AAA", "tmp_str show_notify=" + value);
                // ShowNotify is a separate setting from showUpdateNotify above; the two names
                // differ by more than case.
                prefs.putString(UpdateCheckTask.encrypt("ShowNotify"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("ShowNotify"));
            }

            if (json_data.has("iplookup_url")) {
                // The URL and the JSON tag below are written or deleted independently, so one can
                // be stored without the other.
                String value= json_data.getString("iplookup_url");
                prefs.putString(UpdateCheckTask.encrypt("IP_Lookup_Url"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("IP_Lookup_Url"));
            }

            if (json_data.has("iplookup_json_tag")) {
                // The tag is stored as given; this method neither fetches the URL nor tests the
                // tag against anything.
                String value= json_data.getString("iplookup_json_tag");
                prefs.putString(UpdateCheckTask.encrypt("IP_Lookup_Json_Tag"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("IP_Lookup_Json_Tag"));
            }

            if (json_data.has("ads_google_npa")) {
                // Read as an int, so a JSON true or false here throws JSONException and aborts the
                // remaining blocks.
                int value= json_data.getInt("ads_google_npa");
                prefs.putString(UpdateCheckTask.encrypt("AdsGoogleNPA"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdsGoogleNPA"));
            }

            if (json_data.has("ads_google_country_npa")) {
                int value= json_data.getInt("ads_google_country_npa");
                prefs.putString(UpdateCheckTask.encrypt("AdsGoogleCountryNPA"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdsGoogleCountryNPA"));
            }

            if (json_data.has("ads_country_optimize")) {
                int value= json_data.getInt("ads_country_optimize");
                prefs.putString(UpdateCheckTask.encrypt("AdsCountryOptimize"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdsCountryOptimize"));
            }

            if (json_data.has("ads_country_ratio")) {
                // Read as a string, unlike its int neighbour above, so a value such as 0.5 is kept
                // as the text "0.5" rather than cut to 0.
                String value= json_data.getString("ads_country_ratio");
                prefs.putString(UpdateCheckTask.encrypt("AdsCountryRatio"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdsCountryRatio"));
            }
            if (json_data.has("ads_country_list")) {
                // List values are stored as one string. This method neither splits nor checks
                // them, so whatever separator the server uses is kept verbatim.
                String value= json_data.getString("ads_country_list");
                prefs.putString(UpdateCheckTask.encrypt("AdsCountryList"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdsCountryList"));
            }
            if (json_data.has("ads_country_ad_list")) {
                String value= json_data.getString("ads_country_ad_list");
                prefs.putString(UpdateCheckTask.encrypt("AdsCountryAdList"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdsCountryAdList"));
            }

            if (json_data.has("not_use_google_app_id")) {
                // Read with getString, so a JSON boolean true becomes the text "true" rather than
                // an int flag like the control keys.
                String value= json_data.getString("not_use_google_app_id");
                prefs.putString(UpdateCheckTask.encrypt("Not_Use_Google_AdMob_AppId"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("Not_Use_Google_AdMob_AppId"));
            }

            if (json_data.has("google_app_id")) {
                // This id and the not_use flag above are handled independently; the method makes
                // neither depend on the other, so both can be stored at once.
                String value= json_data.getString("google_app_id");
                prefs.putString(UpdateCheckTask.encrypt("Google_AdMob_AppId"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("Google_AdMob_AppId"));
            }

            if (json_data.has("google_exit_interstitial")) {
                int value= json_data.getInt("google_exit_interstitial");
                prefs.putString(UpdateCheckTask.encrypt("GoogleExitInterstitial"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("GoogleExitInterstitial"));
            }

            if (json_data.has("no_google_exit_ads_version")) {
                // The version keys here are ints stored as decimal text, like app_publish_version.
                int value= json_data.getInt("no_google_exit_ads_version");
                prefs.putString(UpdateCheckTask.encrypt("NoGoogleExitAdsVersion"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("NoGoogleExitAdsVersion"));
            }

            if (json_data.has("no_exit_ads_version")) {
                int value= json_data.getInt("no_exit_ads_version");
                prefs.putString(UpdateCheckTask.encrypt("NoExitAdsVersion"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("NoExitAdsVersion"));
            }

            if (json_data.has("next_level_ads_period")) {
                // The *_ads_period keys from here are ints whose unit is neither checked nor
                // converted; 60 is stored as "60" whatever unit readers assume.
                int value= json_data.getInt("next_level_ads_period");
                prefs.putString(UpdateCheckTask.encrypt("NextLevelAdsPeriod"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("NextLevelAdsPeriod"));
            }

            if (json_data.has("elapsed_return_app_ads_period")) {
                int value= json_data.getInt("elapsed_return_app_ads_period");
                prefs.putString(UpdateCheckTask.encrypt("ElapsedReturnAppAdsPeriod"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("ElapsedReturnAppAdsPeriod"));
            }

            if (json_data.has("interval_display_ads_period")) {
                int value= json_data.getInt("interval_display_ads_period");
                prefs.putString(UpdateCheckTask.encrypt("IntervalDisplayAdsPeriod"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("IntervalDisplayAdsPeriod"));
            }

            if (json_data.has("not_show_notify_version")) {
                // The setting name NotShowNotifyInVersion adds the word In to the JSON key's
                // words.
                int value= json_data.getInt("not_show_notify_version");
                prefs.putString(UpdateCheckTask.encrypt("NotShowNotifyInVersion"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("NotShowNotifyInVersion"));
            }

            if (json_data.has("google_child")) {
                int value= json_data.getInt("google_child");
                prefs.putString(UpdateCheckTask.encrypt("Google_AdMob_Child"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("Google_AdMob_Child"));
            }

            if (json_data.has("google_adunit_banner")) {
                // Ad unit ids are strings written as given. Each of the three ad unit keys has its
                // own setting and is deleted on its own when absent.
                String value= json_data.getString("google_adunit_banner");
                prefs.putString(UpdateCheckTask.encrypt("AdMob_AdUnit_Banner"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdMob_AdUnit_Banner"));
            }

            if (json_data.has("google_adunit_video")) {
                String value= json_data.getString("google_adunit_video");
                prefs.putString(UpdateCheckTask.encrypt("AdMob_AdUnit_Video"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdMob_AdUnit_Video"));
            }

            if (json_data.has("google_adunit_interstitial")) {
                String value= json_data.getString("google_adunit_interstitial");
                prefs.putString(UpdateCheckTask.encrypt("AdMob_AdUnit_Interstitial"), UpdateCheckTask.encrypt("" + value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("AdMob_AdUnit_Interstitial"));

            }

            if (json_data.has("market_list")) {
                // Read as a string and stored without the "" + step, like the other plain text
                // keys.
                String value= json_data.getString("market_list");
                prefs.putString(UpdateCheckTask.encrypt("MarketList"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("MarketList"));
            }

            if (json_data.has("new_version")) {
                // Kept as text, so "2.1.0" and "21" are stored alike; no comparison with the
                // installed version happens here.
                String value= json_data.getString("new_version");
                prefs.putString(UpdateCheckTask.encrypt("NewVersion"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("NewVersion"));

            }

            if (json_data.has("ver_bazaar")) {
                // The nine ver_* keys map, in written order, to VerMarket1 through VerMarket9. The
                // number in the setting name is the only link to the JSON key, so renumbering a
                // setting name changes which key's value its readers get.
                String value= json_data.getString("ver_bazaar");
                prefs.putString(UpdateCheckTask.encrypt("VerMarket1"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("VerMarket1"));
            }

            if (json_data.has("ver_cando")) {
                String value= json_data.getString("ver_cando");
                prefs.putString(UpdateCheckTask.encrypt("VerMarket2"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("VerMarket2"));
            }

            if (json_data.has("ver_myket")) {
                String value= json_data.getString("ver_myket");
                prefs.putString(UpdateCheckTask.encrypt("VerMarket3"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("VerMarket3"));
            }

            if (json_data.has("ver_plazza")) {
                String value= json_data.getString("ver_plazza");
                prefs.putString(UpdateCheckTask.encrypt("VerMarket4"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("VerMarket4"));
            }

            if (json_data.has("ver_iranapp")) {
                String value= json_data.getString("ver_iranapp");
                prefs.putString(UpdateCheckTask.encrypt("VerMarket5"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("VerMarket5"));
            }

            if (json_data.has("ver_parshub")) {
                String value= json_data.getString("ver_parshub");
                prefs.putString(UpdateCheckTask.encrypt("VerMarket6"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("VerMarket6"));
            }

            if (json_data.has("ver_apinik")) {
                String value= json_data.getString("ver_apinik");
                prefs.putString(UpdateCheckTask.encrypt("VerMarket7"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("VerMarket7"));
            }

            if (json_data.has("ver_direct")) {
                String value= json_data.getString("ver_direct");
                prefs.putString(UpdateCheckTask.encrypt("VerMarket8"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("VerMarket8"));
            }

            if (json_data.has("ver_googleplay")) {
                // This is the last key handled. Keys in "control" that no block names are ignored
                // without error.
                String value= json_data.getString("ver_googleplay");
                prefs.putString(UpdateCheckTask.encrypt("VerMarket9"), UpdateCheckTask.encrypt(value));
            }
            else
            if (!emptyResponse)
            {
                prefs.deleteSetting(UpdateCheckTask.encrypt("VerMarket9"));
            }

        }
        catch(JSONException e){
            // A JSONException from any block lands here after every earlier block has already
            // written or deleted its setting. Those changes are not rolled back, and the blocks
            // after the failing one do not run.
            AppLogger.logDebug("JSON Parser", "Error parsing data "+e.toString());
            // false tells the caller the reply was not fully applied; it does not mean the
            // settings are unchanged.
            return false;
        }
        // Reached only when every block finished without a JSONException. Other exceptions, from
        // encrypt or PrefDatabase, are not caught here and pass to the caller.
        AppLogger.logInfo("AAA", "Json Data Save finished");
        // true only says that parsing completed; it does not say that any setting was written.
        return true; // success parsing
    }
}
